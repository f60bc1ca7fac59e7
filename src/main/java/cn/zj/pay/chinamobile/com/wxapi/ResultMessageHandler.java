/*
 * Handles the query reply, which arrives as a "ResultJson" string in the message Bundle. It stores
 * the reply in WXPayEntryActivity.requestResult and turns a single BankCardInfo object into a
 * one-element list. It then shows a success dialog on WXPayEntryActivity.currentActivity. Without
 * BindInfo the dialog has two buttons, wired to OpenMainClickListener and DismissClickListener;
 * with BindInfo it has one button, wired to DismissFinishClickListener.
 */
package cn.zj.pay.chinamobile.com.wxapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.bean.AdvPayInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BankCardInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BusinessInfo;
import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.bean.PublicInfo;

import cn.zj.pay.chinamobile.com.view.RechargeNoticeDialog;
import cn.zj.pay.chinamobile.com.view.SingleButtonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 此处handler主要负责处理存在返回数据的情况
 */
final class ResultMessageHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		Bundle msgBundle = msg.getData();
		WXPayEntryActivity.requestResult.rusultdata = msgBundle
				.getString("ResultJson");
		// 总数据data
		JSONObject dataJson = JSON.parseObject(
				WXPayEntryActivity.requestResult.rusultdata)
				.getJSONObject("AdvPay").getJSONObject("BusiData");
		// getJSONArray throws when BankCardInfo is a single object, and that exception is what
		// sends control into the rebuild below.
		try {
			// BankCardInfo 为单个对象而非数组时转换为列表
			dataJson.getJSONArray("BankCardInfo");
		} catch (Exception e2) {
			// Each card field is read from a fresh parse. For example,
			// {"UsedBankCardNo":"a","UsedContractNo":"b"} becomes the list
			// [{"UsedBankCardNo":"a","UsedContractNo":"b"}].
			String jsonDataStr = JSON.parseObject(
					WXPayEntryActivity.requestResult.rusultdata)
					.getJSONObject("AdvPay").getJSONObject("BusiData")
					.getJSONObject("BankCardInfo").getString("UsedBankCardNo");
			String jsonDataStr2 = JSON.parseObject(
					WXPayEntryActivity.requestResult.rusultdata)
					.getJSONObject("AdvPay").getJSONObject("BusiData")
					.getJSONObject("BankCardInfo")
					.getString("UsedContractNo");
			// 创建对象并填充
			List<BankCardInfo> list = new ArrayList<BankCardInfo>();
			BankCardInfo bankCardInfo = new BankCardInfo();
			bankCardInfo.setUsedBankCardNo(jsonDataStr);
			bankCardInfo.setUsedContractNo(jsonDataStr2);
			list.add(bankCardInfo);
			// 公共信息
			JSONObject jsonPubInfo = JSON.parseObject(
					WXPayEntryActivity.requestResult.rusultdata)
					.getJSONObject("AdvPay").getJSONObject("PubInfo");
			// The rebuilt reply keeps PubInfo and the other BusiData fields, BindInfo among them,
			// with BankCardInfo replaced by the one-card list.
			JsonData jsonDataTmp = new JsonData();
			AdvPayInfo advpay = new AdvPayInfo();
			// The object is removed before Gson maps BusiData onto BusinessInfo, whose
			// setBankCardInfo takes a list. The one-card list is set afterwards.
			dataJson.remove("BankCardInfo");
			BusinessInfo tmpBusinessInfo = WXPayEntryActivity.gson.fromJson(
							dataJson.toJSONString(),
							BusinessInfo.class);
			PublicInfo publicInfo = WXPayEntryActivity.gson.fromJson(
							jsonPubInfo.toJSONString(),
							PublicInfo.class);
			tmpBusinessInfo.setBankCardInfo(list);
			advpay.setBusiData(tmpBusinessInfo);
			advpay.setPubInfo(publicInfo);
			jsonDataTmp.setAdvPay(advpay);
			// The stored reply becomes Gson's serialization, so its field names follow the bean
			// classes and null fields are left out.
			WXPayEntryActivity.requestResult.rusultdata = WXPayEntryActivity.gson
					.toJson(jsonDataTmp);
		}

		// 提示对话框
		if (WXPayEntryActivity.gson.fromJson(
				WXPayEntryActivity.requestResult.rusultdata,
				JsonData.class).getAdvPay().getBusiData().getBindInfo() == null) {
			RechargeNoticeDialog dialog = new RechargeNoticeDialog(
					WXPayEntryActivity.currentActivity,
					WXPayEntryActivity.navigationHandler);
			dialog.setTitle("支付成功");
			// Both buttons hold this dialog so they can dismiss it before finishing
			// currentActivity.
			dialog.setPositiveButton("开通业务", new OpenMainClickListener(
					ResultMessageHandler.this, dialog));
			dialog.setNegativeButton("返回充值首页", new DismissClickListener(
					ResultMessageHandler.this, dialog));
		} else {
			SingleButtonDialog submitDialog = new SingleButtonDialog(
					WXPayEntryActivity.currentActivity);
			submitDialog.setTitle("支付成功");
			submitDialog.highlightTitle();
			submitDialog.setTitleLarge();
			submitDialog.setPositiveButton("确定",
					new DismissFinishClickListener(
							ResultMessageHandler.this, submitDialog));
		}
		// super is called last. The base Handler.handleMessage does nothing, so this order changes
		// nothing.
		super.handleMessage(msg);
	}
}
