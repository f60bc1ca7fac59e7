/*
 * First step of login. On success it RSA-decrypts the nonce from the response with a key joined
 * from three helper parts, stores it under "user"/"nonce", then calls activity.login with the
 * trimmed fields. A decryption failure logs the message and returns, so login is not attempted,
 * and an unsuccessful response does nothing.
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Nonce;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.RsaUtils;
import com.velnenia.utils.ToastUtil;

final class NonceCallback extends BaseActivity3.DataCallback {
	final NewLoginActivity activity;

	NonceCallback(NewLoginActivity newLoginActivity, BaseActivity3 baseActivity) {
		baseActivity.super();
		activity = newLoginActivity;
	}

	@Override
	public final void processData(Object result, boolean success)throws Exception
	{
		Nonce nonce = (Nonce)result;
		if(success)
		{
			String data = nonce.getNonce();

			String d1 = CommonUtils.getPrivateKey(activity.context);
			String d2 = PrefsHelper.getPrivateKey(activity.context);
			String d3 = ToastUtil.getPrivateKey(activity.context);
			// The parts are joined in the order d1, d2, d3, and that order determines the key.
			String key = d1 + d2 + d3 ;

			LogUtils.debugWithTag("zyf", "解密前的随机字符串nance:："+data);
			try{
				data = RsaUtils.decryptRsa(data,key);
				// LoginResponseCallback reads this value to decrypt the random code and skey,
				// which is why it is stored before login is called.
				PrefsHelper.putString(activity, "user", "nonce", data);
			}
			catch (Exception ex){
				String msg = nonce.getMsg();
				LogUtils.debugWithTag("zyf", msg);
				return;
			}

			activity.login(activity.userNameEdit.getText().toString().trim(), activity.passwordEdit.getText().toString().trim());

		}
		return;
	}
}
