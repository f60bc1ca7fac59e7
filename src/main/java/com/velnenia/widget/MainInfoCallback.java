/*
 * Handles main-info replies for the floating window in two modes chosen by mIsSend. With mIsSend
 * false, result 0 caches the raw JSON and applies it to the window. Result 9999 marks the window
 * blocked and starts login, whose callbacks later repeat the request. With mIsSend true, result 0
 * updates the youhui image and the stored youhui mark according to mCount. Exceptions are only
 * logged.
 */
package com.velnenia.widget;

import com.velnenia.login.ResponseHandler;
import com.velnenia.model.MainInfo;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.google.gson.Gson;
import com.example.businesshall.R;

final class MainInfoCallback extends ResponseHandler {
    final FloatWindowView mOwner;
    private final boolean mIsSend;
    /**
     * In send mode, 0 copies the reply's mark to the view and storage, 1 stores false, and any
     * other value changes nothing.
     */
    private final int mCount;

    MainInfoCallback(FloatWindowView floatwindowview, boolean issend, int count) {
        mOwner = floatwindowview;
        mIsSend = issend;
        mCount = count;
    }

    @Override
    public void onSuccess(String backData) {
        LogUtils.debug((new StringBuilder("issend=")).append(mIsSend).append(",count=").append(mCount).toString());
        try {
            mOwner.refreshLoadingVisibility();
            if (!mIsSend) {
                Gson gson = new Gson();
                MainInfo maininfo = gson.fromJson(backData, com.velnenia.model.MainInfo.class);
                int i = maininfo.getResult();
                if (i == 0) {
                    // The cache is keyed by the stored userName, so each user name gets its own
                    // copy of the raw reply.
                    PrefsHelper.putString(mOwner.getContext(), "floatdata", PrefsHelper.getString2(mOwner.context, "user", "userName", ""), backData);
                    mOwner.applyMainInfo(backData);
                } else if (i == 9999) {
                    // hasBlocked tells LoginCallback and LoginNumberCallback to request main info
                    // again once login succeeds.
                    mOwner.hasBlocked = true;
                    mOwner.login();
                }
            } else {
                Gson gson = new Gson();
                MainInfo maininfo = gson.fromJson(backData, com.velnenia.model.MainInfo.class);
                int i = maininfo.getResult();
                if (i == 0) {
                    if (mCount == 0) {
                        // A missing mark unboxes from null and throws here. The catch below only
                        // logs it, so the image and the stored flag stay unchanged.
                        Boolean mark = maininfo.getMark();
                        if (mark) {
                            mOwner.youhuiMarked = true;
                            mOwner.youhuiImage.setBackgroundResource(R.drawable.float_youhjui_new);
                        } else {
                            mOwner.youhuiMarked = false;
                            mOwner.youhuiImage.setBackgroundResource(R.drawable.float_youhjui);
                        }
                        // The mark is persisted under "ViewAdaptation" so that it outlives this
                        // reply.
                        PrefsHelper.putBoolean(mOwner.context, "ViewAdaptation", "youhuimark", maininfo.getMark());
                    } else if (mCount == 1) {
                        PrefsHelper.putBoolean(mOwner.context, "ViewAdaptation", "youhuimark", false);
                    }
                } else {
                    i = maininfo.getResult();
                }
            }
        } catch (Exception exception) {
            LogUtils.debugWithTag("pym", (new StringBuilder("error:")).append(exception.toString()).toString());
        }
    }

}
