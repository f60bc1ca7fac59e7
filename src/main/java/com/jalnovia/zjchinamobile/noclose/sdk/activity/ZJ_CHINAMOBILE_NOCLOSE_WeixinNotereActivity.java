/*
 * Shows a screen that reads a request JSON, an account code and an amount from the launching
 * intent, shows the account code, and links the bracketed agreement title to
 * ZJ_CHINAMOBILE_NOCLOSE_WeixinXieyi. Tapping the open button rewrites the request JSON with fixed
 * business values and the amount, stores it in the shared HttpRequestResultUtil, and passes that
 * to ZJ_CHINAMOBILENOCLOSE_WeiXinQianYueTask. onCreate must request the custom title before
 * initView sets the content view. initData must run before initView so the account code is ready
 * to show. Both the back button and the back key just finish the activity.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.sdk.util.Clickable;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_WeiXinQianYueTask;
import com.google.gson.Gson;

public class ZJ_CHINAMOBILE_NOCLOSE_WeixinNotereActivity extends Activity {

	private String requeststr;
	private String resultstr;
	private String accountCode;
	private String AutoAmount;
	private TextView zjchinanoclose_updataweixin_phone;
	private TextView zjchinamobilenoclose_updataweixin_querenshu;
	private Button zjchinamobilenoclose_weixinnotere_openbutton;
	private boolean isUpdataNotere;
	private SpannableString msp;
	/**
	 * One instance is reused for every tap; each tap overwrites its rusultdata before handing it
	 * to a new task.
	 */
	HttpRequestResultUtil httpRequestResultUtil = new HttpRequestResultUtil();
	private ImageButton noclose_back;
	private Gson gson = new Gson();

	/**
	 * The title bar button and the hardware back key both end here.
	 */
	public void backKeyDown() 
	{

		finish();

	}

	/**
	 * Parses the original RequestStr on every call, so repeated taps start from the same input
	 * instead of stacking edits. It then sets IsAuto to "1", BusiCode to "3042", AgreementType to
	 * "13", BankCode to "WX" and AutoAmount to the intent's value, and reserializes. By default
	 * Gson drops null fields, so a missing AutoAmount extra removes that key. With a null
	 * RequestStr fromJson returns null, and that null, or JSON lacking AdvPay, BusiData or
	 * PubInfo, makes the chained calls throw NullPointerException.
	 */
	public String getRequeststr() {
			JsonData jsonData = gson.fromJson(requeststr,
					JsonData.class);
			jsonData.getAdvPay().getBusiData().setIsAuto("1");
			jsonData.getAdvPay().getPubInfo().setBusiCode("3042");
			jsonData.getAdvPay().getBusiData().setAutoAmount(AutoAmount);
			jsonData.getAdvPay().getBusiData().setAgreementType("13");
			jsonData.getAdvPay().getBusiData().setBankCode("WX");
			
			return gson.toJson(jsonData);
	}

	/**
	 * Any extra absent from the intent leaves its field null; only RequestStr is needed later, by
	 * getRequeststr.
	 */
	public void initData() {
		Intent intent = this.getIntent();
		requeststr = intent
				.getStringExtra("RequestStr");
		resultstr = intent.getStringExtra("ResultStr");
		accountCode = intent
				.getStringExtra("AccountCode");
		AutoAmount = intent.getStringExtra("AutoAmount");
	}

	/* 初始化所属控件 */

	public void initView() {

		setContentView(MResource.getIdByName(getApplication(), "layout",
				"zjchinamobilenoclose_updataweixin"));
		// Applies the custom title layout; this works only because onCreate requested
		// FEATURE_CUSTOM_TITLE before setContentView ran.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(getApplication(), "layout",
						"zjchinamobilenoclose_theme"));
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id",
				"zjchinamobilenoclose_titleCenterView"))).setText("开通免密支付");
		noclose_back = (ImageButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilenoclose_back"));
		noclose_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyDown();
			}
		});

		zjchinanoclose_updataweixin_phone = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinanoclose_updataweixin_phone"));
		zjchinanoclose_updataweixin_phone.setText(accountCode);
		zjchinamobilenoclose_updataweixin_querenshu = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_updataweixin_querenshu"));
		zjchinamobilenoclose_weixinnotere_openbutton = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilenoclose_weixinnotere_openbutton"));
		msp = new SpannableString("同意《扣款授权确认书》");

		// Indices 2 to 11 cover 《 through 》 in the 11-character text, so only the bracketed title
		// is tappable and 同意 stays plain; if the text is edited, these indices must be changed to
		// match.
		msp.setSpan(new Clickable(Color.parseColor("#468CCA"),
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent();
						intent.setClass(
								ZJ_CHINAMOBILE_NOCLOSE_WeixinNotereActivity.this,
								ZJ_CHINAMOBILE_NOCLOSE_WeixinXieyi.class);
						startActivity(intent);

					}

				}), 2, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		zjchinamobilenoclose_updataweixin_querenshu.setText(msp);
		// LinkMovementMethod makes the TextView pass taps to clickable spans in its text; without
		// it, the title link would not respond.
		zjchinamobilenoclose_updataweixin_querenshu.setMovementMethod(LinkMovementMethod.getInstance());

		zjchinamobilenoclose_weixinnotere_openbutton
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(
								ZJ_CHINAMOBILE_NOCLOSE_WeixinNotereActivity.this,
								"开通免密支付", Toast.LENGTH_LONG).show();

						// Each tap builds the request anew and starts another task, which receives
						// this activity and the shared util holding the JSON.
						httpRequestResultUtil.rusultdata = getRequeststr();
						new ZJ_CHINAMOBILENOCLOSE_WeiXinQianYueTask(
								ZJ_CHINAMOBILE_NOCLOSE_WeixinNotereActivity.this)
						.execute(new HttpRequestResultUtil[] { httpRequestResultUtil });
					}

				});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView in initView, because Android rejects window features
		// requested after the content is set.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		initData(); // 初始化数据
		initView(); // 初始化所属控件

	}

	/**
	 * Back is consumed and sent to backKeyDown, and returning true keeps the default back handling
	 * from running; other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backKeyDown();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

}
