/*
 * Receives the sign query reply and shows the payment-success dialog. The reply JSON from
 * "ResultJson" is stored in WXPayEntryActivity.resultData. When BankCardInfo or
 * BindInfo.BindElementInfo arrives as a single object, the reply is rebuilt through the bean
 * classes and Gson so those fields become lists. The final text is read as JsonData. Without
 * BindInfo, a two-button RechargeNoticeDialog offers to open a business or return; otherwise a
 * single-button dialog only confirms. Each button listener closes the payment flow.
 */
package com.example.businesshall.wxapi;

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

final class PayResultParseHandler extends Handler{
    
    @Override
    public final void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        // Each normalising step below rewrites this string, so later steps read the latest
        // version.
        WXPayEntryActivity.resultData.rusultdata = bundle.getString("ResultJson");
        
        String back = WXPayEntryActivity.resultData.rusultdata;
        
        // bodyInfoJson is parsed once from the original reply and is not updated by the rewrites.
        // A reply without AdvPay makes this line throw.
        JSONObject bodyInfoJson = JSON.parseObject(back).getJSONObject("AdvPay").getJSONObject("BusiData");
        try {
            if (bodyInfoJson != null) {
                // Only a probe: when BankCardInfo cannot be read as an array, as with a single
                // object, the exception sends control to the catch block that wraps it.
                bodyInfoJson.getJSONArray("BankCardInfo");
               
            }
        } catch (Exception e) {
            if (bodyInfoJson.getJSONObject("BankCardInfo") != null) {
                    // Reads the one card's fields. For example,
                    // {"UsedBankCardNo":"a","UsedContractNo":"b"} becomes a one-item BankCardInfo
                    // list.
                    String UsedBankCardNo = JSON.parseObject(WXPayEntryActivity.resultData.rusultdata).getJSONObject("AdvPay")
                            .getJSONObject("BusiData").getJSONObject("BankCardInfo").getString("UsedBankCardNo");
                    String UsedContractNo = JSON.parseObject(WXPayEntryActivity.resultData.rusultdata).getJSONObject("AdvPay")
                            .getJSONObject("BusiData").getJSONObject("BankCardInfo").getString("UsedContractNo");
                    List<BankCardInfo> listInfo = new ArrayList<BankCardInfo>();
                    BankCardInfo cardInfo = new BankCardInfo();
                    cardInfo.setUsedBankCardNo(UsedBankCardNo);
                    cardInfo.setUsedContractNo(UsedContractNo);
                    listInfo.add(cardInfo);
                    
                    JSONObject pubInfo = JSON.parseObject(WXPayEntryActivity.resultData.rusultdata).getJSONObject("AdvPay")
                            .getJSONObject("PubInfo");
                    // 新的实体类
                    JsonData data = new JsonData();
                    AdvPayInfo adv = new AdvPayInfo();
                    BusinessInfo busiinfo = new BusinessInfo();
                    // PubInfo is moved from the fastjson tree into the Gson bean by serializing it
                    // to text and parsing that text again.
                    PublicInfo pubInfoInfo = WXPayEntryActivity.gson.fromJson(String.valueOf(pubInfo.toJSONString()), PublicInfo.class);
                    busiinfo.setBankCardInfo(listInfo);
                    adv.setBusiData(busiinfo);
                    adv.setPubInfo(pubInfoInfo);
                    data.setAdvPay(adv);
                    // The rebuilt BusiData holds only the card list, so its other fields, BindInfo
                    // included, are left out. The next step reads BindInfo from bodyInfoJson
                    // instead.
                    WXPayEntryActivity.resultData.rusultdata = WXPayEntryActivity.gson.toJson(data);
            }
        }
        
        
        
        
        
        try {
            if (bodyInfoJson != null) {
                // A second probe: a single-object BindElementInfo, a missing BindInfo or a null
                // bodyInfoJson throws here or on the next line and moves to the catch block.
                bodyInfoJson.getJSONObject("BindInfo").getJSONArray("BindElementInfo");
            }
            if (bodyInfoJson.getJSONObject("BindInfo") != null) {
                // Array case: BindInfo from the original reply is put back into the current
                // BusiData, and the whole message is passed through the Gson beans.
                JSONObject busiInfo = JSON.parseObject(WXPayEntryActivity.resultData.rusultdata).getJSONObject("AdvPay")
                        .getJSONObject("BusiData");
                busiInfo.put("BindInfo", bodyInfoJson.getJSONObject("BindInfo"));
                JSONObject pubInfo = JSON.parseObject(WXPayEntryActivity.resultData.rusultdata).getJSONObject("AdvPay")
                        .getJSONObject("PubInfo");
                // 新的实体类
                JsonData data = new JsonData();
                AdvPayInfo adv = new AdvPayInfo();
                BusinessInfo busiinfo = WXPayEntryActivity.gson.fromJson(String.valueOf(busiInfo.toJSONString()), BusinessInfo.class);
                PublicInfo pubInfoInfo = WXPayEntryActivity.gson.fromJson(String.valueOf(pubInfo.toJSONString()), PublicInfo.class);
                adv.setBusiData(busiinfo);
                adv.setPubInfo(pubInfoInfo);
                data.setAdvPay(adv);
                WXPayEntryActivity.resultData.rusultdata = WXPayEntryActivity.gson.toJson(data);
            }
        } catch (Exception e) {
            // In this catch block a missing BindInfo leaves resultData unchanged; only a present
            // one is rebuilt.
            JSONObject bindInfo = null;
            if (bodyInfoJson != null) {
                bindInfo = bodyInfoJson.getJSONObject("BindInfo");
            }
            if (bindInfo != null) {
                // The single BindElementInfo object becomes the only entry of the element list set
                // on BindCardInfo.
                String BindElementName = bindInfo.getJSONObject("BindElementInfo").getString("BindElementName");
                String BindElementCode = bindInfo.getJSONObject("BindElementInfo").getString("BindElementCode");
                String BindElementValue = bindInfo.getJSONObject("BindElementInfo").getString("BindElementValue");
                String AgreementTypeId = bindInfo.getString("AgreementTypeId");
                String BindState = bindInfo.getString("BindState");
                String ContractNo = bindInfo.getString("ContractNo");
                String BankCardType = bindInfo.getString("BankCardType");
                String BankCardNo = bindInfo.getString("BankCardNo");
                
                List<BindCardElementInfo> listInfo = new ArrayList<BindCardElementInfo>();
                BindCardElementInfo superCardInfo = new BindCardElementInfo();
                
                superCardInfo.setBindElementName(BindElementName);
                superCardInfo.setBindElementCode(BindElementCode);
                superCardInfo.setBindElementValue(BindElementValue);
                listInfo.add(superCardInfo);
                
                JSONObject pubInfo = JSON.parseObject(WXPayEntryActivity.resultData.rusultdata).getJSONObject("AdvPay")
                        .getJSONObject("PubInfo");

                // Cards are read from the current resultData, which is already an array if the
                // first catch block rewrote it. With no BankCardInfo array the loop is skipped and
                // the list stays empty.
                JSONArray array = JSON.parseObject(WXPayEntryActivity.resultData.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData")
                        .getJSONArray("BankCardInfo");
                int bankCardCount = 0;
                List<BankCardInfo> listCardInfo = new ArrayList<BankCardInfo>();
                // For example, an array of two cards gives bankCardCount 0 and 1 and a two-item
                // list.
                while (array != null && bankCardCount < array.size()) {
                    JSONObject info = array.getJSONObject(bankCardCount);
                    String UsedBankCardNo = info.getString("UsedBankCardNo");
                    String UsedContractNo = info.getString("UsedContractNo");
                    BankCardInfo cardInfo = new BankCardInfo();
                    cardInfo.setUsedBankCardNo(UsedBankCardNo);
                    cardInfo.setUsedContractNo(UsedContractNo);
                    listCardInfo.add(cardInfo);
                    bankCardCount++;
                    
                }
                
                // 新的实体类
                JsonData data = new JsonData();
                AdvPayInfo adv = new AdvPayInfo();
                BusinessInfo busiinfo = new BusinessInfo();
                
                BindCardInfo bind = new BindCardInfo();
                
                PublicInfo pubInfoInfo = WXPayEntryActivity.gson.fromJson(String.valueOf(pubInfo.toJSONString()), PublicInfo.class);
                
                bind.setAgreementTypeId(AgreementTypeId);
                bind.setBindState(BindState);
                bind.setContractNo(ContractNo);
                bind.setBankCardNo(BankCardNo);
                bind.setBankCardType(BankCardType);
                bind.setBindElementInfo(listInfo);
                
                busiinfo.setBindInfo(bind);
                busiinfo.setBankCardInfo(listCardInfo);
                adv.setBusiData(busiinfo);
                adv.setPubInfo(pubInfoInfo);
                data.setAdvPay(adv);
                // The rebuilt message holds PubInfo, the card list and the bind details; other
                // BusiData fields of the reply are not carried over.
                WXPayEntryActivity.resultData.rusultdata = WXPayEntryActivity.gson.toJson(data);
            }
            
        }
        
        // The final text is read back as JsonData to choose the dialog. A missing BusiData or a
        // BusiData without BindInfo takes the two-button path.
        JsonData resultInfo = WXPayEntryActivity.gson.fromJson(WXPayEntryActivity.resultData.rusultdata, JsonData.class);
        BusinessInfo resultbusi = resultInfo.getAdvPay().getBusiData();
        if (resultbusi == null || resultbusi.getBindInfo() == null) {
            RechargeNoticeDialog dialog = new RechargeNoticeDialog(WXPayEntryActivity.payActivity, WXPayEntryActivity.resultHandler);
            dialog.setTitle("支付成功");
            // Each listener closes the dialog and finishes WXPayEntryActivity.payActivity and
            // WeixinPayUtil.mactivity. Only "开通业务" first opens
            // ZJ_CHINAMOBILE_NOCLOSE_MainActivity.
            dialog.setPositiveButton("开通业务", new OpenBusinessClickListener(this, dialog));
            dialog.setNegativeButton("返回充值首页", new ReturnToRechargeClickListener(this, dialog));
        } else {
            // 只有确定支付结果
            SingleButtonDialog dialog = new SingleButtonDialog(WXPayEntryActivity.payActivity);
            dialog.setTitle("支付成功");
            dialog.highlightTitle();
            dialog.setTitleLarge();
            // Confirming only closes the dialog and both payment activities.
            dialog.setPositiveButton("确定", new ConfirmDialogClickListener(this, dialog));
            
        }
        super.handleMessage(msg);
    }
    
}
