/*
 * Message settings screen with four kinds of control: a floating-window switch, an SMS
 * notification switch kept in step with OpLoginSMS.do, three switches that only show a notice, and
 * a warning slider from 0 to 200. logicDispose runs the update check first and may close the
 * screen. It then sets the floating-window switch from the stored flag. When an account is stored,
 * it also shows the SMS row, sets that switch from the local preference and asks the server for
 * the state with action 0. Changing the SMS switch sends action 1 with the opposite of
 * notifyEnabled.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.SendMessageParser;
import com.velnenia.utils.ClickDebouncer;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.TraceLogger;
import com.velnenia.utils.UpdateManager;
import com.velnenia.widget.ToggleButton;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;
import probe.agent.Analytics;

import java.util.TreeMap;

/**
 * 设置
 * 
 *
 */
public class MsgSettingActivity extends BaseActivity3 implements View.OnClickListener, ToggleButton.ToggleListener {
	private ImageView backButton = null;
	private TextView titleText = null;
	private RelativeLayout messageLayout = null;
	ToggleButton messageToggle;
	private ToggleButton llyjToggle, hfcjToggle, tjhdToggle,floatWindowToggle;
	private SeekBar seekBar;
	TextView valueText;
	String account = "";
	boolean notifyEnabled;
	/**
	 * Starts at 0, so the first tap on the SMS switch always passes the 10-second check in
	 * onClick.
	 */
	private long lastClickTime;// 点击短信上一次点击的时间
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_set);
	}

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		llyjToggle = (ToggleButton) findViewById(R.id.img_llyj);
		hfcjToggle = (ToggleButton) findViewById(R.id.img_hfcjxx);
		tjhdToggle = (ToggleButton) findViewById(R.id.img_tjhdxx);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		valueText = (TextView) findViewById(R.id.tv_more_item_value);
		// The range is set here; the stored warningValue is applied at the end of logicDispose.
		seekBar.setMax(200);
		messageToggle = ((ToggleButton) findViewById(R.id.img_message));
		floatWindowToggle = ((ToggleButton) findViewById(R.id.img_xuanfuchuang));
		titleText = (TextView) findViewById(R.id.tv_commontitle);
		messageLayout = (RelativeLayout) findViewById(R.id.set_layout_message);

	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
		llyjToggle.setOnToggleChanged(this);
		hfcjToggle.setOnToggleChanged(this);
		tjhdToggle.setOnToggleChanged(this);
		messageToggle.setOnToggleChanged(this);
		floatWindowToggle.setOnToggleChanged(this);
		seekBar.setOnSeekBarChangeListener(new WarningSeekBarListener(this));
	}

	@Override
	public void logicDispose() {
		titleText.setText("消息设置");

		// When the update check returns false, the screen closes before any switch or request is
		// set up.
		if(!UpdateManager.getInstance().checkUpdate(this, this)){
			finish();
			return;
		}

		boolean isFlowWindowShown = CommonUtils.isFlowWindowShown(this);
		if(isFlowWindowShown){
			floatWindowToggle.setToggleOn(true);
		}else{
			floatWindowToggle.setToggleOff(true);
		}
		
		account = PrefsHelper.getString2(MsgSettingActivity.this, "user", "account", "");

		// With no stored account, the SMS row stays hidden and no status request is sent.
		if (account == null||account.length()<=0) {
			messageLayout.setVisibility(View.GONE);
		}else{

			messageLayout.setVisibility(View.VISIBLE);
			// 短信通知
			notifyEnabled = PrefsHelper.getBoolean(context, "sendMessage",
					account, false);
			// The click listener is added only here, so the SMS branch of onClick is reachable
			// only when an account exists.
			messageToggle.setOnClickListener(this);
			if (notifyEnabled) {
				messageToggle.setToggleOn(true);
			} else {
				messageToggle.setToggleOff(true);
			}

			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("num",account);
			treeMap.put("action","0");
			String source = CommonUtils.buildSignSource(context, "0");
			PrefsHelper.putString(
					context,
					"user",
					"OpLoginSMS.do", source);
			LogUtils.debugWithTag("lmq", "未加密vcode字段：" + source);
			// If encryption throws, the method returns here and nothing is sent.
			String signCode = source;
			try {
				signCode = CryptoUtils.encrypt(source);
				LogUtils.debugWithTag("lmq", "加密后vcode字段：" + signCode);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			treeMap.put("vcode",signCode);
			DataRequest dataRequest = new DataRequest();
			dataRequest.url = AppConfig.baseUrl + "OpLoginSMS.do";
			dataRequest.showDialgFlag = true;
			dataRequest.jsonParse = new SendMessageParser();
			dataRequest.requestParams = new RequestParams(treeMap);
			buildData(dataRequest, new MsgNotifyLoadCallback(this, this));
		}
		// Not reached when encryption fails above, because that path returns early; otherwise it
		// runs with or without an account.
		int warningValue = PrefsHelper.getInt(MsgSettingActivity.this, "SmallView", "warningValue", 0);
		seekBar.setProgress(warningValue);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.img_message:
			// A tap within 10000 ms of the last accepted one only shows a toast; an accepted tap
			// records its time before toggling.
			if(System.currentTimeMillis()-lastClickTime<=10*1000){
				ToastUtil.showToastText(context, "开关太频繁，请默念10秒后再试！", false);
				return;
			}
			lastClickTime=System.currentTimeMillis();
			messageToggle.toggle(true);
			break;
		default:
			break;
		}
	}
	@Override
	public final void onToggleChanged(View v, boolean on) {
		switch (v.getId()) {
		 case R.id.img_xuanfuchuang:{
			 trackEvent("img_xuanfuchuang_13");
			 // The flag is flipped from its saved value rather than taken from on, so each change
			 // inverts whatever was stored.
			 boolean isShown = CommonUtils.isFlowWindowShown(this);
			 CommonUtils.saveShowFlowWindow(this,!isShown);
		 }
		 break;
		case R.id.img_message:{
			 TreeMap<String, String> treeMap = new TreeMap<String, String>();
			 treeMap.put("num",account);
			 treeMap.put("action","1");
			 // notify is the opposite of the current state: "0" when notifications are on, "1"
			 // when they are off. notifyEnabled itself is not changed here.
			 String notify = "1";
			 if(notifyEnabled){
				// 关闭通知
				notify = "0";
			 } 
			 treeMap.put("notify",notify);
			 // Action and notify joined for signing: "10" turns notifications off and "11" turns
			 // them on.
			 String actionAndNotify = "1"+notify;
			 String source = CommonUtils.buildSignSource(context, actionAndNotify);
			PrefsHelper.putString(
					context,
					"user",
					"OpLoginSMS.do", source);
			LogUtils.debugWithTag("lmq", "未加密vcode字段：" + source);
			// If encryption throws, the method returns before both the request and the tracking
			// event.
			String signCode = source;
			try {
				signCode = CryptoUtils.encrypt(source);
				LogUtils.debugWithTag("lmq", "加密后vcode字段：" + signCode);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			 }
			treeMap.put("vcode",signCode);
			 DataRequest dataRequest = new DataRequest();
			 dataRequest.url = AppConfig.baseUrl + "OpLoginSMS.do";
			 dataRequest.showDialgFlag = true;
			 dataRequest.jsonParse = new SendMessageParser();
			 dataRequest.requestParams = new RequestParams(treeMap);
			 buildData(dataRequest,new MsgToggleCallback(this,this));
			trackEvent("img_message_13");
		 }
		 break;
		case R.id.img_llyj:{
			ToastUtil.showToastText(this, "该功能敬请期待", false);
			// The switch that was toggled is the one that gets its clicks temporarily disabled.
			ClickDebouncer.disableClickTemporarily(llyjToggle);
		 }
		 break;
		case R.id.img_hfcjxx:{
			ToastUtil.showToastText(this, "该功能敬请期待", false);
			ClickDebouncer.disableClickTemporarily(hfcjToggle);
		 }
		 break;
		case R.id.img_tjhdxx:{
			ToastUtil.showToastText(this, "该功能敬请期待", false);
			ClickDebouncer.disableClickTemporarily(tjhdToggle);
		 }
		 break;
		default:
		 break;
	 }
	}
	

	/**
	 * 埋点
	 */
	private void trackEvent(String eventID){
		// The event is logged first. Each analytics call has its own try, so a failure in one
		// neither stops the other nor reaches the caller.
		new TraceLogger("hwt").logDebug(eventID);
		try {
			Analytics.onEvent(context, eventID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			MobileAgent.onEvent(context, eventID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
