/*
 * Receives the contract query reply, since ZhifubaoPayNotice gives the query task this class as
 * its handler. It rewrites the reply in httprequestresult.rusultdata so BankCardInfo and
 * BindInfo.BindElementInfo appear as arrays, which the list setters of the bean classes expect,
 * then picks the success dialog. Each rewrite reparses the current string, fills JsonData,
 * AdvPayInfo, BusinessInfo and PublicInfo beans and serialises them with Gson, so a later step
 * sees the earlier step's output. The dialog choice reads only the final string.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.zj.pay.chinamobile.com.view.RechargeNoticeDialog;
import cn.zj.pay.chinamobile.com.view.SingleButtonDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.bean.AdvPayInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BankCardInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BindCardElementInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BindCardInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BusinessInfo;
import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.bean.PublicInfo;

import java.util.ArrayList;
import java.util.List;

// Normalizes the contract query result (single-object BankCardInfo / BindElementInfo become lists)
// and shows the payment-success dialog.
@SuppressLint("HandlerLeak")
class QueryResultHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		// Holds the lone BankCardInfo object when the array read fails; it stays null when the
		// field is already an array.
		JSONObject BankCardInfoString1 = null;
		Bundle data = msg.getData();

		// jobj is the BusiData of this raw reply and is never refreshed, so the BindInfo steps
		// below read the original BindInfo even after the string is rewritten.
		ZhiFuBaoUtil.httprequestresult.rusultdata = data.getString("ResultJson");
		JSONObject jobj = JSON.parseObject(ZhiFuBaoUtil.httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData");
		if (jobj != null) {
			try {
				// throws when BankCardInfo is a single object instead of an array
				jobj.getJSONArray("BankCardInfo");
			} catch (Exception e1) {
				// When BankCardInfo is absent as well, this yields null and the string is left
				// unchanged.
				BankCardInfoString1 = jobj.getJSONObject("BankCardInfo");
				if (BankCardInfoString1 != null) {
					String BankCardList1 = JSON.parseObject(ZhiFuBaoUtil.httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONObject("BankCardInfo")
							.getString("UsedBankCardNo");
					String ContractNo = JSON.parseObject(ZhiFuBaoUtil.httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONObject("BankCardInfo")
							.getString("UsedContractNo");

					// Example: "BankCardInfo":{"UsedBankCardNo":"A","UsedContractNo":"B"} becomes
					// a one-element list holding UsedBankCardNo A and UsedContractNo B.
					List<BankCardInfo> bankCardList = new ArrayList<BankCardInfo>();
					BankCardInfo bankCardInfo = new BankCardInfo();
					bankCardInfo.setUsedBankCardNo(BankCardList1);
					bankCardInfo.setUsedContractNo(ContractNo);

					bankCardList.add(bankCardInfo);

					JSONObject PubInfoString = JSON.parseObject(ZhiFuBaoUtil.httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo");

					JsonData json = new JsonData();
					AdvPayInfo pay = new AdvPayInfo();
					// The new BusinessInfo carries only this card list, so every other BusiData
					// field, BindInfo included, drops out of the rewritten string; the BindInfo
					// steps below put BindInfo back from jobj.
					BusinessInfo busidata = new BusinessInfo();
					PublicInfo info = ZhiFuBaoUtil.gson.fromJson(PubInfoString.toJSONString(), PublicInfo.class);
					busidata.setBankCardInfo(bankCardList);
					pay.setBusiData(busidata);
					pay.setPubInfo(info);
					json.setAdvPay(pay);
					ZhiFuBaoUtil.httprequestresult.rusultdata = ZhiFuBaoUtil.gson.toJson(json);

				}
			}
		}
		try {
			// throws when BindElementInfo is a single object instead of an array
			if (jobj != null) {
				jobj.getJSONObject("BindInfo").getJSONArray("BindElementInfo");
			}
			// With jobj null this call throws, and the catch block finds no BindInfo, so nothing
			// is rewritten.
			if (jobj.getJSONObject("BindInfo") != null) {
				// Reparsing picks up the card rewrite above, and copying BindInfo from jobj
				// restores what that rewrite dropped; the Gson round-trip keeps only the fields
				// BusinessInfo maps.
				JSONObject busiData = JSON.parseObject(ZhiFuBaoUtil.httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData");
				busiData.put("BindInfo", jobj.getJSONObject("BindInfo"));
				JSONObject PubInfoString = JSON.parseObject(ZhiFuBaoUtil.httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo");

				JsonData json = new JsonData();
				AdvPayInfo pay = new AdvPayInfo();
				BusinessInfo busidata = ZhiFuBaoUtil.gson.fromJson(busiData.toJSONString(), BusinessInfo.class);
				PublicInfo info = ZhiFuBaoUtil.gson.fromJson(PubInfoString.toJSONString(), PublicInfo.class);
				pay.setBusiData(busidata);
				pay.setPubInfo(info);
				json.setAdvPay(pay);

				ZhiFuBaoUtil.httprequestresult.rusultdata = ZhiFuBaoUtil.gson.toJson(json);

			}
		} catch (Exception e) {
			// Reached when BindElementInfo is a single object, or when an earlier step in the try
			// threw; a missing BindInfo leaves the string as it is.
			JSONObject bindInfo = null;
			if (jobj != null) {
				bindInfo = jobj.getJSONObject("BindInfo");
			}
			if (bindInfo != null) {
				String BindElementName = bindInfo.getJSONObject("BindElementInfo").getString("BindElementName");
				String BindElementCode = bindInfo.getJSONObject("BindElementInfo").getString("BindElementCode");
				String BindElementValue = bindInfo.getJSONObject("BindElementInfo").getString("BindElementValue");
				String AgreementTypeId = bindInfo.getString("AgreementTypeId");
				String BindState = bindInfo.getString("BindState");
				String ContractNo = bindInfo.getString("ContractNo");
				String BankCardType = bindInfo.getString("BankCardType");
				String BankCardNo = bindInfo.getString("BankCardNo");
				// The single BindElementInfo object becomes a one-element list, as BankCardInfo
				// was turned into one above.
				List<BindCardElementInfo> elementInfo = new ArrayList<BindCardElementInfo>();
				BindCardElementInfo cardElementInfo = new BindCardElementInfo();
				cardElementInfo.setBindElementName(BindElementName);
				cardElementInfo.setBindElementCode(BindElementCode);
				cardElementInfo.setBindElementValue(BindElementValue);
				elementInfo.add(cardElementInfo);

				JSONObject PubInfoString = JSON.parseObject(ZhiFuBaoUtil.httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo");

				// The first step has already made BankCardInfo an array, so it is read as a list
				// here; if it is missing, the loop does not run and the list stays empty.
				JSONArray jarray = JSON.parseObject(ZhiFuBaoUtil.httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONArray("BankCardInfo");

				List<BankCardInfo> bankCardList = new ArrayList<BankCardInfo>();
				for (int i = 0; jarray != null && i < jarray.size(); i++) {
					// jobj is reused as the loop variable; nothing after this block reads it.
					jobj = jarray.getJSONObject(i);
					String BankCardList1 = jobj.getString("UsedBankCardNo");
					String ContractNo1 = jobj.getString("UsedContractNo");
					BankCardInfo bankCardInfo = new BankCardInfo();
					bankCardInfo.setUsedBankCardNo(BankCardList1);
					bankCardInfo.setUsedContractNo(ContractNo1);
					bankCardList.add(bankCardInfo);
				}
				JsonData json = new JsonData();
				AdvPayInfo pay = new AdvPayInfo();
				BusinessInfo busidata = new BusinessInfo();
				// Only the BindInfo fields copied above, the element list, the card list and
				// PubInfo survive this rewrite; other BusiData fields are not carried over.
				BindCardInfo bindcardinfo = new BindCardInfo();
				PublicInfo info = ZhiFuBaoUtil.gson.fromJson(PubInfoString.toJSONString(), PublicInfo.class);
				bindcardinfo.setAgreementTypeId(AgreementTypeId);
				bindcardinfo.setBindState(BindState);
				bindcardinfo.setContractNo(ContractNo);
				bindcardinfo.setBankCardNo(BankCardNo);
				bindcardinfo.setBankCardType(BankCardType);
				bindcardinfo.setBindElementInfo(elementInfo);
				busidata.setBindInfo(bindcardinfo);
				busidata.setBankCardInfo(bankCardList);
				pay.setBusiData(busidata);
				pay.setPubInfo(info);
				json.setAdvPay(pay);

				ZhiFuBaoUtil.httprequestresult.rusultdata = ZhiFuBaoUtil.gson.toJson(json);

			}
		}

		// The final string must still map to a JsonData with AdvPay, or getBusiData throws.
		JsonData jsondata = ZhiFuBaoUtil.gson.fromJson(ZhiFuBaoUtil.httprequestresult.rusultdata, JsonData.class);
		BusinessInfo bankdata = jsondata.getAdvPay().getBusiData();
		// BindInfo present gives a confirm-only dialog whose button finishes the activity;
		// otherwise a RechargeNoticeDialog offers 开通业务 or 返回充值首页.
		if (bankdata != null && bankdata.getBindInfo() != null) {
			SingleButtonDialog signoutdialog = new SingleButtonDialog(ZhiFuBaoUtil.mactivity);
			signoutdialog.setTitle("支付成功");
			signoutdialog.highlightTitle();
			signoutdialog.setTitleLarge();
			signoutdialog.setPositiveButton("确定", new ConfirmDialogClickListener(this, signoutdialog));
		} else {
			// ZhiFuBaoUtil.handler is the NavigationHandler, which opens other activities on codes
			// 2 and 3.
			RechargeNoticeDialog signoutdialog = new RechargeNoticeDialog(ZhiFuBaoUtil.mactivity, ZhiFuBaoUtil.handler);
			signoutdialog.setTitle("支付成功");
			signoutdialog.setPositiveButton("开通业务", new OpenBusinessClickListener(this, signoutdialog));
			signoutdialog.setNegativeButton("返回充值首页", new BackHomeClickListener(this, signoutdialog));

		}

		super.handleMessage(msg);
	}

}
