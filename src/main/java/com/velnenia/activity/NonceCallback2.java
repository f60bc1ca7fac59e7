package com.velnenia.activity;

import com.velnenia.model.Nonce;
import com.velnenia.login.ResponseHandler;

import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.RsaUtils;
import com.velnenia.utils.ToastUtil;

import com.google.gson.Gson;

/**
 * Decrypts the server nonce with an RSA key built from three parts, stores it, then continues with
 * login2.
 */
final class NonceCallback2 extends ResponseHandler {

	private final String nextStep;
	final PaymentActivity activity;

	NonceCallback2(PaymentActivity activity, String nextStep) {
		this.activity = activity;
		this.nextStep = nextStep;
	}

	@Override
	public final void onSuccess(String data) {
		try {
			if (data != null && data.length() > 0) {
				Gson gson = new Gson();
				Nonce nonce =gson.fromJson(data, Nonce.class);
				if (nonce.getResult() == 0) {
					String randoom = nonce.getNonce();
					String deviceprivate = CommonUtils
							.getPrivateKey(activity.context);
					String sharedprivate = PrefsHelper
							.getPrivateKey(activity.context);
					String toastprivate = ToastUtil
							.getPrivateKey(activity.context);
					// The parts are joined in the order device, preferences, toast; changing that
					// order changes the key.
					String rsaprivate = deviceprivate + sharedprivate
							+ toastprivate;
					LogUtils.debugWithTag("zyf", "解密前的随机字符串nance:：" + randoom);
					try {
						randoom = RsaUtils.decryptRsa(randoom, rsaprivate);
						LogUtils.debugWithTag("zyf",
								"解密后的随机字符串nance:：");

						PrefsHelper
								.putString(
										activity.context,
										"user", "nonce", randoom);
					} catch (Exception ex) {
						LogUtils.debugWithTag("zyf", nonce.getMsg());
						return;
					}
					
					// Reached only on result 0 with a decrypted nonce; other results and any
					// exception end the chain without a message.
					activity.login2(nextStep);
				}
			}
		} catch (Exception e) {
		}
	}
}
