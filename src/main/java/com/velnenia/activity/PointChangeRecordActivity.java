/*
 * Shows the user's points-exchange records. logicDispose builds a request to OpExchangePoint.do
 * with action "2", the stored user name and an encrypted vcode. It hands the request to buildData
 * together with a PointRecordCallback built from this activity. The list, adapter and empty-state
 * fields are left package-visible for that flow.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.ExchangeRecordAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.ScoreQueryService;
import com.velnenia.model.parser.ScoreQueryServiceParse;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

import java.util.List;
import java.util.TreeMap;

public class PointChangeRecordActivity extends BaseActivity3 implements View.OnClickListener{
	private ImageView backButton=null;
	private TextView titleView=null;
	ListView recordList;
	LinearLayout emptyLayout;
	List<ScoreQueryService.ExchangeRecordItem> records;
	ExchangeRecordAdapter adapter;
	

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		recordList = (ListView) findViewById(R.id.list_change_record);
		emptyLayout=(LinearLayout) findViewById(R.id.ly_no_list);
	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		titleView.setText("兑换记录");
		
		// TreeMap keeps the parameters sorted by key, so they always go out in the same order.
		TreeMap<String,String> paramsMap=new TreeMap<String,String>();
		// The stored user name, or "" if none is saved.
		paramsMap.put("num", PrefsHelper.getString2(context, "user", "userName", ""));
		paramsMap.put("action", "2");
		String vcode = CommonUtils.buildSignSource(context, "2");
		// The vcode is saved to preferences before encryption, under a key named after the
		// endpoint.
		PrefsHelper.putString(context, "user","OpExchangePoint.do", vcode);
		LogUtils.debugWithTag("qkd", "未加密vcode字段已生成");
		try {
			vcode=CryptoUtils.encrypt(vcode);
			LogUtils.debugWithTag("qkd", "加密后vcode字段已生成");
		} catch (Exception e) {
			e.printStackTrace();
			// If encryption throws, no request is sent and the screen keeps only its title.
			return;
		}
		paramsMap.put("vcode", vcode);
		DataRequest request = new DataRequest();
		request.url=AppConfig.baseUrl+"OpExchangePoint.do";
		// A progress dialog is shown while the request runs.
		request.showDialgFlag=true;
		request.jsonParse=new ScoreQueryServiceParse();
		request.requestParams=new RequestParams(paramsMap);
		this.buildData(request, new PointRecordCallback(this,this));
		
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		}
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_score_change_record);
	}

}
