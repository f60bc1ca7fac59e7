/*
 * Handles the login reply for the floating window. On result 0 it stores the session and netAge,
 * decrypts the random code and skey with the nonce that NonceCallback saved under "user", and
 * stores both. If a main-info request had been blocked, it clears the flag and runs the main-info
 * requests again around a refresh. Any exception, including a JSON parse failure, is printed and
 * the reply is dropped.
 */
package com.velnenia.widget;

import com.velnenia.login.ResponseHandler;
import com.velnenia.model.LoginWifiResult;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.google.gson.Gson;

final class LoginCallback extends ResponseHandler {
    final FloatWindowView mOwner;

    LoginCallback(FloatWindowView floatwindowview) {
        mOwner = floatwindowview;
    }

    @Override
    public void onSuccess(String backData) {
        try {
            // Called before the body is checked, so it runs even when the reply is empty or cannot
            // be parsed.
            mOwner.refreshLoadingVisibility();
            if (backData != null && backData.length() > 0) {
                Gson gson = new Gson();
                LoginWifiResult loginwifiresult = gson.fromJson(backData, LoginWifiResult.class);
                int i = loginwifiresult.getResult();
                if (i == 0) {
                    String session = loginwifiresult.getSession();
                    PrefsHelper.putString(mOwner.getContext(), "user", "session", session);
                    String randomcode = loginwifiresult.getRandomcode();
                    String skey = loginwifiresult.getSkey();
                    // If reading or storing netAge throws, an empty value is stored instead and
                    // the login still completes.
                    try {
                        String netAge = loginwifiresult.getNetAge();
                        PrefsHelper.putString(mOwner.context, "user", "netAge", netAge);
                    } catch (Exception e) {
                        PrefsHelper.putString(mOwner.context, "user", "netAge", "");
                    }
                    // The same stored nonce is the key for both the random code and the skey.
                    String nonce = PrefsHelper.getString2(mOwner.context, "user", "nonce", "");
                    randomcode = CommonUtils.decryptNumber(randomcode, nonce);
                    skey = CommonUtils.decryptNumber(skey, nonce);
                    LogUtils.debugWithTag("zyf", "解密后存储的随机串和seky");
                    PrefsHelper.putString(mOwner.context, "user", "rondomcode", randomcode);
                    PrefsHelper.putString(mOwner.context, "user", "skey", skey);
                    // MainInfoCallback sets hasBlocked on result 9999 before it starts login.
                    // Clearing it first means a later login reply does not repeat the retry.
                    if (mOwner.hasBlocked) {
                        mOwner.hasBlocked = false;
                        mOwner.requestMainInfo(mOwner.pendingAction, false);
                        mOwner.refreshAfterLogin();
                        mOwner.requestMainInfo(mOwner.pendingAction, true);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
