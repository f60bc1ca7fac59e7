package com.velnenia.activity;

import android.util.Log;

import com.velnenia.model.MobileLoginResult;
import com.velnenia.login.ResponseHandler;

import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.CommonUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Tries number-based login. On success it stores the session, number and decrypted keys and
 * queries the offer; every other outcome falls back to preLogin with the stored account.
 */
final class AutoLoginCallback extends ResponseHandler {
	final PaymentActivity activity;
	private final String phoneNumber;

	AutoLoginCallback(PaymentActivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final void onSuccess(String response) {
		LogUtils.verbose("getLoginNumber.backdata=" + response);
		if (response != null && response.length() > 0) {
			Log.v("auto_login", response);
			Gson gson = new Gson();
			MobileLoginResult result;
			try {
				result = gson.fromJson(response,
						MobileLoginResult.class);
			} catch (JsonParseException e) {
				result = null;
			}
			// A null result or a non-zero code falls through to the preLogin call below.
			if (result == null || result.getResult() != 0) {
				LogUtils.debugWithTag("auto_login",
						"getLoginNumber failed,begin login...");

			} else {
				String session = result.getSession();
				// Uses the activity's nonce field, not the nonce stored in preferences.
				String number = CommonUtils.decryptWithSalt(activity.nonce,
						result.getEnc_line_id(), "YOUR_DECRYPTION_KEY");
				LogUtils.debug("getLoginNumber.backdata.number=" + number);
				try {
					String netAge = result.getNetAge();
					PrefsHelper.putString(
							activity.context, "user",
							"netAge", netAge);
				} catch (Exception e) {
					PrefsHelper.putString(
							activity.context, "user",
							"netAge", "");
				}

				PrefsHelper.putString(activity.context,
						"user", "session", session);
				PrefsHelper.putString(activity.context,
						"user", "userName", number);
				PrefsHelper.putString(activity.context,
						"user", "account", number);

				String randomcode = result.getRandomcode();
				String skey = result.getSkey();
				randomcode = CommonUtils.decryptNumber(randomcode,
						"YOUR_DECRYPTION_KEY");

				skey = CommonUtils.decryptNumber(skey, "YOUR_DECRYPTION_KEY");
				LogUtils.debugWithTag("zyf", "解密后存储的随机串和seky");
				PrefsHelper.putString(activity.context,
						"user", "rondomcode", randomcode);
				PrefsHelper.putString(activity.context,
						"user", "skey", skey);
				PrefsHelper.putInt(activity.context,
						"user", "bsession", 1);

				activity.queryRechargeOffer(phoneNumber);
				// This return is the only way to skip the fallback; an empty response also ends in
				// preLogin.
				return;
			}
		}
		activity.preLogin(PrefsHelper.getString2(
				activity.context, "user", "account", null),
				phoneNumber);
	}

	@Override
	public final void onFailure(Throwable e, String response) {
		// A network failure takes the same fallback as a rejected reply.
		activity.preLogin(PrefsHelper.getString2(
				activity.context, "user", "account", null),
				phoneNumber);
	}
}
