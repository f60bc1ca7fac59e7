/*
 * Shows a grid of extra personal services loaded from OpMoreQueryList.do and opens the one tapped.
 * logicDispose builds a signed request that sends the stored account as the number only when the
 * bsession flag is 1; otherwise it sends an empty number and turns off the session check. The
 * reply goes to MoreMyServiceCallback. onItemClick reads serviceItems by position and passes the
 * item's fields to ViewNavHelper.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.adapter.ServiceGridAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.NewService;
import com.velnenia.model.parser.NewServiceParser;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.custom.view.ViewAdapter;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 我的
 * 
 * 
 */
public class MoreMyActivity extends BaseActivity3 implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backButton = null;
	private TextView titleText = null;
	GridView gridView;
	ServiceGridAdapter adapter = null;
	int columnWidth = 0;
	List<NewService.NewServiceItem> serviceItems = new ArrayList<NewService.NewServiceItem>();

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_moremy);
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleText = (TextView) findViewById(R.id.tv_commontitle);
		gridView = (GridView) findViewById(R.id.moremy_query);
		titleText.setText("更多我的");
		// Integer quarter of the screen width: a 1080-pixel screen gives 270, and a width not
		// divisible by 4 loses the remainder.
		columnWidth = ViewAdapter.getScreenWidth() / 4;
	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void logicDispose() {
		final TreeMap<String, String> treeMap = new TreeMap<String, String>();
		String userName = "";
		// Any bsession value other than 1, including the default 0 when it is unset, leaves the
		// number empty.
		if (PrefsHelper.getInt(MoreMyActivity.this, "user", "bsession", 0) == 1) {
			userName = PrefsHelper.getString2(MoreMyActivity.this, "user",
					"account", "");
		}
		treeMap.put("num", userName);
		treeMap.put("session",
				PrefsHelper.getString2(MoreMyActivity.this, "user", "session", ""));
		treeMap.put("type", "1");
		treeMap.put("channelid", "1");
		treeMap.put("versionid", PrefsHelper.getAppVersion(context));
		String source = CommonUtils.buildSignSource(context, "");
		// The plain sign source is stored under the "OpPersonalActivity.do" key, although the
		// request goes to OpMoreQueryList.do. It is stored before encryption is tried.
		PrefsHelper.putString(
				context,
				"user",
				"OpPersonalActivity.do", source);
		LogUtils.debugWithTag("lmq", "未加密vcode字段：" + source);
		// If encryption throws, nothing is sent.
		String signCode = source;
		try {
			signCode = CryptoUtils.encrypt(source);
			LogUtils.debugWithTag("lmq", "加密后vcode字段：" + signCode);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		treeMap.put("vcode", signCode);

		DataRequest dataRequest = new DataRequest();
		// Only an empty account number turns bCheckSession off; with an account the request keeps
		// DataRequest's default.
		if (userName==null||userName.length()==0) {
			dataRequest.bCheckSession = false;
		}
		dataRequest.url = AppConfig.baseUrl + "OpMoreQueryList.do";
		dataRequest.showDialgFlag = true;
		dataRequest.jsonParse = new NewServiceParser();
		dataRequest.requestParams = new RequestParams(treeMap);
		buildData(dataRequest, new MoreMyServiceCallback(this, this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Taps on a position past the end of serviceItems, such as before the list is filled,
			// are ignored.
			if (serviceItems != null && position < serviceItems.size()) {
				NewService.NewServiceItem item = serviceItems.get(position);
				int commonType = item.getType();
				
				// Type 21 is sent as 2, so those items open the same way as type 2 items.
				if (commonType == 21){
					commonType = 2;
				}
				ViewNavHelper.dispatchJumpWithBackGesture(MoreMyActivity.this,// 需要登录
						"" + item.getNeed_login(),
						commonType + "", // 类型
						item.getViewname(),// 类名
						item.getNative_args(),// 原生参数
						item.getUrl(),// 地址
						item.getUrl_title(), // 标题
						item.getWeb_args(),// 网络传参
						14,
						item.need_gesture);// 手势密码
			}
		} catch (Exception e) {
			// Any exception from reading the item or dispatching is printed and swallowed, so the
			// tap simply does nothing.
			e.printStackTrace();
		}
	}
}
