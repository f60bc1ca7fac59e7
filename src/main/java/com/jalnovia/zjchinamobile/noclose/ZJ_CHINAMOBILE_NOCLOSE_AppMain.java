/*
 * Screen that reads a phone number and sends a JSON request to
 * ZJ_CHINAMOBILE_NOCLOSE_MainActivity. On each button click, initData rebuilds PublicInfo,
 * BusinessInfo and AdvPayInfo from fixed codes and the entered number, then wraps them in
 * JsonData. Gson serializes that tree into the "test" extra. Layout and view ids are looked up by
 * name through MResource.
 */
package com.jalnovia.zjchinamobile.noclose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalnovia.zjchinamobile.noclose.bean.AdvPayInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BusinessInfo;
import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.bean.PublicInfo;
import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.google.gson.Gson;

public class ZJ_CHINAMOBILE_NOCLOSE_AppMain extends Activity{
	Button	button_test;
	private AdvPayInfo	advInfo;
	private PublicInfo	pubInfo;
	private BusinessInfo busiData;
	JsonData jsondata;
	String requeststr;
	
	private EditText  phonetext;
	
	
	
	/**
	 * Must run after onCreate because it reads phonetext; each call creates fresh objects and a
	 * new transaction id.
	 */
	public void initData(){
		pubInfo = new PublicInfo();
		pubInfo.setBusiCode("3041");
		pubInfo.setCountyId("5714");
		pubInfo.setOperId("1322");
		pubInfo.setOrgId("");
		pubInfo.setOriginId("");
		pubInfo.setRegionId("571");
		pubInfo.setReturnCode("");
		pubInfo.setReturnMsg("");
		pubInfo.setSessionKeyId("");
		pubInfo.setTransactionDate("");
		String transactionId = "";
		// Concatenates 11 random integers from 1 to 35 (0 only if Math.random returns exactly 0),
		// each one or two digits long, so the id is 11 to 22 characters. For example, 3, 17 and 35
		// begin it as "31735".
		for(int i=0;i<11;i++){
			int randomPart = (int) Math.ceil(Math.random()*35); 
			transactionId+=randomPart; 
		}
		pubInfo.setTransactionId(transactionId);
		pubInfo.setVerifyCode("");
		pubInfo.setVersion("1");
		
		busiData   = new BusinessInfo();
		busiData.setAccountType("1");
		// Read from the phone field when the button is clicked, not when the screen is created.
		busiData.setAccountCode(phonetext.getText().toString());
		busiData.setAccountName("");
		busiData.setPayItemType("15");
		busiData.setPrivateKey("");
		busiData.setPublicKey("");
		
		advInfo = new AdvPayInfo(); 
		advInfo.setBusiData(busiData);
		advInfo.setPubInfo(pubInfo);
		jsondata  = new JsonData();
		jsondata.setAdvPay(advInfo); 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(),
				"layout", "zjchinamobilenoclose_appmain"));
		button_test = (Button) findViewById(MResource.getIdByName(
				getApplication(), "", "button_test"));
		phonetext = (EditText) findViewById(MResource.getIdByName(
				getApplication(), "", "phonetext"));
		phonetext.setText("");
		
		button_test.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
				Gson gson = new Gson();
				// Gson serializes jsondata's fields recursively, and requeststr keeps the most
				// recently sent request.
				requeststr = gson.toJson(jsondata);
				Intent intent = new Intent();
				intent.setClass(ZJ_CHINAMOBILE_NOCLOSE_AppMain.this,
						ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
				intent.putExtra("test", requeststr);

				ZJ_CHINAMOBILE_NOCLOSE_AppMain.this.startActivity(intent);

			}
		});
	}
}
