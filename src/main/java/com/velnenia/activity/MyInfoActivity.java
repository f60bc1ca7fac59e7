/*
 * Shows the signed-in user's account number, city, package, network age and star level. All of
 * these are read from stored preferences in initView; logicDispose does nothing. The star level is
 * stored as JSON, parsed into StartService, and its credit_level selects the drawables for five
 * star icons and a text label. Two rows open the same in-app web page through ViewNavHelper with
 * different titles and query strings, and the back icon closes the screen.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.model.StartService;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

public class MyInfoActivity extends BaseActivity3 implements View.OnClickListener {

	private TextView numView;
	private TextView cityView;
	private TextView packageView;
	private TextView titleView;
	private ImageView backView;
	
	private ImageView star1View;
	private ImageView star2View;
	private ImageView star3View;
	private ImageView star4View;
	private ImageView star5View;
	private TextView starLevelView;
	private TextView netAgeView;
	private RelativeLayout starLayout;
	private RelativeLayout callFriendLayout;
	private LinearLayout loginStars;

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		numView = (TextView) findViewById(R.id.tv_num);
		cityView = (TextView) findViewById(R.id.tv_city);
		packageView = (TextView) findViewById(R.id.tv_taocan);
		netAgeView = (TextView) findViewById(R.id.tv_wangling);
		backView = (ImageView) findViewById(R.id.tv_commonback);
		star1View = (ImageView) findViewById(R.id.iv_star1);
		star2View = (ImageView) findViewById(R.id.iv_star2);
		star3View = (ImageView) findViewById(R.id.iv_star3);
		star4View = (ImageView) findViewById(R.id.iv_star4);
		star5View = (ImageView) findViewById(R.id.iv_star5);
		starLevelView = (TextView) findViewById(R.id.tv_mystar);
		starLayout = (RelativeLayout) findViewById(R.id.star_layout);
		callFriendLayout = (RelativeLayout) findViewById(R.id.callfriend_layout);
		titleView.setText("个人信息");
		loginStars = (LinearLayout) findViewById(R.id.login_stars);
		// Each value falls back to an empty string when its preference is unset; the star JSON
		// comes from the separate "newmaindata" preferences.
		String num = PrefsHelper.getString2(this, "user", "account",
				"");
		String pkg = PrefsHelper.getString2(MyInfoActivity.this, "user", "pkg",
				"");
		String cityid = PrefsHelper.getString2(MyInfoActivity.this, "user",
				"cityid", "");
		String cityName = null;
		String starLevel = PrefsHelper.getString2(MyInfoActivity.this, "newmaindata",
				"starlevel", "");
		LogUtils.debugWithTag("zyf", "星级存储：" + starLevel);
		if (starLevel != null && !"".equals(starLevel)) {
			try {
				// A parse failure, or a credit_level that is null, throws inside the try; it is
				// caught below, and the stars stay as the layout defines them.
				StartService startService = JSON.parseObject(starLevel,
						StartService.class);
				String credit_level = startService.getCredit_level();
				LogUtils.debugWithTag("zyf", "星级：" + credit_level);
				// Codes "1", "2" and "3" fill all five stars with one drawable each (start_2,
				// start_3, start_4) for the silver, gold and diamond five-star labels. Any code
				// not listed changes nothing.
				if (credit_level.equals("1")) {
					loginStars.setVisibility(View.VISIBLE);
					star1View.setBackgroundResource(R.drawable.start_2);
					star2View.setBackgroundResource(R.drawable.start_2);
					star3View.setBackgroundResource(R.drawable.start_2);
					star4View.setBackgroundResource(R.drawable.start_2);
					star5View.setBackgroundResource(R.drawable.start_2);
					starLevelView.setText("五星银");
				} else if (credit_level.equals("2")) {
					loginStars.setVisibility(View.VISIBLE);
					star1View.setBackgroundResource(R.drawable.start_3);
					star2View.setBackgroundResource(R.drawable.start_3);
					star3View.setBackgroundResource(R.drawable.start_3);
					star4View.setBackgroundResource(R.drawable.start_3);
					star5View.setBackgroundResource(R.drawable.start_3);
					starLevelView.setText("五星金");
				} else if (credit_level.equals("3")) {
					loginStars.setVisibility(View.VISIBLE);
					star1View.setBackgroundResource(R.drawable.start_4);
					star2View.setBackgroundResource(R.drawable.start_4);
					star3View.setBackgroundResource(R.drawable.start_4);
					star4View.setBackgroundResource(R.drawable.start_4);
					star5View.setBackgroundResource(R.drawable.start_4);
					starLevelView.setText("五星钻");
				} else if (credit_level.equals("10")) {
					// Code "10" shows five start_0 stars. Codes "11" to "14" light 1 to 4 stars
					// with start_1 and leave the rest as start_0.
					loginStars.setVisibility(View.VISIBLE);
					star1View.setBackgroundResource(R.drawable.start_0);
					star2View.setBackgroundResource(R.drawable.start_0);
					star3View.setBackgroundResource(R.drawable.start_0);
					star4View.setBackgroundResource(R.drawable.start_0);
					star5View.setBackgroundResource(R.drawable.start_0);
					starLevelView.setText("准星");
				} else if (credit_level.equals("11")) {
					loginStars.setVisibility(View.VISIBLE);
					star1View.setBackgroundResource(R.drawable.start_1);
					star2View.setBackgroundResource(R.drawable.start_0);
					star3View.setBackgroundResource(R.drawable.start_0);
					star4View.setBackgroundResource(R.drawable.start_0);
					star5View.setBackgroundResource(R.drawable.start_0);
					starLevelView.setText("一星");

				} else if (credit_level.equals("12")) {
					loginStars.setVisibility(View.VISIBLE);
					star1View.setBackgroundResource(R.drawable.start_1);
					star2View.setBackgroundResource(R.drawable.start_1);
					star3View.setBackgroundResource(R.drawable.start_0);
					star4View.setBackgroundResource(R.drawable.start_0);
					star5View.setBackgroundResource(R.drawable.start_0);
					starLevelView.setText("二星");
				} else if (credit_level.equals("13")) {
					loginStars.setVisibility(View.VISIBLE);
					star1View.setBackgroundResource(R.drawable.start_1);
					star2View.setBackgroundResource(R.drawable.start_1);
					star3View.setBackgroundResource(R.drawable.start_1);
					star4View.setBackgroundResource(R.drawable.start_0);
					star5View.setBackgroundResource(R.drawable.start_0);
					starLevelView.setText("三星");
				} else if (credit_level.equals("14")) {
					loginStars.setVisibility(View.VISIBLE);
					star1View.setBackgroundResource(R.drawable.start_1);
					star2View.setBackgroundResource(R.drawable.start_1);
					star3View.setBackgroundResource(R.drawable.start_1);
					star4View.setBackgroundResource(R.drawable.start_1);
					star5View.setBackgroundResource(R.drawable.start_0);
					starLevelView.setText("四星");
				} else if (credit_level.equals("-10")) {
					// Code "-10" hides the whole star row instead of drawing stars.
					loginStars.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String netAge = PrefsHelper.getString2(context, "user", "netAge", "");
		LogUtils.debugWithTag("zyf", "网龄：" + netAge);
		// A blank network age is shown as a dash placeholder rather than left empty.
		if (netAge != null && !"".equals(netAge)) {
			netAgeView.setText(netAge);
		} else {
			netAgeView.setText("- - -");
		}
		// Maps city codes 570 to 580 to a province and city name. Any other code, including an
		// empty one, leaves cityName null, and setText then shows empty text.
		if ("570".equals(cityid)) {
			cityName = "浙江衢州";
		} else if ("571".equals(cityid)) {
			cityName = "浙江杭州";
		} else if ("572".equals(cityid)) {
			cityName = "浙江湖州";
		} else if ("573".equals(cityid)) {
			cityName = "浙江嘉兴";
		} else if ("574".equals(cityid)) {
			cityName = "浙江宁波";
		} else if ("575".equals(cityid)) {
			cityName = "浙江绍兴";
		} else if ("576".equals(cityid)) {
			cityName = "浙江台州";
		} else if ("577".equals(cityid)) {
			cityName = "浙江温州";
		} else if ("578".equals(cityid)) {
			cityName = "浙江丽水";
		} else if ("579".equals(cityid)) {
			cityName = "浙江金华";
		} else if ("580".equals(cityid)) {
			cityName = "浙江舟山";
		}
		cityView.setText(cityName);
		numView.setText(num);
		packageView.setText(pkg);
	}

	@Override
	public void listener() {
		backView.setOnClickListener(this);
		starLayout.setOnClickListener(this);
		callFriendLayout.setOnClickListener(this);
	}

	/**
	 * All work happens in initView from stored values, so there is nothing to do here.
	 */
	@Override
	public void logicDispose() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.star_layout:
			// Both rows load the same inside.html address; only the title and the query string
			// differ ("v=4" here, "pid=3&v=13" for the invite code).
			ViewNavHelper.dispatchJumpWithGesture(
					MyInfoActivity.this,
					"1",
					"2",
					"",
					"",
					AppConfig.baseUrl
							+ "sjyyt/chongdingxiang/inside.html",
					"我的星级", "v=4", 13, 0);
			break;
		case R.id.callfriend_layout:
			ViewNavHelper.dispatchJumpWithGesture(
					MyInfoActivity.this,
					"1",
					"2",
					"",
					"",
					AppConfig.baseUrl
							+ "sjyyt/chongdingxiang/inside.html",
					"邀请码", "pid=3&v=13", 13, 0);
			break;
		case R.id.tv_commonback:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_myinfo);
	}

}
