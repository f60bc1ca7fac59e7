/*
 * Finishes a mobile login. When the server call succeeds, it decrypts the login number and two
 * server values and stores them with the session in the user preferences. Then, if a target class
 * was given, it navigates there through ViewNavHelper. The WebviewActivity target reads its
 * routing data from skipParams split on _dna_, and any other target gets at most one key=value
 * parameter.
 */
package com.velnenia.enterance;

import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.model.MobileLoginResult;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;

final class LoginResultCallback extends BaseActivity3.DataCallback {
	final NewMainActivity mainActivity;
	private final String loginNumber;
	private final String targetClassName;
	private final String skipParams;

	LoginResultCallback(NewMainActivity activity, BaseActivity3 outer, String number, String targetClass, String params) {
		outer.super();
		this.mainActivity = activity;
		this.loginNumber = number;
		this.targetClassName = targetClass;
		this.skipParams = params;
	}

	@Override
	public final void processData(Object data, boolean success) throws Exception {
		MobileLoginResult result = (MobileLoginResult) data;

		if (success) {
			String session = result.getSession();

			// 存储session
			String number = CommonUtils.decryptWithSalt(loginNumber, result.getEnc_line_id(), "YOUR_DECRYPT_KEY");

			// number is loginNumber decrypted with the response's enc_line_id; it is saved as both
			// userName and account.
			LogUtils.debug("getLoginNumber.backdata.number=" + number);
			PrefsHelper.putString(mainActivity.context, "user", "session", session);
			PrefsHelper.putString(mainActivity.context, "user", "userName", number);
			PrefsHelper.putString(mainActivity.context, "user", "account", number);

			String rondomcode = result.getRandomcode();
			String skey = result.getSkey();

			String randombyte = CommonUtils.decryptNumber(rondomcode, "YOUR_DECRYPT_KEY");
			String sftem = CommonUtils.decryptNumber(skey, "YOUR_DECRYPT_KEY");
			LogUtils.debugWithTag("zyf", "解密后存储的随机串和seky");
			PrefsHelper.putString(mainActivity.context, "user", "rondomcode", randombyte);
			PrefsHelper.putString(mainActivity.context, "user", "skey", sftem);
			PrefsHelper.putInt(mainActivity.context, "user", "bsession", 1);

			// A null or empty target skips navigation, and the login data stored above stays in
			// place.
			if (targetClassName != null && targetClassName.length() > 0) {
				if ("com.velnenia.activity.WebviewActivity".equals(targetClassName)) {
					// URL跳转
					if (skipParams != null && skipParams.length() > 0) {
						try {
							LogUtils.debug("skipToTargetActivity.type=" + skipParams);
							// Part 0 is ignored. Parts 1 and 2 are passed to navigate, and an
							// optional non-empty part 3 is appended to pid=5 with each _and_
							// turned into &. For example, x_dna_A_dna_B_dna_a=1_and_b=2 gives A, B
							// and pid=5&a=1&b=2.
							String[] split = skipParams.split("_dna_");
							if (split.length >= 3) {
								String query = "pid=5";

								if (split.length >= 4) {
									if (split[3] != null && split[3].length() > 0) {
										if (split[3].contains("_and_")) {
											split[3] = split[3].replaceAll("_and_", "&");
											query = query + "&" + split[3];
										} else {
											query = query + "&" + split[3];
										}
									}
								}

								ViewNavHelper.navigate(mainActivity, "1", "2", "", "", split[1], split[2], query);
							} else if (split.length == 2) {
								ViewNavHelper.navigate(mainActivity, "1", "2", "", "", split[1], "", "pid=5");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					if (skipParams != null && skipParams.length() > 0) {
						// skipParams is split on the literal "value" and rejoined as key=value, so
						// "idvalue42" becomes "id=42". Without text after "value", no parameter
						// is passed.
						String[] split = skipParams.split("value");
						ViewNavHelper.navigate(mainActivity, "1", "1", targetClassName, split.length > 1 ? split[0] + "=" + split[1] : "", "", "", "");
					} else {
						LogUtils.debugWithTag("pym123", "跳转TargetActivity=" + targetClassName);
						ViewNavHelper.navigate(mainActivity, "1", "1", targetClassName, "", "", "", "");
					}
				}
			}
		}
	}
}
