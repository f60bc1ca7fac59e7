package com.velnenia.activity;

import com.velnenia.model.LoginWifiResult;
import com.velnenia.login.ResponseHandler;

import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.CommonUtils;

import com.google.gson.Gson;

/**
 * Handles the login reply: stores the session, user name and decrypted keys under "user", then
 * queries the recharge offer for nextStep.
 */
final class LoginCallback extends ResponseHandler {

	private final String userName;
	private final String nextStep;
	final PaymentActivity activity;
	
	LoginCallback(PaymentActivity activity, String username, String nextStep) {
		this.activity = activity;
		this.userName = username;
		this.nextStep = nextStep;
	}

	@Override
	public final void onSuccess(String data) {
		LoginWifiResult result;
		String randomcode;
		String skey;
		try {
		LogUtils.verbose("doLogin.backdata=" + data);
		// An empty reply returns quietly, and any exception below is printed and swallowed, so a
		// failed login never reaches queryRechargeOffer.
		if (data == null || data.length() <= 0) {
			return;
		}
		Gson gson = new Gson();
		result = gson.fromJson(data, LoginWifiResult.class);
		if (result.getResult() == 0) {
			
				PrefsHelper.putString(activity.context,
						"user", "session", result.getSession());
				PrefsHelper.putString(activity.context,
						"user", "userName", userName);
				PrefsHelper.putString(activity.context,
						"user", "account",userName);
				
				randomcode = result.getRandomcode();
				skey = result.getSkey();
				// If reading netAge throws, an empty string is stored instead, so the key is
				// always written.
				try {
					String netAge = result.getNetAge();
					PrefsHelper.putString(activity.context,
							"user", "netAge", netAge);
				} catch (Exception e) {
					PrefsHelper.putString(activity.context,
							"user", "netAge", "");
				}
				// This is the nonce NonceCallback2 stores; it must be saved before this reply is
				// decrypted. An absent one reads as "".
				String nonce =PrefsHelper.getString2(activity.context,
						"user", "nonce", "");
				randomcode = CommonUtils.decryptNumber(randomcode, nonce);
				skey = CommonUtils.decryptNumber(skey, nonce);
				LogUtils.debugWithTag("zyf", "解密后存储的随机串和seky");
				PrefsHelper.putString(activity.context,
						"user", "rondomcode", randomcode);
				PrefsHelper.putString(activity.context,
						"user", "skey", skey);
				// bsession is set to 1 only after all the other keys are written.
				PrefsHelper.putInt(activity.context,
						"user", "bsession", 1);

				
				activity.queryRechargeOffer(nextStep);
		}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
