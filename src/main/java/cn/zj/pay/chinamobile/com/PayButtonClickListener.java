/*
 * Click handler for the pay button on the main activity. It reads the platform list from the
 * agreement JSON and takes the code at the payment adapter's selectedPosition. Two codes hand off
 * to helper utilities, one starts a separate activity with the key pair and closes this one, and
 * one sends a modified contract request through BindCheckTask. Repeated fast taps are dropped by a
 * shared guard.
 */
package cn.zj.pay.chinamobile.com;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.zj.pay.chinamobile.com.view.SingleButtonDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;
import com.jalnovia.zjchinamobile.uitl.ZhiFuBaoUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;

final class PayButtonClickListener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_mainactivity activity;

    PayButtonClickListener(ZJ_CHINAMOBILE_PAY_mainactivity at) {
        activity = at;
    }

    @Override
    public final void onClick(View v) {

        // The tap is ignored entirely when isFastDoubleClick1 returns true.
        if (buttonUtils.isFastDoubleClick1()) {
        } else {
            Intent intent = new Intent();
            // rusultdata is overwritten with the agreement, so the helpers called below read the
            // same JSON parsed here.
            activity.payResult.rusultdata = activity.agreement;
            JSONObject rusult = JSON.parseObject(activity.payResult.rusultdata);

            String strPlats = rusult.getJSONObject("AdvPay")
                    .getJSONObject("BusiData").getString("PayPlatformList");
            // Codes are separated by ^. For "AP^WX^10" with selectedPosition 1, the code is "WX".
            // selectedPosition must be a valid index into this array.
            String[] plats = strPlats.split("\\^");
            if (plats[activity.adapter.selectedPosition].equals("AP")) {

                ZhiFuBaoUtil.ZhifubaoPayHelper(activity, activity.payResult);
            } else if (plats[activity.adapter.selectedPosition].equals("MO")) {
                intent.setClass(activity, ZJ_CHINAMOBILE_PAY_HebaoActivity.class);

                intent.putExtra("tongyi", activity.payResult.rusultdata);
                intent.putExtra("publickey", activity.payResult.keypublic);
                intent.putExtra("privatekey", activity.payResult.keyprivate);
                // Request code 102 tags the started activity's result.
                activity.startActivityForResult(intent, 102);
                activity.finish();
            } else if (plats[activity.adapter.selectedPosition].equals("10")) {

                // parseObject builds a fresh object from the contractInfo string. AccountType and
                // BusiCode are therefore set only on this copy before it is serialized for the
                // task.
                activity.emptyJson = JSON.parseObject(ZJ_CHINAMOBILE_PAY_mainactivity.contractInfo);
                activity.emptyJson.getJSONObject("AdvPay").getJSONObject("BusiData").put("AccountType", "1");
                activity.emptyJson.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3026");
                try {
                    activity.new BindCheckTask().execute(new String[]{activity.emptyJson.toJSONString()});
                } catch (Exception e) {


                    activity.dialog = new SingleButtonDialog(activity);
                    activity.dialog.setTitle("网络连接错误");
                    activity.dialog.setPositiveButton("确定", new PayDialogOkListener(PayButtonClickListener.this));
                }
            } else if (plats[activity.adapter.selectedPosition].equals("WX")) {
                // The helper is called only when the client app is installed; otherwise a centered
                // long toast asks the user to install it.
                if (activity.wxApi.isWXAppInstalled()) {
                    WeixinPayUtil.WeixinPayHelper(activity, activity.payResult);
                } else {
                    Toast toast = Toast.makeText(activity, "请安装微信客户端", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }

            } else {
                // Any other code gets a toast asking the user to choose a payment method.
                Toast.makeText(activity, "请选择支付方式", Toast.LENGTH_LONG).show();
            }
        }

    }
}
