/*
 * Manages password settings. It opens the reset-password, change-gesture and change-security
 * screens, and it runs a gesture-lock switch that reports on or off to PswdProtect.do. onResume
 * sets the switch and the change entries from whether a pattern is stored. It also decides from
 * the saved lock time whether the mask view covers the page. Tapping the mask shows a one-button
 * dialog with the reason or the minutes left. logEvent reports each event to a TraceLogger,
 * Analytics and MobileAgent.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velnenia.base.ApplicationEx;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.SystemUtils;
import com.velnenia.utils.TraceLogger;
import com.velnenia.widget.ConfirmDialog;
import com.velnenia.widget.ToggleButton;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;

import java.util.TreeMap;

import probe.agent.Analytics;

// 密码管理
public class PwdActivity extends BaseActivity3 implements View.OnClickListener, ToggleButton.ToggleChanged {

	private View backView;// 返回
	private View titleView;// 页面标题
	private View resetPwdLayout;// 重置密码
	private View changeGestureView;//修改手势密码
	private View changeSecurityView;//修改密保
	private View maskView; 
	private ToggleButton gesturePwdSwitch;// 手势解锁开关
	
	/**
	 * 当前锁定时间
	 */
	private long getLockElapsedMillis(){
		// A negative result means the device clock is now earlier than the saved lock time. With
		// no lock saved (0), it equals the current epoch millis.
		return System.currentTimeMillis() - PrefsHelper.getLockTime(this);
	}

	@Override
	public void initView() {
		backView = findViewById(R.id.tv_commonback);
		titleView = findViewById(R.id.tv_commontitle);
		resetPwdLayout = findViewById(R.id.set_layout1);
		gesturePwdSwitch = (ToggleButton) findViewById(R.id.gesturepwd_switch);
		changeGestureView = findViewById(R.id.change_gesture);
		changeSecurityView = findViewById(R.id.change_security);
		maskView = findViewById(R.id.mask);
	}

	@Override
	public void listener() {
		backView.setOnClickListener(this);
		resetPwdLayout.setOnClickListener(this);
		gesturePwdSwitch.setOnToggleChanged(this);
		changeGestureView.setOnClickListener(this);
		changeSecurityView.setOnClickListener(this);
		maskView.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		((TextView) titleView).setText("密码管理");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:// 返回
			finish();
			break;
		case R.id.set_layout1:// 重置密码
			logEvent(ResetPwdActivity.class.getName() + "_13");
			startActivity(new Intent(this, ResetPwdActivity.class));
			break;
		case R.id.change_gesture:
			//修改手势密码
			logEvent(UnlockGesturePasswordActivity.class.getName() + "_13");
			Intent intent = new Intent(this,UnlockGesturePasswordActivity.class);
			intent.putExtra("type", "change");
			startActivity(intent);
			break;
		case R.id.change_security:
			//修改密保
			logEvent(CheckGestureSecurityActivity.class.getName() + "_13");
			startActivity(new Intent(this, CheckGestureSecurityActivity.class).putExtra("type", "change_security"));
			break;
		case R.id.mask:
			String msg;
			if(PrefsHelper.hasReset(this))
				msg = getResources().getString(R.string.gesture_has_reset_security);
			else
				msg = String.format(getResources().getString(R.string.gesture_locked), 60L - getLockElapsedMillis() / 60000L);
			final ConfirmDialog closeDialog = new ConfirmDialog(this,msg);
			closeDialog.listener = new DialogDismissCallback(this,closeDialog);
			// Only the confirm button is shown.
			closeDialog.hideCancel = true;
			closeDialog.show();
			break;
		case R.id.message_layout://信息推送设置
			startActivity(new Intent(this,MsgSettingActivity.class));
			break;
		}
	}
	
	@Override
	public final void onToggleChanged(View view, boolean toggleActived) {
		// The server is told 6 (off) as soon as the switch moves, before the gesture screen
		// returns. 5 (on) is sent from onActivityResult once a pattern has been stored.
		if(toggleActived){
			logEvent("shoushimima_on_13");
			Intent intent = new Intent();
			intent.putExtra("type", "create");
			intent.setClass(this, CreateGesturePasswordActivity.class);
			// onActivityResult checks for request code 153.
			startActivityForResult(intent, 153);
		}else {
			sendProtectRequest("6");
			logEvent("shoushimima_off_13");
			Intent intent = new Intent(this,UnlockGesturePasswordActivity.class);
			intent.putExtra("type", "close");
			startActivity(intent);
		}
	}
	
	private void sendProtectRequest(String type){
		TreeMap<String,String> paramsMap=new TreeMap<String,String>();
		paramsMap.put("mobilePhone", PrefsHelper.getAccount(this));
		paramsMap.put("imei", SystemUtils.getDeviceId2(this));
		paramsMap.put("channel", "1");
		paramsMap.put("version", PrefsHelper.getAppVersion(this));
		paramsMap.put("type", type);
		paramsMap.put("action", "5");
		
		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "PswdProtect.do";
		// Runs silently with no dialog. EmptyCallback receives the reply.
		request.showDialgFlag = false;
		request.jsonParse = new BaseDataParse();
		request.requestParams = new RequestParams(paramsMap);
		this.buildData(request, new EmptyCallback(this,this));
	}
	
	/**
	 * When the create screen returns, the server is told 5 (on) only if a pattern is now stored.
	 * onResume rereads the stored pattern when this screen comes back.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not consulted. Whether a pattern is now stored decides whether "5" is
		// sent.
		if(requestCode == 153 && ApplicationEx.instance.helper.hasPattern()){
			sendProtectRequest("5");
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		if(ApplicationEx.instance.helper.hasPattern()){
			gesturePwdSwitch.setToggleOn(true);
			changeGestureView.setVisibility(View.VISIBLE);
			changeSecurityView.setVisibility(View.VISIBLE);
			
			// The mask rules: within one hour of a lock, masked. After a reset, masked up to 24
			// hours, then the lock time and reset flag are both cleared. With no reset, the lock
			// is cleared after one hour. A clock set back (negative elapsed) keeps the mask. For
			// example, a lock 2 hours old with a reset stays masked, and one 25 hours old is
			// cleared.
			long elapsed = getLockElapsedMillis();
			long lockTime = PrefsHelper.getLockTime(this);
			
			if(lockTime > 0 && elapsed > 0){
				if(elapsed < 3600000){
					maskView.setVisibility(View.VISIBLE);
				}else if(PrefsHelper.hasReset(this)){
					// 3600000 * 24 is 86,400,000 ms, one day, which fits in an int.
					if(elapsed < 3600000 * 24){
						maskView.setVisibility(View.VISIBLE);
					}else if(elapsed > 3600000 * 24){
						PrefsHelper.setLockTime(this, 0);
						PrefsHelper.setHasReset(this, false);
						maskView.setVisibility(View.GONE);
					}
				}else {
					maskView.setVisibility(View.GONE);
					PrefsHelper.setLockTime(this, 0);
				}
				
			}else if(elapsed < 0){ //手机时间被修改过，屏蔽掉
				maskView.setVisibility(View.VISIBLE);
			}else{
				maskView.setVisibility(View.GONE);
				PrefsHelper.setLockTime(this, 0);
			}
		}
		else {
			// With no stored pattern, lock state has no meaning, so the lock time and reset flag
			// are cleared along with hiding the change entries.
			gesturePwdSwitch.setToggleOff(true);
			changeSecurityView.setVisibility(View.GONE);
			changeGestureView.setVisibility(View.GONE);
			PrefsHelper.setLockTime(this, 0);
			PrefsHelper.setHasReset(this, false);
		}
	}
	
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_pwd);
	}

	private void logEvent(String eventName) {
		new TraceLogger("wpt").logDebug(eventName);
		// Each tracker call has its own try, so a failure in Analytics still lets MobileAgent
		// record the event.
		try {
			Analytics.track(context, eventName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			MobileAgent.onEvent(context, eventName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
