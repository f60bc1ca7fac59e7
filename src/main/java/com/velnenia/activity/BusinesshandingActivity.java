package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.model.DataRequest;
import com.velnenia.model.WhatYouLikeItem;
import com.velnenia.model.parser.WhatYouLikeParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.example.businesshall.R;

import java.util.TreeMap;

/**
 * Business handling page: the "what you like" recommendations of the user (WhatYouLike.do), one per
 * slot with icon, name and short description (LikeListCallback fills them). A tap opens the
 * business as the business search does, by its configflag: 3 asks OpVirtual.do (action 7) which
 * virtual network screen to open (VirtualServiceStartHandler), 2 the family network, 0, 1 and 6 the
 * H5 business page, -1 nothing.
 */
public class BusinesshandingActivity extends BaseActivity3 implements View.OnClickListener {

	/** Number of recommendation slots of the layout; the server sends at most this many. */
	static final int SLOTS = 4;

	ImageView[] imageViews = new ImageView[SLOTS];
	TextView[] marketNameViews = new TextView[SLOTS];
	TextView[] descViews = new TextView[SLOTS];
	View[] layoutArray = new View[SLOTS];
	private ImageView backButton;

	/** Logs a tap on a recommendation (LikeItemClickListener). */
	static void logLikeClick() {
		LogUtils.debugWithTag("BusinesshandingActivity", "like item clicked");
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.businesshanding_activity);
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		int[] layouts = { R.id.like_item1, R.id.like_item2, R.id.like_item3, R.id.like_item4 };
		int[] icons = { R.id.like_icon1, R.id.like_icon2, R.id.like_icon3, R.id.like_icon4 };
		int[] names = { R.id.like_name1, R.id.like_name2, R.id.like_name3, R.id.like_name4 };
		int[] descs = { R.id.like_desc1, R.id.like_desc2, R.id.like_desc3, R.id.like_desc4 };
		for (int i = 0; i < SLOTS; i++) {
			layoutArray[i] = findViewById(layouts[i]);
			imageViews[i] = (ImageView) findViewById(icons[i]);
			marketNameViews[i] = (TextView) findViewById(names[i]);
			descViews[i] = (TextView) findViewById(descs[i]);
		}
	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
		params.put("session", PrefsHelper.getString2(this, "user", "session", ""));
		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "WhatYouLike.do";
		request.showDialgFlag = true;
		request.jsonParse = new WhatYouLikeParse();
		request.requestParams = new RequestParams(params);
		buildData(request, new LikeListCallback(this, this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_commonback) {
			finish();
		}
	}

	/** Opens the business of a recommendation. */
	void click(WhatYouLikeItem item) {
		String configflag = item.getConfigflag() == null ? "" : item.getConfigflag();
		String marketid = item.getMarketid();
		String page = AppConfig.baseUrl + "sjyyt/chongdingxiang/inside.html";
		if ("-1".equals(configflag)) {
			return;
		} else if ("3".equals(configflag)) {
			VirtualNew(new VirtualServiceStartHandler(this, this));
		} else if ("2".equals(configflag)) {
			Intent intent = new Intent(this, FamilyNetworkActivity.class);
			intent.putExtra("code", "");
			intent.putExtra("serialid", "");
			startActivity(intent);
		} else if ("6".equals(configflag)) {
			ViewNavHelper.dispatchJump(this, "1", "2", "", "", page, "4G自选套餐",
					"v=6&type=2&marketid=8010020140611005");
		} else if ("1".equals(configflag) || "0".equals(configflag)) {
			String args = "8010020140611005".equals(marketid) ? "v=6&type=2" : "8010020140611001".equals(marketid)
					? "v=7&type=1" : "v=7&type=3";
			ViewNavHelper.dispatchJump(this, "1", "2", "", "", page, item.getMarketname(), args + "&marketid=" + marketid);
		} else {
			ToastUtil.showToastText(context, "暂时不支持此业务，详询10086，谢谢", false);
		}
	}
}
