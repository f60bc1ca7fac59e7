/*
 * Handles the getNonce reply for the floating window. On result 0 it builds an RSA key from three
 * parts, decrypts the nonce with it, stores the result under "user" as "nonce", and then starts
 * autoLogin. LoginCallback later reads that stored nonce to decrypt the login reply. A decryption
 * failure logs the server message and stops before autoLogin; other errors are only logged.
 */
package com.velnenia.widget;

import com.velnenia.login.ResponseHandler;
import com.velnenia.model.Nonce;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.RsaUtils;
import com.velnenia.utils.ToastUtil;
import com.google.gson.Gson;

final class NonceCallback extends ResponseHandler {
    final FloatWindowView mOwner;

    NonceCallback(FloatWindowView floatwindowview) {
        mOwner = floatwindowview;
    }

    @Override
    public void onSuccess(String backData) {
        try {
            if (backData != null && backData.length() > 0) {
                Gson gson = new Gson();
                Nonce nonce = gson.fromJson(backData, com.velnenia.model.Nonce.class);
                int i = nonce.getResult();
                if (i == 0) {
                    String nonceStr = nonce.getNonce();
                    // The key is the three getPrivateKey results joined in this fixed order.
                    // String.valueOf turns a null first part into the text "null".
                    String key = (new StringBuilder(String.valueOf(CommonUtils.getPrivateKey(mOwner.context)))).append(PrefsHelper.getPrivateKey(mOwner.context)).append(ToastUtil.getPrivateKey(mOwner.context)).toString();
                    LogUtils.debugWithTag("zyf", "解密前的随机字符串nance:：" + nonceStr);
                    try {
                        nonceStr = RsaUtils.decryptRsa(nonceStr, key);
                        LogUtils.debugWithTag("zyf", "解密后的随机字符串nance:：");
                        PrefsHelper.putString(mOwner.context, "user", "nonce", nonceStr);
                    } catch (Exception e) {
                        LogUtils.debugWithTag("zyf", nonce.getMsg());
                        // Returning here skips autoLogin, so no login is started after a failed
                        // decryption.
                        return;
                    }
                    // 请求 getNonce 成功，执行自动登录流程.
                    mOwner.autoLogin();
                }
            }
        } catch (Exception e) {
            LogUtils.debugWithTag("zyf", "getNonce response handling failed: " + e);
        }
    }
}
