package com.velnenia.activity;

import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.widget.ConfirmDialog;

import java.util.TreeMap;

/**
 * Confirm handler for applying a safe-number offer. It builds and sends the apply request, and the
 * dialog is closed on every path.
 */
final class OfferApplyListener
  implements ConfirmDialog.ConfirmListener
{
  final SafeNumDelayActivity activity;
  private final ConfirmDialog dialog;
  private final SafeNumInfo.SafeNumOfferInfo offer;

  OfferApplyListener(SafeNumDelayActivity paramSafeNumDelayActivity, SafeNumInfo.SafeNumOfferInfo paramSafeNumOfferInfo, ConfirmDialog paramConfirmDialog)
  {
    this.activity = paramSafeNumDelayActivity;
    this.offer = paramSafeNumOfferInfo;
    this.dialog = paramConfirmDialog;
  }

  @Override
  public final void onConfirm()
  {
    SafeNumDelayActivity localSafeNumDelayActivity;
    String str1;
    // If the offer id cannot be read, no request is sent and the dialog is closed right away.
    try
    {
      localSafeNumDelayActivity = this.activity;
      str1 = this.offer.getOfferid();
    }
    catch (Exception localException1)
    {
      LogUtils.error("" + localException1.toString());
      this.dialog.dismiss();
      return;
    }
    try
    {
      String str2 = PrefsHelper.getString2(localSafeNumDelayActivity.context, "user", "userName", "");
      String str3 = PrefsHelper.getString2(localSafeNumDelayActivity.context, "user", "session", "");
      // TreeMap keeps the parameters in sorted key order.
      TreeMap<String, String> localTreeMap = new TreeMap<String, String>();
      localTreeMap.put("num", str2);
      localTreeMap.put("session", str3);
      localTreeMap.put("action", "2");
      localTreeMap.put("channel", "1");
      localTreeMap.put("channelid", "1");
      localTreeMap.put("offer_id", str1);
      localTreeMap.put("apply_type", "2");
      // The sign source wraps the offer id in "2" on both sides; offer id "100" gives "21002".
      String str4 = "2" + str1 + "2";
      String str5 = CommonUtils.buildSignSource(localSafeNumDelayActivity.context, str4);
      // The sign source is stored under the action name before it is encrypted, so the stored
      // value is the unencrypted one.
      PrefsHelper.putString(localSafeNumDelayActivity.context, "user", "OpAssistBills.do", str5);
      try
      {
        str5 = CryptoUtils.encrypt(str5);
      }
      catch (Exception localException2)
      {
        localException2.printStackTrace();
        throw localException2;
      }
      localTreeMap.put("vcode", str5);
      DataRequest localDataRequest = new DataRequest();
      localDataRequest.url = (AppConfig.baseUrl + "OpAssistBills.do");
      localDataRequest.showDialgFlag = true;
      localDataRequest.jsonParse = new BaseDataParse();
      localDataRequest.requestParams = new RequestParams(localTreeMap);
      // The result is handled by SafeNumDelayCallback, which closes this screen on success.
      localSafeNumDelayActivity.buildData(localDataRequest, new SafeNumDelayCallback(localSafeNumDelayActivity, localSafeNumDelayActivity));
    }
    catch (Exception localException3)
    {
      // failures while building the request are ignored; the dialog is closed below
    }
    // Reached whether or not building the request failed.
    this.dialog.dismiss();
  }
}
