/*
 * Parses the payment result JSON, which arrives in the message bundle under ResultJson, into the
 * activity's typed beans and then shows a success dialog. BankCardInfo and
 * BindInfo.BindElementInfo may each come as a single object or as an array. Single objects are
 * detected and the JSON is rebuilt through the bean classes, so Gson always sees lists. Each
 * rebuilt string overwrites activity.httpResult.rusultdata before the final Gson parse fills
 * responseData, advPayInfo and businessInfo. A result that carries BindInfo gets a one-button
 * dialog; any other result gets a two-button recharge notice.
 */
package cn.zj.pay.chinamobile.com;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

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

import cn.zj.pay.chinamobile.com.view.RechargeNoticeDialog;
import cn.zj.pay.chinamobile.com.view.SingleButtonDialog;

/** 网络请求结果处理 */
final class MessageResultHandler extends Handler {
    /**
     * This is the message-check activity whose httpResult, gson and dialog fields the handler
     * reads and overwrites.
     */
    final ZJ_CHINAMOBILE_PAY_MessageCheck activity;

    MessageResultHandler(ZJ_CHINAMOBILE_PAY_MessageCheck activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle data = msg.getData();
        // The raw string is stored first. Every later step parses it again from this field, so the
        // second rewrite builds on the output of the first.
        activity.httpResult.rusultdata = data.getString("ResultJson");
        // A missing AdvPay throws here. A missing BusiData only leaves jsbodyobject null, and the
        // later null checks cover that case.
        JSONObject jsbodyobject = JSON.parseObject(activity.httpResult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData");
        // 异常处理
        // bankcardinfo对象的数组解析
        if (jsbodyobject != null) {
            try {
                // This line only probes the type. It throws when BankCardInfo is a single object,
                // which sends control to the catch that rewrites it. An array or an absent key
                // passes without change.
                jsbodyobject.getJSONArray("BankCardInfo");
            } catch (Exception e) {
                // "BankCardInfo"为单个对象时，转换为列表
                JSONObject bodybankcarda = jsbodyobject.getJSONObject("BankCardInfo");
                if (bodybankcarda != null) {
                    String banknumber = JSON.parseObject(activity.httpResult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONObject("BankCardInfo").
                            getString("UsedBankCardNo");
                    String agecementno = JSON.parseObject(activity.httpResult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONObject("BankCardInfo")
                            .getString("UsedContractNo");
                    // The single card is wrapped in a one-element list, which is the form
                    // setBankCardInfo takes.
                    List<BankCardInfo> newbank = new ArrayList<>();
                    BankCardInfo decordBank = new BankCardInfo();
                    decordBank.setUsedBankCardNo(banknumber);
                    decordBank.setUsedContractNo(agecementno);
                    newbank.add(decordBank);
                    JSONObject pubjsbodyobj = JSON.parseObject(activity.httpResult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo");
                    // 替换到结果（httpResult）里面去
                    JsonData responseData = new JsonData();
                    AdvPayInfo advPayInfo = new AdvPayInfo();
                    // Only the card list and PubInfo go into the new tree. Every other BusiData
                    // field, BindInfo included, drops out of rusultdata here, and the next block
                    // puts BindInfo back from jsbodyobject.
                    BusinessInfo busiData = new BusinessInfo();
                    PublicInfo pubInfo = activity.gson.fromJson(pubjsbodyobj.toJSONString(), PublicInfo.class);
                    busiData.setBankCardInfo(newbank);
                    advPayInfo.setBusiData(busiData);
                    advPayInfo.setPubInfo(pubInfo);
                    responseData.setAdvPay(advPayInfo);
                    activity.httpResult.rusultdata = activity.gson.toJson(responseData);
                }
            }
        }

        // 同上原理,BindElementInfo可能为对象也可能为数组；
        try {
            // The same probe is applied to BindInfo.BindElementInfo. When it is a single object,
            // the probe throws into the catch below.
            if (jsbodyobject != null) {
                // BindElementInfo不是数组时抛出异常，由catch语句段处理
                jsbodyobject.getJSONObject("BindInfo").getJSONArray("BindElementInfo");
            }
            // When jsbodyobject or BindInfo is null, a dereference on the probe or on this line
            // throws into the catch. There bankbindinfo is still null, so the stored string stays
            // unchanged.
            if (jsbodyobject.getJSONObject("BindInfo") != null) {
                JSONObject bodjsbodyobj = JSON.parseObject(activity.httpResult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData");
                // BindInfo is copied from the original jsbodyobject because the first rewrite may
                // have removed it from the stored string.
                bodjsbodyobj.put("BindInfo", jsbodyobject.getJSONObject("BindInfo"));
                JSONObject pubjsbodyobj = JSON.parseObject(activity.httpResult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo");
                // 替换到结果（httpResult）里面去
                JsonData responseData = new JsonData();
                AdvPayInfo advPayInfo = new AdvPayInfo();
                BusinessInfo busiData = activity.gson.fromJson(bodjsbodyobj.toJSONString(), BusinessInfo.class);
                PublicInfo pubInfo = activity.gson.fromJson(pubjsbodyobj.toJSONString(), PublicInfo.class);
                advPayInfo.setBusiData(busiData);
                advPayInfo.setPubInfo(pubInfo);
                responseData.setAdvPay(advPayInfo);
                activity.httpResult.rusultdata = activity.gson.toJson(responseData);
            }
        } catch (Exception e) {
            // 新建的对象要判断null，否则会崩溃
            JSONObject bankbindinfo = null;
            if (jsbodyobject != null) {
                bankbindinfo = jsbodyobject.getJSONObject("BindInfo");
            }
            if (bankbindinfo != null) {
                // BindElementInfo has to be an object at this point; if it is null, this line
                // throws out of handleMessage.
                String bindElementName = bankbindinfo.getJSONObject("BindElementInfo").getString("BindElementName");
                String bindElementCode = bankbindinfo.getJSONObject("BindElementInfo").getString("BindElementCode");
                String bindElementValue = bankbindinfo.getJSONObject("BindElementInfo").getString("BindElementValue");
                String usedagreementTypeId = bankbindinfo.getString("AgreementTypeId");
                String usedbindState = bankbindinfo.getString("BindState");
                String usedContractNoo = bankbindinfo.getString("ContractNo");
                String bankCardType = bankbindinfo.getString("BankCardType");
                String bankCardNo = bankbindinfo.getString("BankCardNo");
                List<BindCardElementInfo> bindNew = new ArrayList<>();
                BindCardElementInfo bindElementInfo = new BindCardElementInfo();
                bindElementInfo.setBindElementName(bindElementName);
                bindElementInfo.setBindElementCode(bindElementCode);
                bindElementInfo.setBindElementValue(bindElementValue);
                bindNew.add(bindElementInfo);
                JSONObject pubjsbodyobj = JSON.parseObject(activity.httpResult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo");
                // The cards are read from the current string, which the first block has already
                // turned into an array if needed. For example, one card sent as an object becomes
                // one BankCardInfo. A missing list gives null, and the loop guard then produces an
                // empty list.
                JSONArray bankcardarray = JSON.parseObject(activity.httpResult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONArray("BankCardInfo");
                List<BankCardInfo> decordBankList = new ArrayList<>();
                for (int i = 0; bankcardarray != null && i < bankcardarray.size(); i++) {
                    JSONObject cardJson = bankcardarray.getJSONObject(i);
                    String usedCardNo = cardJson.getString("UsedBankCardNo");
                    String usedContractNo = cardJson.getString("UsedContractNo");
                    BankCardInfo bankCardInfo = new BankCardInfo();
                    bankCardInfo.setUsedBankCardNo(usedCardNo);
                    bankCardInfo.setUsedContractNo(usedContractNo);
                    decordBankList.add(bankCardInfo);
                }
                // 替换到结果（httpResult）里面去
                JsonData responseData = new JsonData();
                AdvPayInfo advPayInfo = new AdvPayInfo();
                // The tree is built fresh, so BusiData fields other than BindInfo and BankCardInfo
                // are not carried over.
                BusinessInfo busiData = new BusinessInfo();
                BindCardInfo bindNewInfo = new BindCardInfo();
                PublicInfo pubInfo = activity.gson.fromJson(pubjsbodyobj.toJSONString(), PublicInfo.class);
                bindNewInfo.setAgreementTypeId(usedagreementTypeId);
                bindNewInfo.setBindState(usedbindState);
                bindNewInfo.setContractNo(usedContractNoo);
                bindNewInfo.setBankCardNo(bankCardNo);
                bindNewInfo.setBankCardType(bankCardType);
                bindNewInfo.setBindElementInfo(bindNew);
                busiData.setBindInfo(bindNewInfo);
                busiData.setBankCardInfo(decordBankList);
                advPayInfo.setBusiData(busiData);
                advPayInfo.setPubInfo(pubInfo);
                responseData.setAdvPay(advPayInfo);
                activity.httpResult.rusultdata = activity.gson.toJson(responseData);
            }
        }
        // This is the final parse of the string, which may have been rewritten. From here on, the
        // activity uses these beans instead of the raw JSON.
        activity.responseData = activity.gson.fromJson(activity.httpResult.rusultdata, JsonData.class);
        activity.advPayInfo = activity.responseData.getAdvPay();
        activity.businessInfo = activity.advPayInfo.getBusiData();
        // A non-null BindInfo selects the one-button success dialog. A missing BusiData or
        // BindInfo selects the recharge notice.
        if(activity.businessInfo != null && activity.businessInfo.getBindInfo()!=null){
            // The new dialog replaces activity.dialog, which ConfirmDismissClickListener later
            // dismisses before finishing.
            activity.dialog = new SingleButtonDialog(activity);
            activity.dialog.setTitle("支付成功");
            activity.dialog.highlightTitle();
            activity.dialog.setTitleLarge();
            activity.dialog.setPositiveButton("确定", new ConfirmDismissClickListener(this));
        }else{
            // extraDialog also receives uiHandler. Its two buttons either start the open-service
            // flow or just close the dialog and finish.
            activity.extraDialog = new RechargeNoticeDialog(activity, activity.uiHandler);
            activity.extraDialog.setTitle("支付成功");
            activity.extraDialog.setPositiveButton("开通业务", new OpenServiceClickListener(this));
            activity.extraDialog.setNegativeButton("返回充值首页", new DismissFinishClickListener(this));
        }
        super.handleMessage(msg);
    }
}
