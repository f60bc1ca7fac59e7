/*
 * Handles the reply to the getLoginNumber request for the floating window. An empty body,
 * unparsable JSON, a nonzero result or a request failure all fall back to preLogin with the stored
 * account. A result of 0 stores the session and netAge, decrypts the random code and skey, and
 * stores both. It then retries blocked main-info requests the same way LoginCallback does.
 */
package com.velnenia.widget;

import com.velnenia.login.ResponseHandler;
import com.velnenia.model.MobileLoginResult;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

final class LoginNumberCallback extends ResponseHandler {
    final FloatWindowView mOwner;

    LoginNumberCallback(FloatWindowView floatwindowview) {
        mOwner = floatwindowview;
    }

    @Override
    public void onSuccess(String backData) {
        mOwner.refreshLoadingVisibility();
        if (backData == null || backData.length() <= 0) {
            // The account is read with a null default, so preLogin receives null when no account
            // was saved.
            mOwner.preLogin(PrefsHelper.getString2(mOwner.getContext(), "user", "account", null));
        } else {
            // 请求 getLoginNumber 成功, 登录.
            Gson gson = new Gson();
            MobileLoginResult mobileloginresult;
            try {
                // Only JsonParseException is caught here. Gson returns null for a body such as
                // "null", and the check below handles that case too.
                mobileloginresult = gson.fromJson(backData, MobileLoginResult.class);
            } catch (JsonParseException e) {
                mobileloginresult = null;
            }
            // This falls back whenever parsing failed or the result is not 0. For example, a
            // result of 3 logs and then calls preLogin.
            if (mobileloginresult == null || mobileloginresult != null && mobileloginresult.getResult() != 0) {
                LogUtils.debugWithTag("auto_login", "getLoginNumber failed,begin login...");
                mOwner.preLogin(PrefsHelper.getString2(mOwner.getContext(), "user", "account", null));
            } else {
                String session = mobileloginresult.getSession();
                PrefsHelper.putString(mOwner.getContext(), "user", "session", session);
                String randomcode = mobileloginresult.getRandomcode();
                String skey = mobileloginresult.getSkey();
                try {
                    String netAge = mobileloginresult.getNetAge();
                    PrefsHelper.putString(mOwner.context, "user", "netAge", netAge);
                } catch (Exception e) {
                    PrefsHelper.putString(mOwner.context, "user", "netAge", "");
                }
                // Unlike LoginCallback, this path decrypts with this fixed literal key instead of
                // the stored nonce.
                String scrcode = "YOUR_16_BYTE_KEY";
                randomcode = CommonUtils.decryptNumber(randomcode, scrcode);
                skey = CommonUtils.decryptNumber(skey, scrcode);
                LogUtils.debugWithTag("zyf", "解密后存储的随机串和seky");
                PrefsHelper.putString(mOwner.context, "user", "rondomcode", randomcode);
                PrefsHelper.putString(mOwner.context, "user", "skey", skey);
                // The retry runs only once per block, because the flag is cleared before the
                // main-info requests are sent again.
                if (mOwner.hasBlocked) {
                    mOwner.hasBlocked = false;
                    mOwner.requestMainInfo(mOwner.pendingAction, false);
                    mOwner.refreshAfterLogin();
                    mOwner.requestMainInfo(mOwner.pendingAction, true);
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable, String body) {
        // On a request failure it mirrors the empty-reply case: it refreshes the loading state and
        // then calls preLogin with the stored account.
        mOwner.refreshLoadingVisibility();
        mOwner.preLogin(PrefsHelper.getString2(mOwner.getContext(), "user", "account", null));
    }

}
