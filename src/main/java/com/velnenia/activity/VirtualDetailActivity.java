/*
 * Shows the user's virtual network membership and lets the user leave it. The network name and
 * short number come from the intent and are shown as given. The exit button sends action 4 to
 * OpVirtual.do with a signed and encrypted vcode, and VirtualDetailCallback handles the reply.
 * Back closes only this screen when the intent's flag is "0"; otherwise it also closes the
 * plan-selection screen and asks VirtualActivity to finish.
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
import com.velnenia.model.parser.VirtualParse;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

import java.util.TreeMap;

/**
 * 虚拟网详情界面
 *
 */
public class VirtualDetailActivity extends BaseActivity3 implements View.OnClickListener{

	private ImageView btnBack;
	private Button btnExitNet;
	private TextView virtualName, shortNum, feeDesc, timed;
	/**
	 * Set from the "flag" extra; onClick compares it without a null check, so the launching intent
	 * must supply it.
	 */
	private String flag;
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.virtual_net_details);
	}

	@Override
	public void initView() {
		btnBack=(ImageView) findViewById(R.id.btnBussinessBack);
		btnExitNet = (Button) findViewById(R.id.btn_vir_exit_net);
		
		virtualName = (TextView) findViewById(R.id.virtual_name);
		shortNum = (TextView) findViewById(R.id.short_num);
		feeDesc = (TextView) findViewById(R.id.fee_desc);
		timed = (TextView) findViewById(R.id.timed);
		
		Intent intent = getIntent();
		String vpmnName = intent.getStringExtra("vpmn_name");
		String shortNo = intent.getStringExtra("short_no");
		flag = intent.getStringExtra("flag");
		
		virtualName.setText(vpmnName);
		shortNum.setText(shortNo);
	}

	@Override
	public void listener() {
		btnExitNet.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
	}

	@Override
	public void logicDispose() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBussinessBack:
				if(flag.equals("0")){
					this.finish();
				}else{
					this.finish();
					// The plan-selection screen is finished only if its static reference shows it
					// is still alive.
					if (VirtualBanliActivity.instance != null)
						VirtualBanliActivity.instance.finish();
					VirtualActivity.instance.finishFromChild(getParent());
				}
				break;
			case R.id.btn_vir_exit_net:{
				TreeMap<String, String> params = new TreeMap<String, String>();
				params.put("action", "4");
				params.put("num",PrefsHelper.getString2(this, "user", "userName", ""));
				params.put("session",PrefsHelper.getString2(this, "user", "session", ""));
				// Leaving signs only the action "4", with no phone or network id, unlike the
				// enrolment request.
				String permission_check = CommonUtils.buildSignSource(context, "4");
				PrefsHelper.putString(context, "user", "OpVirtual.do", permission_check);
				
				LogUtils.debugWithTag("vcode","未加密vcode字段："+permission_check);
				
				// 加密失败时不提交
				String vcode = permission_check;
				// If encryption throws, the click returns and no exit request is sent.
				try {
					vcode = CryptoUtils.encrypt(permission_check);
					LogUtils.debugWithTag("vcode","加密后vcode字段："+vcode);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				params.put("vcode", vcode);
					
				DataRequest dataRequest=new DataRequest();
				dataRequest.url=AppConfig.baseUrl+"OpVirtual.do";
				dataRequest.showDialgFlag=true;
				dataRequest.jsonParse=new VirtualParse();
				dataRequest.requestParams = new RequestParams(params);
				buildData(dataRequest,(new VirtualDetailCallback(this, this)));
				}
				break;
			default:
				break;
		}
	}

}
