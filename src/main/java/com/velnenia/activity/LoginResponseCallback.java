/*
 * Handles the login response for NewLoginActivity. The JSON is parsed into LoginWifiResult, and if
 * checkJson accepts the raw text, the session, the credentials, the city id, the net age, the
 * checkbox choices and two decrypted values are stored under the "user" preferences. It then
 * notifies the application and calls showMasterActivity. Otherwise it toasts the server message.
 * Any exception is logged and swallowed, so a bad response leaves the screen as it was.
 */
package com.velnenia.activity;

import com.velnenia.base.ApplicationEx;
import com.velnenia.base.HomeDefaults;
import com.velnenia.model.LoginWifiResult;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.chinamobile.flow.callback.NetDataCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

final class LoginResponseCallback implements NetDataCallback {
	final NewLoginActivity activity;

	LoginResponseCallback(NewLoginActivity newLoginActivity) {
		super();
		activity = newLoginActivity;
	}

	@Override
	public final void callBackNetData(String url, String responseContent) {
		try {
			String data = responseContent;
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			// Parsing happens before checkJson, so a malformed body throws here and ends in the
			// outer catch.
			LoginWifiResult loginResult = gson.fromJson(data, LoginWifiResult.class);
			if (NewLoginActivity.checkJson(data)) {
				HomeDefaults.pendingCount = 1;
				PrefsHelper.putString(activity, "user", "session", loginResult.getSession());
				PrefsHelper.putInt(activity.context, "user", "bsession", 1);
				// Credentials are read from the fields when the response arrives and are trimmed.
				// Edits made while the request was in flight are therefore what gets stored.
				String account = activity.userNameEdit.getText().toString().trim();
				String password = activity.passwordEdit.getText().toString().trim();

				PrefsHelper.putString(activity, "user", "account", account);
				PrefsHelper.putString(activity, "user", "userName", account);
				PrefsHelper.putString(activity, "user", "userPwd", password);

				ApplicationEx.instance.onLogin();

				String cityid =loginResult.getCityid();
				// A null or empty city id is stored as "0".
				if(cityid == null || cityid.length()==0)
				{
					cityid = "0";
				}
				LogUtils.debug("Login.cityid="+cityid);
				PrefsHelper.putString(activity.context, "user", "cityid", cityid);

				// Any exception while reading the net age stores an empty string instead, and
				// login handling continues.
				try
				{
					String netAge  = loginResult.getNetAge();
					PrefsHelper.putString(activity.context, "user", "netAge", netAge);
					LogUtils.debugWithTag("zyf","网龄1："+netAge+"");
				}
				catch(Exception e)
				{
					PrefsHelper.putString(activity.context, "user", "netAge", "");
					LogUtils.debugWithTag("zyf","网龄2："+"");
				}

				if (activity.rememberCheck.isChecked()) {
					PrefsHelper.putBoolean(activity, "user", "remember_pass1", true);
					LogUtils.debugWithTag("记住密码","记住密码");
				} else {
					PrefsHelper.putBoolean(activity, "user", "remember_pass1", false);
				}

				if (activity.autoLoginCheck.isChecked()) {
					PrefsHelper.putBoolean(activity, "user", "auto_login1", true);
					LogUtils.debugWithTag("自动登陆","自动登陆");
				} else {
					PrefsHelper.putBoolean(activity, "user", "auto_login1", false);
				}

				String rondomcode = loginResult.getRandomcode();
				String sKey = loginResult.getSkey();
				String nonce = PrefsHelper.getString2(activity.context, "user", "nonce", "");

				// Both values are decrypted with the nonce that NonceCallback saved, so that
				// callback must have stored it first. If it is absent, "" is passed.
				rondomcode= CommonUtils.decryptNumber(rondomcode, nonce);
				sKey = CommonUtils.decryptNumber(sKey, nonce);

				PrefsHelper.putString(activity.context, "user", "rondomcode", rondomcode);
				PrefsHelper.putString(activity.context, "user", "skey", sKey);


				// These two flags are set true on every successful login, independent of
				// remember_pass1 and auto_login1, which follow the checkboxes.
				PrefsHelper.putBoolean(activity, "user", "remember_pass", true);
				PrefsHelper.putBoolean(activity, "user", "auto_login", true);

				activity.showMasterActivity();
			}
			else
				{
				// String.valueOf turns a null message into the text "null" instead of throwing.
				ToastUtil.showToastText(activity.context, (new StringBuilder(String.valueOf(loginResult.getMsg()))).toString(), false);
			}
		}
		catch (Exception exception) {
			LogUtils.error((new StringBuilder("")).append(exception.toString()).toString());
		}
		return;
	}
}
