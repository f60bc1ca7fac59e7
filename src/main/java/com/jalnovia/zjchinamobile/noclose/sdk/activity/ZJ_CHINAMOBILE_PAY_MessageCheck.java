/*
 * Activity screen where the user enters an SMS verification code to finish either a contract
 * signing (isQianyue) or a bank-card payment. onCreate builds the views and reads the card JSON
 * and flags from the launching Intent. It then requests a code through MessageCheckTask, while
 * startTime runs a 60-second countdown that a main-thread Handler mirrors onto the resend button.
 * Submitting the code builds a request from the Intent JSON and posts it with BindTask when
 * signing, or with mBankPayTask otherwise; each task's onPostExecute reads the AdvPay.PubInfo
 * reply and builds a dialog or moves on. The tasks share the httprequestresult and jsonobject
 * fields, and backKeyDown decides where leaving the screen returns to.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

/**
 * Handles taps for both the resend-code button and the submit button; the title's back button gets
 * its own listener in InitView.
 */
public class ZJ_CHINAMOBILE_PAY_MessageCheck extends Activity implements View.OnClickListener{
	/**
	 * Read from the launching Intent; when it is true in the signing flow, the bind request
	 * carries CancelNo and OperType 1, and backKeyDown forwards the flag to the Notere activity.
	 */
	private boolean isUpdataNorter;
	/**
	 * What values for handler: TIME_STARTING refreshes the countdown label and TIME_END re-enables
	 * the resend button.
	 */
	private final int TIME_STARTING=0;
	private final int TIME_END=1;
	private boolean isQianyue;
	private boolean isAddCard;
	/**
	 * Defaults to true when the Intent has no isCheckbox extra; it selects HandleQuicklyPay "0"
	 * when true and "1" when false in the payment request.
	 */
	private boolean isChecked;
	private String tongyistr;
	private String qianyue;
	private String cardinfostr;
	/**
	 * Holds the most recently built request; onClick replaces it before starting BindTask, and
	 * BindTask later forwards it to the next screen.
	 */
	private JSONObject jsonobject=new JSONObject();
	/**
	 * Shared by all three tasks: each doInBackground puts its request JSON in rusultdata and
	 * replaces the field with the helper's return value, and a null rusultdata is how a failure
	 * reaches onPostExecute.
	 */
	private HttpRequestResultUtil httprequestresult=new HttpRequestResultUtil();
	public static final int YEWUJIESHAO=2;
	public static final int YEWUBANLI=3;
	Button zjchinamobilepay_bt_getmsg;
	private EditText zjchinamobilepay_et_msg;
	private ImageButton  ib_back;
	private Button zjchinamobilepay_pay_submit;
	private String phone;
	private TextView zjchinamobilepay_tv_msg;
	/**
	 * Seconds left before a new code may be requested. Both the countdown thread and an error
	 * dialog write it, so it is volatile and is decremented under the activity's monitor.
	 */
	volatile int nowtime=60;//倒计时60秒
	ZJ_CHINAMOBILE_PAY_AlertDialogOne adone=null;
	/**
	 * Created during activity construction on the main thread, so its messages run there and can
	 * touch the button, which the countdown thread must not do directly.
	 */
	Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case TIME_STARTING:
				// Reads nowtime when the message is handled, so the label follows the countdown
				// from 59 after the first tick down to 0.
				zjchinamobilepay_bt_getmsg.setText("重新获取("+nowtime+")");
				break;
			case TIME_END:
				// This is the only place the resend button is re-enabled, so no second code can be
				// requested while the countdown runs.
				zjchinamobilepay_bt_getmsg.setEnabled(true);
				zjchinamobilepay_bt_getmsg.setText("获取验证码");
				break;
			}
		};
	};
	/**
	 * InitView must have run first, because this method writes to the message text view, the
	 * submit button and the input field.
	 */
	public void InitData()
	{
		qianyue=getIntent().getStringExtra("qianyue");
		tongyistr=getIntent().getStringExtra("tongyi");
		cardinfostr=getIntent().getStringExtra("cardinfostr");
		isChecked=getIntent().getBooleanExtra("isCheckbox", true);
		isQianyue=getIntent().getBooleanExtra("isQianyue",false);
		isAddCard=getIntent().getBooleanExtra("isAddCard",false);
		isUpdataNorter=getIntent().getBooleanExtra("isUpdataNorter",false);
		// Reads ExtMobile under AdvPay.BusiData; if a key in this chain is missing, the next call
		// in the chain throws a NullPointerException.
		phone=JSON.parseObject(cardinfostr).getJSONObject("AdvPay").getJSONObject("BusiData").getString("ExtMobile");
		// Masks the middle four digits, so 13912345678 becomes 139****5678. The number needs at
		// least 11 characters, otherwise substring throws StringIndexOutOfBoundsException.
		phone=phone.substring(0,3)+"****"+phone.substring(7, 11);
		zjchinamobilepay_tv_msg.setText("短信验证码已通过10658653代码发送至您"+phone+"的手机，请输入动态验证码。");
		// Only the signing flow relabels the submit button; the payment flow keeps the layout's
		// text.
		if(isQianyue)
			zjchinamobilepay_pay_submit.setText("确认开通");
		zjchinamobilepay_et_msg.requestFocus();
	}
	/**
	 * Resource ids are looked up by name through MResource at runtime rather than through
	 * generated R constants.
	 */
	public void InitView()
	{
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_pay_messagecheck"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_theme"));
		TextView   windowTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleCenterView"));
		windowTitle.setText("输入短信验证码");
		ib_back=(ImageButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleLeftButton"));
		ib_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backKeyDown();
			}
		});
		zjchinamobilepay_tv_msg=(TextView)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_tv_msg"));
		zjchinamobilepay_bt_getmsg=(Button)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_bt_msg"));
		zjchinamobilepay_pay_submit=(Button)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_pay_submit"));
		zjchinamobilepay_et_msg=(EditText)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_et_msg"));
		zjchinamobilepay_bt_getmsg.setOnClickListener(this);
		zjchinamobilepay_pay_submit.setOnClickListener(this);
	}
	/**
	 * Chooses the screen to return to, then always finishes this one. With isAddCard set,
	 * AddBankCard is restarted from its static fields in both flows. Signing without isAddCard
	 * goes to the Notere activity with this screen's tongyi and qianyue strings, and payment
	 * without isAddCard just closes.
	 */
	public void backKeyDown()
	{
		Intent	intent=new Intent();
		if(isQianyue)
		{
			if(isAddCard)
			{
				intent.setClass(ZJ_CHINAMOBILE_PAY_MessageCheck.this, ZJ_CHINAMOBILE_PAY_AddBankCard.class);	
				intent.putExtra("qianyue", ZJ_CHINAMOBILE_PAY_AddBankCard.qianyue);
				intent.putExtra("tongyi", ZJ_CHINAMOBILE_PAY_AddBankCard.tongyistr);
				intent.putExtra("BankCardType", ZJ_CHINAMOBILE_PAY_AddBankCard.bankCardType);
				intent.putExtra("isQianyue", ZJ_CHINAMOBILE_PAY_AddBankCard.isQianyue);
				// Sends this screen's own cardinfostr alongside the values read from AddBankCard's
				// static fields.
				intent.putExtra("cardinfostr", cardinfostr);
				intent.putExtra("ContractNo", ZJ_CHINAMOBILE_PAY_AddBankCard.ContractNo);
				intent.putExtra("isUpdata", ZJ_CHINAMOBILE_PAY_AddBankCard.isUpdata);
				intent.putExtra("BankCardNo",ZJ_CHINAMOBILE_PAY_AddBankCard.backCardNo);
				startActivity(intent);
			}
			else
			{
				
				intent.setClass(ZJ_CHINAMOBILE_PAY_MessageCheck.this, ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.class);
				intent.putExtra("RequestStr", tongyistr);
				intent.putExtra("ResultStr", qianyue);
				intent.putExtra("AccountCode", ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.accountCode);
				intent.putExtra("AutoAmount", ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.AutoAmount);
				intent.putExtra("isUpdataNorter", isUpdataNorter);
				startActivity(intent);
			}
		}
		else
		{
			if(isAddCard)
			{
				intent.setClass(ZJ_CHINAMOBILE_PAY_MessageCheck.this, ZJ_CHINAMOBILE_PAY_AddBankCard.class);	
				intent.putExtra("qianyue", ZJ_CHINAMOBILE_PAY_AddBankCard.qianyue);
				intent.putExtra("tongyi", ZJ_CHINAMOBILE_PAY_AddBankCard.tongyistr);
				intent.putExtra("BankCardType", ZJ_CHINAMOBILE_PAY_AddBankCard.bankCardType);
				intent.putExtra("isQianyue", ZJ_CHINAMOBILE_PAY_AddBankCard.isQianyue);
				intent.putExtra("cardinfostr", cardinfostr);
				intent.putExtra("ContractNo", ZJ_CHINAMOBILE_PAY_AddBankCard.ContractNo);
				intent.putExtra("isUpdata", ZJ_CHINAMOBILE_PAY_AddBankCard.isUpdata);
				intent.putExtra("BankCardNo",ZJ_CHINAMOBILE_PAY_AddBankCard.backCardNo);
				startActivity(intent);
			}
		}
		this.finish();
	}
	/**
	 * Asks the server to send a verification code and starts the countdown. The request is
	 * cardinfostr parsed again, with BusiCode 3031, BankId 10 and Amount 10. CheckType is 1, with
	 * DoneSeq copied from ContractSeq, when signing, and 2 otherwise.
	 */
	public void getMessage()
	{
		jsonobject=JSON.parseObject(cardinfostr);
		jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode","3031");
		jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("BankId", "10");
		if(isQianyue)
		{
			jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("CheckType", "1");
			jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("DoneSeq", jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").getString("ContractSeq"));
		}
		else  
		{
			jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("CheckType", "2");
		}
		jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("Amount","10");
		new MessageCheckTask().execute(jsonobject.toJSONString());
		// The button stays disabled from here until TIME_END arrives from the countdown thread.
		zjchinamobilepay_bt_getmsg.setEnabled(false);
		// Shows 60 at once; the thread then lowers the value once per second.
		zjchinamobilepay_bt_getmsg.setText("重新获取("+nowtime+")");
		startTime();
	}
	@Override
	public void onClick(View view) {
		// Ignores taps that isFastDoubleClick treats as repeats, so one quick double tap cannot
		// start two requests.
		if(!buttonUtils.isFastDoubleClick())
		{
		if(view.getId()==MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_bt_msg"))
		{
			getMessage();
		}
		else	if(view.getId()==MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_pay_submit"))
		{
			// Only input that is empty after trimming is rejected; the code's length and
			// characters are not checked here.
			String message=zjchinamobilepay_et_msg.getText().toString().trim();
			if(message.length()==0)
			{
				Toast.makeText(ZJ_CHINAMOBILE_PAY_MessageCheck.this,"请输入验证码",Toast.LENGTH_LONG).show();
			}
			else
			{
				if(isQianyue)
				{
					 // Uses the qianyuestr extra when the caller supplied one, and otherwise falls
					 // back to the cardinfostr extra.
					 String qianyuestr=getIntent().getStringExtra("qianyuestr");
					jsonobject =  JSON.parseObject(qianyuestr==null?getIntent().getStringExtra("cardinfostr"):qianyuestr);
					jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("MsgVerifyCode",message);
					if(isUpdataNorter)
					{
						// CancelNo is read from the static MainActivity.myContractNo at the moment
						// of submitting.
						jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("CancelNo", ZJ_CHINAMOBILE_NOCLOSE_MainActivity.myContractNo);
						jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("OperType", "1");
					}
					jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode","3025");
					// If starting the task throws, an alert dialog is built whose OK button closes
					// this screen.
					try {
					new BindTask().execute(jsonobject.toJSONString());
					}
					catch(Exception e) {
					adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);	
					adone.setTitle("网络连接错误");
					adone.setPositiveButton("确定",  new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							adone.dismiss();
							ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
						}
					});
				}
				}
				else
				{
					jsonobject =  JSON.parseObject(cardinfostr);
					jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode","3023");
					jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("BankCode", "10");
					// PaySeq is copied from the DoneSeq value already present in cardinfostr.
					jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("PaySeq", jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").getString("DoneSeq"));
					jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("MsgVerifyCode", message);
					if(isChecked)
						jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("HandleQuicklyPay", "0");
					else
						jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("HandleQuicklyPay", "1");
					
					new mBankPayTask().execute(jsonobject.toJSONString());
				}
			}
		}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitView();
		InitData();
		getMessage();
	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Returning true consumes BACK, so backKeyDown alone decides where to go; every other key gets
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			backKeyDown();
			flag=true;
		}else
		{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Each call starts a new thread. The resend button stays disabled while one runs, so the UI
	 * cannot start a second one.
	 */
	public void startTime()
	{
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The loop ends once nowtime reaches 0, including when the error dialog sets it to
				// 0 between ticks. The second check under the lock stops a concurrent reset to 0
				// from being lowered to -1.
				while(nowtime>0)
				{
					synchronized(ZJ_CHINAMOBILE_PAY_MessageCheck.this) {
						if(nowtime>0)
							nowtime--;
					}
					handler.sendEmptyMessage(TIME_STARTING);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						Log.e("0.0",e.toString());
					}	
				}
				// Resets the counter for the next request before telling the UI thread to
				// re-enable the button.
				nowtime=60;
				handler.sendEmptyMessage(TIME_END);
			}
		}).start();
	}
	/**
	 * Posts the code request built by getMessage. A successful reply needs no action, because the
	 * countdown is already running.
	 */
	class MessageCheckTask extends AsyncTask<String,Void, HttpRequestResultUtil>
	{

		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			httprequestresult.rusultdata=params[0];
			try {
				httprequestresult=PhoneAppPayUtil.HttpPostHelper(httprequestresult,ZJ_CHINAMOBILE_PAY_MessageCheck.this);	
			} catch (Exception e) {
				// Any exception from the post is printed and reported to onPostExecute as a null
				// rusultdata.
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
					httprequestresult.rusultdata=null;
				}
			}
			return httprequestresult;
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
				super.onPostExecute(result);
				if(result.rusultdata==null)
				{
					adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);	
					adone.setTitle("服务器未知异常");
					adone.setPositiveButton("确定",  new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							adone.dismiss();
							ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
						}
					});
				}
				else
				{
					// Any ReturnCode containing 0000 counts as success (for example "0000"); any
					// other code builds a dialog titled with ReturnMsg.
					if(!JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000"))
					{
						adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
						adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
						adone.setPositiveButton("确定",  new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								adone.dismiss();
								synchronized(ZJ_CHINAMOBILE_PAY_MessageCheck.this) {
									// Ends the countdown early so the user can request a new code
									// at once; the thread sees the change at its next check,
									// within about a second.
									nowtime=0;
								}
							}
						});
					}
				}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
	}
	/**
	 * Posts the signing request built in onClick. onPreExecute creates a progress dialog, and
	 * onPostExecute dismisses it before handling the reply.
	 */
	class BindTask extends AsyncTask<String,Void, HttpRequestResultUtil>
	{
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			httprequestresult.rusultdata=params[0];
			try {
				httprequestresult=PhoneAppPayUtil.HttpPostHelper(httprequestresult,ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			} catch (Exception e) {
				e.printStackTrace();
				httprequestresult.rusultdata=null;
			}	
			return httprequestresult;
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if (dialog != null)
				dialog.dismiss();
				if(result.rusultdata==null)
				{
					adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);	
					adone.setTitle("服务器未知异常");
					adone.setPositiveButton("确定",  new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							adone.dismiss();
							ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
						}
					});
				}
				else if(result.checkstatus&&JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000"))
				{
					Intent intent=new Intent();
					intent.setClass(ZJ_CHINAMOBILE_PAY_MessageCheck.this, ZJ_CHINAMOBILE_PAY_noterechargemsg.class);
					intent.putExtra("request", jsonobject.toJSONString());
					startActivity(intent);
					ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
				}
				else
				{
					// A server refusal leaves this screen open, so the user can enter the code
					// again.
					adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
					adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
					adone.setPositiveButton("确定",  new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							adone.dismiss();
						}
					});
				}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			dialog.setTitle("充值宝签约连接中...      ");
		}
		
	}
	/**
	 * Posts the payment request built in onClick and maps the reply's Status to a dialog.
	 */
	class mBankPayTask extends AsyncTask<String, Void, HttpRequestResultUtil> {
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
		private SpannableString msp;

		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			httprequestresult.rusultdata = params[0];
			try {
				httprequestresult = PhoneAppPayUtil.HttpPostHelper(
						httprequestresult, ZJ_CHINAMOBILE_PAY_MessageCheck.this);

			} catch (Exception e) {
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
					httprequestresult.rusultdata = null;
				}
			}

			return httprequestresult;
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if (dialog != null)
				dialog.dismiss();
			if (result.rusultdata == null) {
				adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
				adone.setTitle("服务器未知异常");
				adone.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						adone.dismiss();
						ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
					}
				});
			} else {
				// Branches: a ReturnCode without 0000 shows ReturnMsg and keeps the screen open;
				// success without BusiData shows a generic error and closes; success with BusiData
				// switches on Status.
				if (JSON.parseObject(result.rusultdata).getJSONObject("AdvPay")
						.getJSONObject("PubInfo").getString("ReturnCode")
						.contains("0000")) {
					if (JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay")
							.getJSONObject("BusiData") != null) {
						
						// For Status 0, the reply's AdvPay is reused as a result record.
						// TransactionId comes from cardinfostr's PaySeq, BusiCode becomes 3027 and
						// AppSignature is cleared, and the record is wrapped back under AdvPay
						// into httprequestresult.rusultdata before the dialog is built.
						if (JSON.parseObject(result.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData").getString("Status").equals("0")) {
							JSONObject advPay=JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay");
							String transactionid=JSON.parseObject(cardinfostr).getJSONObject("AdvPay").getJSONObject("BusiData").getString("PaySeq");
							advPay.getJSONObject("BusiData").put("TransactionId", transactionid);
							advPay.getJSONObject("BusiData").put("Status", JSON.parseObject(result.rusultdata).getJSONObject("AdvPay")
									.getJSONObject("BusiData").getString("Status"));
							advPay.getJSONObject("PubInfo").put("BusiCode","3027");
							// Putting null keeps the key in the map, but fastjson's default
							// toJSONString leaves null values out, so the wrapped string has no
							// AppSignature.
							advPay.getJSONObject("BusiData").put("AppSignature",null);
							httprequestresult.rusultdata="{\"AdvPay\":"+advPay.toJSONString()+"}";
							adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
							adone.setTitle("支付成功");
							adone.setTitleText();
							adone.setTitleSize(24);
							adone.setPositiveButton("确定",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											adone.dismiss();
											ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
										}
									});
						} else if(JSON.parseObject(result.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData").getString("Status").equals("1")){
							// Statuses 1, 2 and 3 each show the reply's StatusInfo and close the
							// screen on OK; any other Status value builds no dialog at all.
							adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
							adone.setTitle(JSON.parseObject(result.rusultdata)
									.getJSONObject("AdvPay")
									.getJSONObject("BusiData").getString("StatusInfo"));
							adone.setPositiveButton("确定",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											adone.dismiss();
											ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
										}
									});
						}
						else if(JSON.parseObject(result.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData").getString("Status").equals("2"))
						{
							adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
							adone.setTitle(JSON.parseObject(result.rusultdata)
									.getJSONObject("AdvPay")
									.getJSONObject("BusiData").getString("StatusInfo"));
							adone.setPositiveButton("确定",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											adone.dismiss();
											ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
										}
									});
						}
						else if(JSON.parseObject(result.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData").getString("Status").equals("3"))
						{
							adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
							adone.setTitle(JSON.parseObject(result.rusultdata)
									.getJSONObject("AdvPay")
									.getJSONObject("BusiData").getString("StatusInfo"));
							adone.setPositiveButton("确定",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											adone.dismiss();
											ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
										}
									});
						}
					} else {
						// The reply reported success but had no BusiData, so the outcome is
						// unknown; the screen closes on OK.
						adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
						adone.setTitle("系统未知异常");
						adone.setPositiveButton("确定", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										adone.dismiss();
										ZJ_CHINAMOBILE_PAY_MessageCheck.this.finish();
									}
								});
					}
				} else {
					// A refused payment keeps the screen open for another attempt with a corrected
					// code.
					adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
					adone.setTitle(JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo")
							.getString("ReturnMsg"));
					adone.setPositiveButton("确定", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							adone.dismiss();
						}
					});
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created before the request is sent and dismissed first thing in onPostExecute,
			// whatever the reply was.
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			dialog.setTitle("快捷支付连接中...         ");
		}
	}
}
