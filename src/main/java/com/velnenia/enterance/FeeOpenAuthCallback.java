/*
 * Handles the reply to a request sent for one phone number with fee and monthly switch values. On
 * success it stores both values under phone-suffixed keys in message_center and resets the
 * activity's pageCount. On a 1005 or 1007 failure it sends a signed auth.do request whose
 * MessageTokenCallback stores a new token and calls loadSwitchStatus with the same values. That
 * closes a retry loop bounded by pageCount, the counter PullPushCallback also uses.
 */
package com.velnenia.enterance;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.DeviceInfo;
import com.velnenia.model.PullPush;
import com.velnenia.model.parser.AuthParse;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.DeviceInfoUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

final class FeeOpenAuthCallback
  extends BaseActivity3.DataCallback
{
	FeeOpenAuthCallback(NewMainActivity activity, BaseActivity3 baseActivity, boolean feeOpen, boolean monthOpen, String phone)
	{
         baseActivity.super();
         this.activity = activity;
         this.feeOpen = feeOpen;
         this.monthOpen = monthOpen;
         this.phone = phone;
	}

	@Override
	public final void processData(Object object, boolean status)
			throws Exception
	{
		final PullPush pullPush = (PullPush)object;
		if (status)
		{
			LogUtils.debugWithTag("wdx","===fee_open_"+feeOpen+"     month_open_"+monthOpen);
       		PrefsHelper.putBoolean(this.activity, "message_center", "fee_open_"+phone, feeOpen);
       		PrefsHelper.putBoolean(this.activity, "message_center", "month_open_"+phone, monthOpen);
			activity.pageCount=0;
		}else{
			// Traced with repeated 1005 or 1007 failures: counts 0, 1, 2 and 3 each send one token
			// request and increment. At 4 the counter is reset to 0 with no request, so a round
			// makes at most four retries.
			if(this.activity.pageCount>3){
				this.activity.pageCount=0;
			}else{
				 // Any other failure code ends here without changing pageCount.
				 if(pullPush.getResult()==1005 || pullPush.getResult()==1007 ){
					 // request a new message center token, then retry the switch status
					 TreeMap map = new TreeMap<>();
					 DataRequest request = new DataRequest();
					 Date date = new Date();
					 SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
					 // Plaintext is phone plus a local yyyyMMddHHmmss timestamp, followed by
					 // CommonUtils.getDateString(). A null phone becomes the text "null" through
					 // String.valueOf.
					 String time = new StringBuilder(String.valueOf(phone)).append(format.format(date)).toString();
					 LogUtils.debugWithTag("wdx", " time : " + time);
					 String plain = new StringBuilder(String.valueOf(time)).append(CommonUtils.getDateString()).toString();
					 LogUtils.debugWithTag("wdx", " time : " + plain);
					 String nonce = CommonUtils.generateRandomKey();
					 String version = PrefsHelper.getAppVersion(activity.context);
					 DeviceInfo deviceInfo = DeviceInfoUtils.collectDeviceInfo(activity.context);
					 // The random nonce salts the encryption and is also sent unchanged as its own
					 // parameter.
					 String data = CommonUtils.encryptWithSalt(nonce, plain, "YOUR_AUTH_KEY");
					 WifiInfo connectionInfo = ((WifiManager) activity.getSystemService("wifi")).getConnectionInfo();
					 map.put("cid", "YOUR_CLIENT_ID");
					 map.put("data", data);
					 map.put("nonce", nonce);
					 map.put("imei", deviceInfo.getImei());
					 map.put("dn", deviceInfo.getDeviceName());
					 map.put("ct", "1");
					 map.put("cv", version);
					 // getIpAddress returns an int, so the IP is sent as that int in decimal
					 // rather than in dotted form.
					 map.put("ip", "" + connectionInfo.getIpAddress());
					 map.put("mac", "" + connectionInfo.getMacAddress());
					 request.url = new StringBuilder(String.valueOf(AppConfig.xxzxUrl)).append("auth.do").toString();
					 request.showDialgFlag = false;
					 request.jsonParse = new AuthParse();
					 request.requestParams = new RequestParams(map);
					 LogUtils.debugWithTag("wdx", "===" + request.url);
					 // The activity is passed twice, as the callback's owner and as the outer
					 // instance for its inner-class superclass. The phone and switch values travel
					 // on so the switch step can be repeated.
					 activity.buildData(request, new MessageTokenCallback(activity, activity, phone, feeOpen, monthOpen));
					 activity.pageCount++;
					}
			}
		}
	}

	final NewMainActivity activity;
	private final String phone;
	private final boolean feeOpen;
	private final boolean monthOpen;

}
