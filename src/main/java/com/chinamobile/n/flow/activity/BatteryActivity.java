/*
 * Shows the user's mobile data allowance as a battery gauge. logicDispose sets the title, requests
 * the total and remaining amounts from OpFaGPRSActive.do, and after 200 ms calls the gauge's
 * dayStart on a background thread. On a successful response, the callback formats both amounts
 * with setMember and passes the remaining percentage to initVariable. initVariable then starts
 * ProgressRunable, which steps the gauge up to the used share. The views looked up in initView
 * must exist before logicDispose or the callback touch them.
 */
package com.chinamobile.n.flow.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.chinamobile.n.flow.bean.FaGPRSActive;
import com.chinamobile.n.flow.bean.parse.FaGPRSActiveParse;
import com.chinamobile.n.flow.view.BatteryView;
import com.example.businesshall.R;

import java.util.Locale;
import java.util.TreeMap;

public class BatteryActivity extends BaseActivity3 implements
		OnClickListener {

	BatteryView batteryView;

	private ImageView tv_commonback;
	private TextView tv_commontitle;
	private TextView tv_total,tv_surplus;
	private TextView tv_total_unit,tv_total_zero_unit,tv_surplus_unit;
	private RelativeLayout order,read,mail;
	/**
	 * Target step for the gauge, from 0 to 100; ProgressRunable stops when mCurrentProgress
	 * reaches it.
	 */
	private int mTotalProgress;
	/**
	 * Read and incremented by the ProgressRunable worker thread.
	 */
	private int	mCurrentProgress;
	/**
	 * Locale.US keeps the decimal separator a dot so the split always yields integer and fraction
	 * parts; for example, 2.0f becomes "2.00" and then {"2","00"}.
	 */
	private String[] getFloatStringArray2(float in) {
		String temp = String.format(Locale.US, "%.2f", in);
		String[] tmp = temp.split("\\.");
		return tmp;
	}
	
	/**
	 * Sends the stored user number and session, plus a signed vcode, to OpFaGPRSActive.do, and
	 * parses the reply with FaGPRSActiveParse.
	 */
	private void getProduct() {
		TreeMap < String, String > requestParams = new TreeMap < String, String > ();

		requestParams.put("num", PrefsHelper.getString2(BatteryActivity.this, "user", "userName", ""));
		requestParams.put("session", PrefsHelper.getString2(BatteryActivity.this, "user", "session", ""));

		// The sign source is kept in prefs under the endpoint name in its unencrypted form; only
		// the encrypted copy is sent.
		String vcodeASALOY = CommonUtils.buildSignSource(context, "");
		PrefsHelper.putString(context, "user", "OpFaGPRSActive.do", vcodeASALOY);

		LogUtils.debugWithTag("vcode", "未加密vcode字段：" + vcodeASALOY);
		// If encryption throws, the exception is printed and nothing is sent.
		try {
			vcodeASALOY = CryptoUtils.encrypt(vcodeASALOY);
			 LogUtils.debugWithTag("vcode", "加密后vcode字段：" + vcodeASALOY);
		} catch (Exception e) {

			e.printStackTrace();
			return;
		}
		requestParams.put("vcode", vcodeASALOY);

		DataRequest dataRequest = new DataRequest();
		dataRequest.url = AppConfig.baseUrl + "OpFaGPRSActive.do";
		dataRequest.showDialgFlag = true;
		dataRequest.jsonParse = new FaGPRSActiveParse();
		dataRequest.requestParams = new RequestParams(requestParams);

		buildData(dataRequest, new DataCallback<FaGPRSActive>() {

			@Override
			public void processData(FaGPRSActive result, boolean isSuccess)
					throws Exception {
				if(isSuccess){
					float total = result.getTotal_gn();
					float surplus = result.getSurplus_gn();
					setMember(total,0);
					setMember(surplus,1);
					// For example, total 2048 and surplus 512 give 25.0, so initVariable sets a
					// target of 75.
					float lefProgress = surplus*100/total;
					initVariable(lefProgress);
				}
				
			}
		});
	}
	final void initVariable(float lefProgress){
		 // The gauge shows the used share: remaining 25.0 gives 75. The int cast truncates, so
		 // 25.6 gives 74.
		 mTotalProgress = 100-(int)lefProgress;
		 // Resetting to 0 means each response replays the animation from empty.
		 mCurrentProgress = 0;
		 new Thread(new ProgressRunable()).start();
	}
	// flag 0 fills the total fields, any other value the surplus fields; unit code 1 = GB, 2 = MB, 3 = KB
	final void setMember(float product, int flag){
		
		String strString1;
		String[] strArray1;
		String strString2="";
		// The amount is treated as KB. 2097152 divides to 2048 > 1000, giving "2.00" GB. 500 is
		// below 1000, giving "500.00" KB. 5120 falls through to "5.00" MB, and 1010 shows as
		// "0.99" MB.
		if ((product / 1024f) > 1000L) {
			strArray1 = getFloatStringArray2(product / 1024f / 1024f);
			strString1 = strArray1[0] + "." + strArray1[1];
			strString2 = "1";
		} else if (product < 1000f) {
			strArray1 = getFloatStringArray2(product);
			strString1 = strArray1[0] + "." + strArray1[1];
			strString2 = "3";
		} else {
			strArray1 = getFloatStringArray2(product / 1024f);
			strString1 = strArray1[0] + "." + strArray1[1];
			strString2 = "2";
		}
		// The total amount also sets the second total unit label, tv_total_zero_unit; the surplus
		// has only one unit label.
		if(flag==0){
			tv_total.setText(strString1);
			if("1".equals(strString2)){
				tv_total_unit.setText("GB");
				tv_total_zero_unit.setText("GB");
			} else if("2".equals(strString2)){
				tv_total_unit.setText("MB");
				tv_total_zero_unit.setText("MB");
			} else if("3".equals(strString2)){
				tv_total_unit.setText("KB");
				tv_total_zero_unit.setText("KB");
			} 
		}else{
			tv_surplus.setText(strString1);
			if("1".equals(strString2)){
				tv_surplus_unit.setText("GB");
			} else if("2".equals(strString2)){
				tv_surplus_unit.setText("MB");
			} else if("3".equals(strString2)){
				tv_surplus_unit.setText("KB");
			} 
		}
	}
	 /**
	  * Raises the gauge by one step every 50 ms off the UI thread, so a target of 75 takes about
	  * 3.75 s. An interrupted sleep is printed and the loop continues.
	  */
	 class ProgressRunable implements Runnable {
	    	@Override
	        public void run() {
	             while (mCurrentProgress < mTotalProgress) {
	            	 mCurrentProgress++;
                     batteryView.setProgress(mCurrentProgress);
                try {
	                  Thread.sleep(50);
	             } catch (Exception e) {
	                  e.printStackTrace();
	             }
	         }
	             
	    	}

   }

	@Override
	public void initView() {

		tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_surplus = (TextView) findViewById(R.id.tv_surplus);
		tv_total_unit = (TextView) findViewById(R.id.tv_total_unit);
		tv_total_zero_unit = (TextView) findViewById(R.id.tv_total_zero_unit);
		tv_surplus_unit = (TextView) findViewById(R.id.tv_surplus_unit);
		order = (RelativeLayout) findViewById(R.id.order);
		read = (RelativeLayout) findViewById(R.id.read);
		mail = (RelativeLayout) findViewById(R.id.mail);
		batteryView = (BatteryView) findViewById(R.id.battery_view);
		
		// With the read row hidden, its click case below cannot be reached from the screen.
		read.setVisibility(View.GONE);

	}

	@Override
	public void listener() {
		
		tv_commonback.setOnClickListener(this);
		order.setOnClickListener(this);
		read.setOnClickListener(this);
		mail.setOnClickListener(this);

	}

	@Override
	public void logicDispose() {
		
		tv_commontitle.setText("流量用不完");
		getProduct();
		// The 200 ms pause delays dayStart slightly after the request is issued.
		new Thread(new  Runnable() {

                @Override
                public void run() {
                   try {
                     Thread.sleep(200);
                     batteryView.dayStart();
                } catch (InterruptedException e) {
                   e.printStackTrace();
                 }

                }
             }).start();
		
	}

	@Override
	public void setupViewLayout() {
		
		setContentView(R.layout.battery_cannot);

	}

	@Override
	public void onClick(View v) {

		// Back closes the screen; the order and mail rows open other screens through ViewNavHelper
		// with fixed arguments.
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.order:// 流量共享
			ViewNavHelper.dispatchJumpWithGesture(BatteryActivity.this, "1", "2", "", "",
					"http://portal.example/web/share/index.html", "流量共享", "v=2", 11, 0);
			break;
		case R.id.read:
			ViewNavHelper.dispatchJumpWithGesture(BatteryActivity.this, "1", "1","com.zjmobile.app.ReadBook","v=22", "" ,  "", "" ,11, 0);
			break;
		case R.id.mail:// 139邮箱
			ViewNavHelper.dispatchJumpWithGesture(BatteryActivity.this, "1", "2", "", "",
					"139mail", "139邮箱", "", 11, 0);
			break;
		default:
			break;
		}

	}

}
