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
    public final void processData(Object result, boolean success)
        throws Exception
    {
        result = (PrePayment)result;
        LogUtils.debugWithTag("doBankCharge data:", (new StringBuilder()).append(((PrePayment) (result)).getMsg()).append(",").append(((PrePayment) (result)).getFlag()).toString());
        if (success)
        {
            if ("0".equals(((PrePayment) (result)).getFlag()))
            {
                result = ((PrePayment) (result)).getMsg();
                activity.handleRechargeMessage(requestCode, requestArg, ((String) (result)));
                return;
            } else
            {
                activity.requestRechargeConfirm(requestCode, requestArg);
                return;
            }
        }
        // With success false, the message is toasted unless remindType is "1".
        if (((PrePayment) (result)).getRemindType() == null || !"1".equals(((PrePayment) (result)).getRemindType()))
        {
            ToastUtil.showToastText(activity, (new StringBuilder()).append(((PrePayment) (result)).getMsg()).toString(), false);
            return;
        } else
        {
            return;
        }
    }

    PrePaymentCallback(PaymentActivity activity, BaseActivity3 baseActivity, int requestCode, String requestArg)
    {
        baseActivity.super();
        this.activity = activity;
        this.requestCode = requestCode;
        this.requestArg = requestArg;
    }
}
