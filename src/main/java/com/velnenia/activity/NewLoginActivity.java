package com.velnenia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.LoginWifiParse;
import com.velnenia.model.parser.NonceParser;
import com.velnenia.receiver.SmsObserver;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.DeviceInfoUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.SmsCodeDialog;
import com.velnenia.utils.ToastUtil;
import com.example.businesshall.R;

import java.util.TreeMap;

/**
 * Login with number and service password (or the SMS random password). The server first hands out
 * a nonce (RSA-encrypted), which salts the password and decrypts the keys of the reply. After the
 * login the screen that asked for it opens (extras skiptype, nativeActivity, nativeParams, url,
 * urltitle, urlParams, id, desc, need_gesture, isBack).
 */
public class NewLoginActivity extends BaseActivity3 implements View.OnClickListener, SmsObserver.PasswordCallback {
	EditText userNameEdit;
	EditText passwordEdit;
	CheckBox rememberCheck;
	CheckBox autoLoginCheck;
	SmsCodeDialog smsDialog;
	private View loginButton;
	private View smsButton;
	private View backButton;
	private SmsObserver smsObserver;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.new_login_activity);
	}

	@Override
	public void initView() {
		userNameEdit = (EditText) findViewById(R.id.login_user);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		rememberCheck = (CheckBox) findViewById(R.id.login_remember);
		autoLoginCheck = (CheckBox) findViewById(R.id.login_auto);
		loginButton = findViewById(R.id.login_submit);
		smsButton = findViewById(R.id.login_sms);
		backButton = findViewById(R.id.login_back);
		// A change of number starts from an empty form; otherwise the last account is filled in,
		// with its password when it was remembered.
		if (!getIntent().getBooleanExtra("change_account", false)) {
			boolean remember = PrefsHelper.getBoolean(this, "user", "remember_pass1", false);
			userNameEdit.setText(PrefsHelper.getString2(this, "user", "account", ""));
			if (remember) {
				passwordEdit.setText(PrefsHelper.getString2(this, "user", "userPwd", ""));
			}
			rememberCheck.setChecked(remember);
			autoLoginCheck.setChecked(PrefsHelper.getBoolean(this, "user", "auto_login1", false));
		}
	}

	@Override
	public void listener() {
		loginButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		rememberCheck.setOnCheckedChangeListener(new RememberPassCheckListener(this));
		autoLoginCheck.setOnCheckedChangeListener(new AutoLoginCheckListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			String account = userNameEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			if (account.length() == 0) {
				ToastUtil.showToastText(this, getString(R.string.login_empty_number), false);
			} else if (password.length() == 0) {
				ToastUtil.showToastText(this, getString(R.string.login_empty_password), false);
			} else {
				preLogin(account);
			}
		} else if (v == smsButton) {
			if (smsObserver == null) {
				smsObserver = new SmsObserver(new Handler(), this, this);
				getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
			}
			smsDialog = new SmsCodeDialog(this, new SmsSendClickListener(this));
			smsDialog.show();
		} else if (v == backButton) {
			finish();
		}
	}

	/**
	 * The 10086 reply with the new password logs in at once.
	 */
	@Override
	public void onPassword(String password) {
		runOnUiThread(new SmsReceivedRunnable(this, password));
	}

	/**
	 * Asks for the nonce of this login; NonceCallback then calls login.
	 */
	void preLogin(String account) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("num", account);
		map.put("imei", DeviceInfoUtils.collectDeviceInfo(this).getImei());
		map.put("versionid", PrefsHelper.getAppVersion(this));
		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "Nonce.do";
		request.showDialgFlag = true;
		request.bCheckSession = false;
		request.jsonParse = new NonceParser();
		request.requestParams = new RequestParams(map);
		buildData(request, new NonceCallback(this, this));
	}

	/**
	 * Sends the password AES-encrypted with the nonce; LoginResponseCallback stores the reply.
	 */
	void login(String account, String password) {
		String nonce = PrefsHelper.getString2(this, "user", "nonce", "");
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userName", account);
		map.put("userPwd", CommonUtils.encryptNumber(password, nonce));
		map.put("imei", DeviceInfoUtils.collectDeviceInfo(this).getImei());
		map.put("versionid", PrefsHelper.getAppVersion(this));
		final DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "Login.do";
		request.showDialgFlag = true;
		request.bCheckSession = false;
		request.jsonParse = new LoginWifiParse();
		request.requestParams = new RequestParams(map);
		buildData(request, new DataCallback() {
			@Override
			public void processData(Object data, boolean ok) throws Exception {
				new LoginResponseCallback(NewLoginActivity.this).callBackNetData(request.url, request.content);
			}
		});
	}

	/**
	 * After a login: the tabs follow it, then the screen that asked opens (or the main screen when
	 * none is open).
	 */
	void showMasterActivity() {
		if (NewMainActivity.instance != null) {
			NewMainActivity.instance.onLogin();
		}
		Intent intent = getIntent();
		String skipType = intent.getStringExtra("skiptype");
		if (skipType != null && skipType.length() > 0) {
			ViewNavHelper.dispatchFromIntent(this, intent);
		} else if (NewMainActivity.instance == null) {
			startActivity(new Intent(this, NewMainActivity.class));
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		if (smsDialog != null && smsDialog.isShowing()) {
			smsDialog.dismiss();
		}
		super.onDestroy();
	}
}
