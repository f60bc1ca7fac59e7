/*
 * Runs when the user confirms the apply dialog. For a non-null offer, it builds the request
 * parameters from the saved user name and session, fixed values and the offer id. It then derives
 * and encrypts a vcode and passes a DataRequest for OpAssistBills.do to the activity's buildData
 * with a SafeNumMainLoadCallback. Analytics events are recorded whether or not the request was
 * built. The dialog is dismissed in every case, including a null offer or any exception.
 */
package com.velnenia.widget;

import com.velnenia.activity.SafeNumMainActivity;
import com.velnenia.activity.SafeNumMainLoadCallback;
import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.TraceLogger;
import com.chinaMobile.MobileAgent;

import java.util.TreeMap;

import probe.agent.Analytics;

final class ApplyConfirmListener implements ConfirmDialog.ConfirmListener {
    final SafeNumApplyView owner;
    /**
     * The offer that was stored on durationText when apply was pressed.
     */
    private final SafeNumInfo.SafeNumOfferInfo offer;
    /**
     * Kept so onConfirm can close the dialog, because the confirm button does not dismiss it.
     */
    private final ConfirmDialog dialog;

    ApplyConfirmListener(SafeNumApplyView safeNumApplyView, SafeNumInfo.SafeNumOfferInfo offerInfo, ConfirmDialog dialog) {
        this.owner = safeNumApplyView;
        this.offer = offerInfo;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        try {
            // With a null offer, neither the request nor the analytics run; only the dismiss in
            // finally happens.
            if (offer != null) {
                // 你真的要开通
                SafeNumMainActivity safeNumMainActivity = owner.activity;
                String offerId = offer.getOfferid();
                try {
                    // A missing user name or session falls back to an empty string, and that empty
                    // string is sent as is.
                    String userName = PrefsHelper.getString2(safeNumMainActivity.context,
                            "user", "userName", "");
                    String session = PrefsHelper.getString2(safeNumMainActivity.context,
                            "user", "session", "");
                    // The TreeMap keeps the parameters sorted by key.
                    TreeMap<String, String> paramMap = new TreeMap<String, String>();
                    paramMap.put("num", userName);
                    paramMap.put("session", session);
                    paramMap.put("action", "2");
                    paramMap.put("channel", "1");
                    paramMap.put("channelid", "1");
                    paramMap.put("offer_id", offerId);
                    paramMap.put("apply_type", "1");
                    // Plain concatenation: an offer id of "15" gives "2151", and a null offer id
                    // gives "2null1".
                    String vcode_src = "2" + offerId + "1";
                    String vcode = CommonUtils
                            .buildSignSource(safeNumMainActivity.context, vcode_src);
                    String tradeUrl = "OpAssistBills.do";
                    // The sign source is saved under the key "OpAssistBills.do" in the "user"
                    // preferences before encryption, so it stays stored even if encryption throws.
                    PrefsHelper
                            .putString(safeNumMainActivity.context, "user", tradeUrl, vcode);
                    LogUtils.debugWithTag("zyf", "未加密vcode字段：" + vcode);
                    try {
                        vcode = CryptoUtils.encrypt(vcode);

                        LogUtils.debugWithTag("zyf", "加密后vcode字段：" + vcode);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Rethrowing sends control to the outer catch, which drops the whole
                        // request: no vcode parameter is set and buildData is not called.
                        throw e;
                    }
                    paramMap.put("vcode", vcode);
                    DataRequest dataRequest = new DataRequest();
                    dataRequest.url = AppConfig.baseUrl + tradeUrl;
                    dataRequest.showDialgFlag = true;
                    dataRequest.jsonParse = new BaseDataParse();
                    dataRequest.requestParams = new RequestParams(paramMap);
                    // The activity is passed to the callback both as its context and as its owner.
                    safeNumMainActivity.buildData(dataRequest, new SafeNumMainLoadCallback(
                            safeNumMainActivity, safeNumMainActivity));
                } catch (Exception e) {
                    // 请求构建失败时忽略，继续统计
                }
                // This separate try lets the events fire even when building the request failed. An
                // error here is only printed.
                try {
                    Analytics.trackEvent(owner.activity, "shenqinganxinxiaohao_17");
                    MobileAgent.onEvent(owner.activity, "shenqinganxinxiaohao_17");
                    new TraceLogger("zlg").logDebug("native:shenqinganxinxiaohao_17");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            LogUtils.error("" + e.toString());
        } finally {
            // Runs after success, after a null offer and after any exception, so the dialog never
            // stays open after confirm.
            dialog.dismiss();
        }
    }
}
