/*
 * Lets the logged-in user dismantle or leave a family network and switch two per-member options by
 * posting signed requests to OpFamily.do. logicDispose reads the flag extra, which chooses the
 * main button's label and action: "0" means dismantle and any other value means leave. It also
 * loads the user number from preferences. Each request builds a key-sorted parameter map with an
 * action code, that number and the stored session, adds an encrypted vcode, and hands a
 * DataRequest plus a reply callback to buildData. initView must run before listener and
 * logicDispose, which use the views it finds.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

import java.util.TreeMap;

public class FamilyNetWorkChangeActivity extends BaseActivity3 implements View.OnClickListener {

	private Button btnBack;
	private Button btnTuiOrCai;
	private TextView tvTop;
	private TextView tvBottom;
	ImageView floatImage1;
	ImageView floatImage2;
	/**
	 * Read from the intent in logicDispose and compared with equals there and in onClick, so it
	 * must be set before either runs; "0" selects the dismantle path and every other value the
	 * leave path.
	 */
	private String flag;
	private String index;
	private String options;
	private String userNum;//登陆的业务号码
	/**
	 * Read in onClick as two-bit values: state1 of 0 or 2 turns option 1 on and 1 or 3 turns it
	 * off; state2 of 0 or 1 turns option 2 on and 2 or 3 turns it off. The starting value -1
	 * matches no branch, so a click sends nothing.
	 */
	private int state1 = -1;
	private int state2 = -1;
	
	@Override
	public void initView() {
		btnBack = (Button) findViewById(R.id.btn_back);
		btnTuiOrCai = (Button) findViewById(R.id.btn_tui_cai);
		floatImage1 = (ImageView) findViewById(R.id.img_xuanfuchuang_1);
		floatImage2 = (ImageView) findViewById(R.id.img_xuanfuchuang_2);
		tvTop = (TextView) findViewById(R.id.tv_top);
		tvBottom = (TextView) findViewById(R.id.tv_bottom);
		btnTuiOrCai.setText("");
		tvTop.setText("");
		tvBottom.setText("");
		floatImage1.setVisibility(View.GONE);
		floatImage2.setVisibility(View.GONE);
	}
	
	@Override
	public void listener() {
		btnBack.setOnClickListener(this);
		btnTuiOrCai.setOnClickListener(this);
		floatImage1.setOnClickListener(this);
		floatImage2.setOnClickListener(this);
	}
	
	@Override
	public void logicDispose() {
		Intent intent = getIntent();
		if (intent != null) {
			flag = intent.getStringExtra("flag");
			index = intent.getStringExtra("index");
			options = intent.getStringExtra("options");
		}
		
		if (flag.equals("0")) {
			tvTop.setText("");
			tvBottom.setText("");
			btnTuiOrCai.setText("拆除亲情网");
			floatImage1.setVisibility(View.GONE);
			floatImage2.setVisibility(View.GONE);
			
		} else {
			tvTop.setText("");
			tvBottom.setText("");
			btnTuiOrCai.setText("退出亲情网");
			floatImage1.setVisibility(View.GONE);
			floatImage2.setVisibility(View.GONE);
		}
		// Defaults to "" when nothing is stored; this value is the num field of every request
		// here, so it must be loaded before any click.
		userNum = PrefsHelper.getString2(FamilyNetWorkChangeActivity.this, "user", "userName", "");
	}
	
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_family_change);
	}
	
	/* 亲情网操作（action 6） */
	private void setFamilyOption(int option) {
		TreeMap<String, String> requestDataMap = new TreeMap<String, String>();
		requestDataMap.put("action", "6");
		requestDataMap.put("num", userNum);
		requestDataMap.put("option", String.valueOf(option));
		requestDataMap.put("session", PrefsHelper.getString2(FamilyNetWorkChangeActivity.this, "user", "session", ""));

		// The sign source is the action code followed by the option, e.g. option 2 gives "62";
		// buildSignSource turns it into the vcode text.
		String vcodeSource = "6" + option;
		String vcodeStr = CommonUtils.buildSignSource(context, vcodeSource);
		// The unencrypted vcode is saved in the "user" preferences under the endpoint name before
		// encryption; every OpFamily.do request in this class overwrites it.
		PrefsHelper.putString(context, "user", "OpFamily.do", vcodeStr);
		LogUtils.debugWithTag("dev", "未加密vcode字段：");
		// If encryption throws, the exception is printed and nothing is sent.
		try {
			vcodeStr = CryptoUtils.encrypt(vcodeStr);
			LogUtils.debugWithTag("dev", "加密后vcode字段：");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		requestDataMap.put("vcode", vcodeStr);
			
		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "OpFamily.do";
		request.showDialgFlag = true;
		request.jsonParse = new BaseDataParse();
		request.requestParams = new RequestParams(requestDataMap);
		// buildData sends the request with the progress-dialog flag set; OpenUnlimitedCallback
		// receives the reply together with the option number.
		this.buildData(request, new OpenUnlimitedCallback(this,
				this, option));
	}

	/* 亲情网操作（action 7） */
	private void clearFamilyOption(int option) {
		// Same steps as setFamilyOption but with action 7, so option 1 gives the sign source "71",
		// and CancelUnlimitedCallback gets the reply.
		TreeMap<String, String> requestDataMap = new TreeMap<String, String>();
		requestDataMap.put("action", "7");
		requestDataMap.put("num", userNum);
		requestDataMap.put("option", String.valueOf(option));
		requestDataMap.put("session", PrefsHelper.getString2(FamilyNetWorkChangeActivity.this, "user", "session", ""));

		String vcodeSource = "7" + option;
		String vcodeStr = CommonUtils.buildSignSource(context, vcodeSource);
		PrefsHelper.putString(context, "user", "OpFamily.do", vcodeStr);
		LogUtils.debugWithTag("dev", "未加密vcode字段：");
		// If encryption throws, the trace is printed and the method returns before anything is
		// sent.
		try {
			vcodeStr = CryptoUtils.encrypt(vcodeStr);
			LogUtils.debugWithTag("dev", "加密后vcode字段：");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		requestDataMap.put("vcode", vcodeStr);

		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "OpFamily.do";
		request.showDialgFlag = true;
		request.jsonParse = new BaseDataParse();
		request.requestParams = new RequestParams(requestDataMap);
		this.buildData(request, new CancelUnlimitedCallback(this,
				this, option));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			FamilyNetWorkChangeActivity.this.finish();
			break;
		case R.id.btn_tui_cai://拆除亲情网 和退出亲情网
			// Action 4 dismantles the network: there is no option field, the sign source is just
			// "4", and SplitNetworkCallback gets the reply.
			if (flag.equals("0")) {//拆
				TreeMap<String, String> requestDataMap = new TreeMap<String, String>();
				requestDataMap.put("action", "4");
				requestDataMap.put("num", userNum);
				requestDataMap.put("session", PrefsHelper.getString2(FamilyNetWorkChangeActivity.this, "user", "session", ""));
				
				String vcodeSource = "4";
				String vcodeStr = CommonUtils.buildSignSource(context, vcodeSource);
				PrefsHelper.putString(context, "user", "OpFamily.do", vcodeStr);
				LogUtils.debugWithTag("dev", "未加密vcode字段：");
				// An encryption failure returns from onClick, so the break below is skipped and no
				// request goes out.
				try {
					vcodeStr = CryptoUtils.encrypt(vcodeStr);
					LogUtils.debugWithTag("dev", "加密后vcode字段：");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				requestDataMap.put("vcode", vcodeStr);
				
				DataRequest request = new DataRequest();
				request.url = AppConfig.baseUrl + "OpFamily.do";
				request.showDialgFlag = true;
				request.jsonParse = new BaseDataParse();
				request.requestParams = new RequestParams(requestDataMap);
				this.buildData(request, new SplitNetworkCallback(this,
						this));
			} else {//退
				// Action 5 leaves the network: the same shape as action 4, with sign source "5"
				// and ExitNetworkCallback.
				TreeMap<String, String> requestDataMap = new TreeMap<String, String>();
				requestDataMap.put("action", "5");
				requestDataMap.put("num", userNum);
				requestDataMap.put("session", PrefsHelper.getString2(FamilyNetWorkChangeActivity.this, "user", "session", ""));
				
				String vcodeSource = "5";
				String vcodeStr = CommonUtils.buildSignSource(context, vcodeSource);
				PrefsHelper.putString(context, "user", "OpFamily.do", vcodeStr);
				LogUtils.debugWithTag("dev", "未加密vcode字段：");
				try {
					vcodeStr = CryptoUtils.encrypt(vcodeStr);
					LogUtils.debugWithTag("dev", "加密后vcode字段：");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				requestDataMap.put("vcode", vcodeStr);
				
				DataRequest request = new DataRequest();
				request.url = AppConfig.baseUrl + "OpFamily.do";
				request.showDialgFlag = true;
				request.jsonParse = new BaseDataParse();
				request.requestParams = new RequestParams(requestDataMap);
				this.buildData(request, new ExitNetworkCallback(this,
						this));
			}
			break;
		case R.id.img_xuanfuchuang_1:
			if (state1 == 0 || state1 == 2) {
				setFamilyOption(1);
			} else if (state1 == 1 || state1 == 3) {
				clearFamilyOption(1);
			}
			
			break;
		case R.id.img_xuanfuchuang_2:
			if (state2 == 0 || state2 == 1) {
				setFamilyOption(2);
			} else if (state2 == 2 || state2 == 3) {
				clearFamilyOption(2);
			}
			break;
		default:
			break;
		}
	}
}
