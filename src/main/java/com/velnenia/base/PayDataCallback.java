/*
 * Handles a payment reply. On success it rebuilds the advPay part of the reply (pubInfo and
 * busiData) into a new PayMentData and serialises it to JSON with Gson. It then starts the payment
 * SDK screen with that JSON in the "test" extra. A failed reply does nothing.
 */
package com.velnenia.base;

import android.content.Intent;

import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;
import com.velnenia.model.Payment;
import com.velnenia.model.Payment.PayMentData;
import com.velnenia.model.Payment.PayMentData.DataContent;
import com.velnenia.model.Payment.PayMentData.DataContent.PayMentData1;
import com.velnenia.model.Payment.PayMentData.DataContent.PayMentData2;
import com.velnenia.utils.LogUtils;
import com.google.gson.Gson;

final class PayDataCallback extends BaseActivity3.DataCallback
{
	final BaseActivity3 host;

	PayDataCallback(BaseActivity3 outer, BaseActivity3 activity)
	{
		outer.super();
		host = activity;
	}

	@Override
	public final void processData(Object result, boolean success)
			throws Exception {
		 Payment PM = (Payment)result;
         if (success) {
             // A null data or advPay throws a NullPointerException out of processData, which is
             // declared to throw.
             PayMentData data = PM.getData();
             PayMentData1 pubInfo = new PayMentData1();
             pubInfo = data.getAdvPay().getPubInfo();
             PayMentData2 busiData = new PayMentData2();
             busiData = data.getAdvPay().getBusiData();
             // Only pubInfo and busiData are copied over, so any other fields of advPay are left
             // out of the JSON passed on.
             DataContent Data = new DataContent();
             Data.setBusiData(busiData);
             Data.setPubInfo(pubInfo);
             PayMentData payData = new PayMentData();
             payData.setAdvPay(Data);
             Gson g = new Gson();
             String pay=g.toJson(payData);
             LogUtils.debugWithTag("zyf","data数据"+pay);
             Intent intent = new Intent();
             intent.setClass(host, ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
             intent.putExtra("test", pay);
             host.startActivity(intent);
         }
	}
       
}
