/*
 * Handles the server's reply to a scanned QR code and decides where the capture activity goes
 * next. A failed request, an empty reply, a nonzero result or an exception while parsing or
 * routing each close the loading dialog and run the activity's version check. A reply mentioning
 * AdvPay is repacked and sent to a payment activity for a result. Any other reply is parsed into
 * QRCodeInfo, and its underscore-separated data picks a screen by part count and business type.
 * The activity's code, serialId and isBack fields feed every navigation call.
 */
package com.zbar.lib;

import android.content.Intent;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_mainactivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.login.ResponseHandler;
import com.velnenia.model.QRCodeInfo;
import com.velnenia.utils.LoadingDialogManager;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.google.gson.Gson;

final class QrResultHandler
  extends ResponseHandler
{
  final CaptureActivity activity;
  
  QrResultHandler(CaptureActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onFailure(Throwable throwable, String response)
  {
    // On a failed request the loading dialog closes first, then the activity goes back and runs
    // its version check.
    LoadingDialogManager.instance.dismiss();
    this.activity.goBack();
    this.activity.checkVersion();
  }
  
  @Override
  public final void onSuccess(String response)
  {
    // A null or empty response shows an error, closes the loading dialog and returns at once.
    if ((response == null) || (response.length() <= 0)) {
      ToastUtil.showToastText(this.activity, "获取二维码信息错误！", false);
      LoadingDialogManager.instance.dismiss();
      this.activity.checkVersion();
      return;
    }
    // This is a plain substring test on the raw text, so it runs before any JSON parsing; the
    // branch sits outside the try block, so exceptions from it propagate out of onSuccess instead
    // of reaching the error toast.
    if (response.contains("AdvPay"))
    {
      JSONObject advPay = JSON.parseObject(response).getJSONObject("data").getJSONObject("AdvPay");
      JSONObject pubInfo = JSON.parseObject(response).getJSONObject("data").getJSONObject("AdvPay").getJSONObject("PubInfo");
      JSONObject busiData = JSON.parseObject(response).getJSONObject("data").getJSONObject("AdvPay").getJSONObject("BusiData");
      advPay.put("PubInfo", pubInfo);
      advPay.put("BusiData", busiData);
      // The AdvPay object is rewrapped under a single key, giving
      // {"AdvPay":{...,"PubInfo":{...},"BusiData":{...}}}, and passed as the string extra "test"
      // with request code 100.
      String payRequest = "{\"AdvPay\":" + advPay.toJSONString() + "}";
      LogUtils.debugWithTag("客户端6", payRequest);
      Intent payIntent = new Intent();
      payIntent.setClass(this.activity, ZJ_CHINAMOBILE_PAY_mainactivity.class);
      payIntent.putExtra("test", payRequest);
      this.activity.startActivityForResult(payIntent, 100);
      return;
    }
    Gson parser = new Gson();
    try
    {
      // Gson maps the whole body onto QRCodeInfo; malformed JSON throws here and ends in the catch
      // block's error handling.
      QRCodeInfo info = parser.fromJson(response, QRCodeInfo.class);
      LogUtils.debugWithTag("客户端", "data:" + info.getData());
      // serialId is stored on the activity before the result check because the query strings built
      // below read it back from there.
      this.activity.serialId = info.getSerialid();
      LogUtils.debugWithTag("客户端", "serialid:" + this.activity.serialId);
      if (info.getResult() == 0)
      {
        // The data holds underscore-separated market and product fields
        String[] parts = info.getData().split("_");
        // Three parts are read as market id, an unused middle field and a business type; for
        // example "M1_X_2" routes to the family network screen.
        if (parts.length == 3)
        {
          String marketId = parts[0];
          String businessType;
          if (parts.length == 3) {
            businessType = parts[2];
          } else {
            businessType = "1";
          }
          String desc = info.getDesc();
          // A type of "-1" matches no branch, so nothing is shown and the loading dialog is left
          // as it is.
          if (!businessType.equals("-1"))
          {
            if ((!businessType.equals("0")) && (!businessType.equals("1")))
            {
              // Type 2 opens a native screen with code and serial id, type 3 hands off to
              // VirtualNew, type 6 resets bsession and opens a fixed web page, and any other type
              // only shows an unsupported-service toast.
              if (businessType.equals("2")) {
                ViewNavHelper.dispatchJumpWithBack(this.activity, "1", "1", "com.velnenia.activity.FamilyNetworkActivity", "code=" + this.activity.code + "&serialid=" + this.activity.serialId, "", "", "", this.activity.isBack);
              } else if (businessType.equals("3")) {
                this.activity.VirtualNew();
              } else if (businessType.equals("6")) {
                PrefsHelper.putInt(this.activity, "user", "bsession", 0);
                ViewNavHelper.dispatchJumpWithBack(this.activity, "1", "2", "", "", com.velnenia.config.AppConfig.baseUrl + "sjyyt/chongdingxiang/inside.html?v=6", "4G自选套餐", "type=2&marketid=8010020140611005", this.activity.isBack);
              } else {
                ToastUtil.showToastText(this.activity, "暂时不支持此业务，详询555-0100，谢谢", false);
              }
            }
            else
            {
              // Types 0 and 1 reset bsession to 0 and open the same web page titled with desc;
              // only the query differs, with two specific market ids getting their own v and type
              // values and all others type=3.
              PrefsHelper.putInt(this.activity, "user", "bsession", 0);
              if ("8010020140611005".equals(marketId)) {
                ViewNavHelper.dispatchJumpWithBack(this.activity, "1", "2", "", "", com.velnenia.config.AppConfig.baseUrl + "sjyyt/chongdingxiang/inside.html", desc, "v=6&type=2&marketid=" + marketId, this.activity.isBack);
              } else if ("8010020140611001".equals(marketId)) {
                ViewNavHelper.dispatchJumpWithBack(this.activity, "1", "2", "", "", com.velnenia.config.AppConfig.baseUrl + "sjyyt/chongdingxiang/inside.html", desc, "v=7&type=1&marketid=" + marketId, this.activity.isBack);
              } else {
                ViewNavHelper.dispatchJumpWithBack(this.activity, "1", "2", "", "", com.velnenia.config.AppConfig.baseUrl + "sjyyt/chongdingxiang/inside.html", desc, "v=7&type=3&marketid=" + marketId, this.activity.isBack);
              }
            }
          }
        }
        else if (parts.length == 4)
        {
          // Four parts carry market id, market short id and two product ids; for example
          // "M_S_P1_P2" sends productshortid "P1,P2".
          String marketId = parts[0];
          String marketShortId = parts[1];
          String firstProductId = parts[2];
          String secondProductId = parts[3];
          String productShortId = firstProductId + "," + secondProductId;
          ViewNavHelper.dispatchJumpWithBack(this.activity, "1", "1", "com.velnenia.activity.BusinessEnsureActivity", "code=" + this.activity.code + "&serialid=" + this.activity.serialId + "&marketid=" + marketId + "&marketshortid=" + marketShortId + "&productshortid=" + productShortId, "", "", "", this.activity.isBack);
        }
        else
        {
          // Any other count is read as market id and product short id, so "M_P" passes both and
          // parts past the second are ignored; a single part makes parts[1] throw and ends in the
          // error toast.
          String marketId = parts[0];
          String productShortId = parts[1];
          ViewNavHelper.dispatchJumpWithBack(this.activity, "1", "1", "com.velnenia.activity.BusinessEnsureActivity", "code=" + this.activity.code + "&serialid=" + this.activity.serialId + "&marketid=" + marketId + "&productshortid=" + productShortId, "", "", "", this.activity.isBack);
        }
      }
      else
      {
        // A nonzero result gets the same toast, dialog dismissal and version check as an empty
        // response.
        ToastUtil.showToastText(this.activity, "获取二维码信息错误！", false);
        LoadingDialogManager.instance.dismiss();
        this.activity.checkVersion();
      }
    }
    catch (Exception e)
    {
      // Any exception from parsing or routing, including an index or null error above, gets the
      // same error handling as a nonzero result.
      e.printStackTrace();
      ToastUtil.showToastText(this.activity, "获取二维码信息错误！", false);
      LoadingDialogManager.instance.dismiss();
      this.activity.checkVersion();
    }
  }
}
