/*
 * Runs when the user confirms an offer in the delay screen's ConfirmDialog. It builds a signed
 * request to OpAssistBills.do and hands it to the activity's buildData, with SafeNumDelayCallback
 * handling the reply. The parameters go into a TreeMap, so they are kept ordered by key. A vcode
 * is derived from a code string, saved to preferences, encrypted and added as a parameter. The
 * dialog is dismissed whether building succeeds or throws an Exception.
 */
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

final class OfferApplyListener
  implements ConfirmDialog.ConfirmListener
{
  final SafeNumDelayActivity activity;
  private final ConfirmDialog dialog;
  private final SafeNumInfo.SafeNumOfferInfo offer;

  OfferApplyListener(SafeNumDelayActivity activity, SafeNumInfo.SafeNumOfferInfo offer, ConfirmDialog dialog)
  {
    this.activity = activity;
    this.offer = offer;
    this.dialog = dialog;
  }

  @Override
  public final void onConfirm()
  {
    SafeNumDelayActivity delayActivity;
    String offerId;
    // The offer id is read on its own first. If that throws, the error is logged and the dialog
    // closed without any request being built.
    try
    {
      delayActivity = this.activity;
      offerId = this.offer.getOfferid();
    }
    catch (Exception e)
    {
      LogUtils.error("" + e.toString());
      this.dialog.dismiss();
      return;
    }
    try
    {
      // The account number and session come from the user preferences, and each falls back to an
      // empty string when absent.
      String userName = PrefsHelper.getString2(delayActivity.context, "user", "userName", "");
      String session = PrefsHelper.getString2(delayActivity.context, "user", "session", "");
      TreeMap<String, String> params = new TreeMap<String, String>();
      params.put("num", userName);
      params.put("session", session);
      params.put("action", "2");
      params.put("channel", "1");
      params.put("channelid", "1");
      params.put("offer_id", offerId);
      params.put("apply_type", "2");
      // The code wraps the offer id between two "2" characters, so offer id 1001 gives 210012
      // before it is turned into a sign source.
      String code = "2" + offerId + "2";
      String vcode = CommonUtils.buildSignSource(delayActivity.context, code);
      // The unencrypted vcode is kept in preferences under the endpoint name; only the encrypted
      // form is sent.
      PrefsHelper.putString(delayActivity.context, "user", "OpAssistBills.do", vcode);
      try
      {
        // An encryption failure is printed and rethrown. The outer catch then skips the request,
        // and only the dialog dismissal below runs.
        vcode = CryptoUtils.encrypt(vcode);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        throw e;
      }
      params.put("vcode", vcode);
      DataRequest request = new DataRequest();
      request.url = (AppConfig.baseUrl + "OpAssistBills.do");
      request.showDialgFlag = true;
      request.jsonParse = new BaseDataParse();
      request.requestParams = new RequestParams(params);
      // The activity is passed twice: once as the callback's target and once as the BaseActivity3
      // that encloses the inner DataCallback class.
      delayActivity.buildData(request, new SafeNumDelayCallback(delayActivity, delayActivity));
    }
    catch (Exception e)
    {
      // failures while building the request are ignored; the dialog is closed below
    }
    this.dialog.dismiss();
  }
}
