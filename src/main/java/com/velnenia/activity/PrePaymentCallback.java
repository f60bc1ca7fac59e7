package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.PrePayment;

import com.velnenia.utils.LogUtils;
import com.velnenia.utils.ToastUtil;

/**
 * With the flag set, a PrePayment flag of "0" sends its message to handleRechargeMessage and any
 * other value goes straight to requestRechargeConfirm.
 */
final class PrePaymentCallback extends BaseActivity3.DataCallback
{

    private final String requestArg;
    private final int requestCode;
    final PaymentActivity activity;

    @Override
    public final void processData(Object obj, boolean flag)
        throws Exception
    {
        obj = (PrePayment)obj;
        StringBuilder stringbuilder = new StringBuilder();
        LogUtils.debugWithTag("doBankCharge data:", stringbuilder.append(((PrePayment) (obj)).getMsg()).append(",").append(((PrePayment) (obj)).getFlag()).toString());
        if (flag)
        {
            if ("0".equals(((PrePayment) (obj)).getFlag()))
            {
                obj = ((PrePayment) (obj)).getMsg();
                activity.handleRechargeMessage(requestCode, requestArg, ((String) (obj)));
                return;
            } else
            {
                activity.requestRechargeConfirm(requestCode, requestArg);
                return;
            }
        }
        // With the flag clear, the message is toasted unless remindType is "1".
        if (((PrePayment) (obj)).getRemindType() == null || !"1".equals(((PrePayment) (obj)).getRemindType()))
        {
            ToastUtil.showToastText(activity, (new StringBuilder()).append(((PrePayment) (obj)).getMsg()).toString(), false);
            return;
        } else
        {
            return;
        }
    }

    PrePaymentCallback(PaymentActivity activity, BaseActivity3 baseactivity3, int requestCode, String requestArg)
    {
        baseactivity3.super();
        this.activity = activity;
        this.requestCode = requestCode;
        this.requestArg = requestArg;
    }
}
