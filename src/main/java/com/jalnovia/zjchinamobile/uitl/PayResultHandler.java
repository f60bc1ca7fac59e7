/*
 * Receives the Alipay result that PayRunnable posts as code 1 and turns the stored request into a
 * BusiCode 3027 status notice run through ZhifubaoPayNotice. Payfinalresult records the outcome,
 * so that task's onPostExecute can choose between the contract query and the cancel alert. Code 2
 * only shows its object in a toast, and any other code closes the loading dialog.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

class PayResultHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			ZFBResult payResult = new ZFBResult((String) msg.obj);

			String resultStatus = payResult.resultStatus;

			// The notice is built from the JSON now in httpresult.rusultdata, while PaySeq comes
			// from data, the order JSON saved before the 3023 rewrite; both must contain
			// AdvPay.BusiData or these chained calls throw before the loading dialog closes.
			JSONObject advPay = JSON.parseObject(ZhiFuBaoUtil.httpresult.rusultdata).getJSONObject("AdvPay");
			JSONObject packageBusiData = JSON.parseObject(ZhiFuBaoUtil.data).getJSONObject("AdvPay").getJSONObject("BusiData");
			String requestId = packageBusiData.getString("PaySeq");
			JSONObject BusiData = advPay.getJSONObject("BusiData");
			BusiData.put("TransactionId", requestId);
			JSONObject Info = advPay.getJSONObject("PubInfo");
			Info.put("BusiCode", "3027");

			if (ZhiFuBaoUtil.dialog != null) {
				ZhiFuBaoUtil.dialog.progressDialog.dismiss();
			}

			// resultStatus 为“9000”代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// Both branches clear AppSignature, rewrap AdvPay and send the notice; they differ
				// only in Status, 0 here and 1 below, and in the Payfinalresult value.
				advPay.getJSONObject("BusiData").put("Status", "0");
				advPay.getJSONObject("BusiData").put("AppSignature", null);
				String postParam = "{\"AdvPay\":" + advPay.toJSONString() + "}";

				// The notice body overwrites the shared request string, so httpresult no longer
				// holds the 3023 request afterwards.
				ZhiFuBaoUtil.httpresult.rusultdata = postParam;
				ZhiFuBaoUtil.ZhifubaoPayNotice task = new ZhiFuBaoUtil.ZhifubaoPayNotice();
				task.execute(ZhiFuBaoUtil.httpresult);
				ZhiFuBaoUtil.Payfinalresult = true;
			} else {
				advPay.getJSONObject("BusiData").put("Status", "1");
				advPay.getJSONObject("BusiData").put("AppSignature", null);
				String postParam = "{\"AdvPay\":" + advPay.toJSONString() + "}";

				ZhiFuBaoUtil.httpresult.rusultdata = postParam;
				ZhiFuBaoUtil.ZhifubaoPayNotice task = new ZhiFuBaoUtil.ZhifubaoPayNotice();
				task.execute(ZhiFuBaoUtil.httpresult);

				ZhiFuBaoUtil.Payfinalresult = false;
			}
			break;
		}
		case 2: {
			Toast.makeText(ZhiFuBaoUtil.mactivity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
		default:
			if (ZhiFuBaoUtil.dialog != null) {
				ZhiFuBaoUtil.dialog.progressDialog.dismiss();
			}
			break;
		}
	}
}
