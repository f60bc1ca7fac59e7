/*
 * Fills PaymentActivity's amount buttons from a successful payment-info response. Up to six list
 * entries are mapped in order to the 20, 30, 50, 100, 200 and 300 buttons and their icons. Extra
 * entries are ignored, and missing ones leave their buttons as they were. Any exception is logged
 * rather than passed on.
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.PaymentInfo;
import com.velnenia.utils.LogUtils;

import java.util.List;

final class PaymentInfoCallback extends BaseActivity3.DataCallback {

    final PaymentActivity activity;

    PaymentInfoCallback(PaymentActivity activity, BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    public final void processData(Object result, boolean success) throws Exception {
        PaymentInfo paymentInfo = (PaymentInfo) result;
        // Failed responses are ignored without a message.
        if (success) {
            try {
                List list = paymentInfo.getList();
                if (list != null) {
                    // For example, a three-item list fills money20, money30 and money50 and skips
                    // the last three checks.
                    if (list.size() > 0)
                        activity.fillAmountButton(activity.money20Button, activity.ivMoney20, (com.velnenia.model.PaymentInfo.PaymentItemInfo) list.get(0));
                    if (list.size() >= 2)
                        activity.fillAmountButton(activity.money30Button, activity.ivMoney30, (com.velnenia.model.PaymentInfo.PaymentItemInfo) list.get(1));
                    if (list.size() >= 3)
                        activity.fillAmountButton(activity.money50Button, activity.ivMoney50, (com.velnenia.model.PaymentInfo.PaymentItemInfo) list.get(2));
                    if (list.size() >= 4)
                        activity.fillAmountButton(activity.money100Button, activity.ivMoney100, (com.velnenia.model.PaymentInfo.PaymentItemInfo) list.get(3));
                    if (list.size() >= 5)
                        activity.fillAmountButton(activity.money200Button, activity.ivMoney200, (com.velnenia.model.PaymentInfo.PaymentItemInfo) list.get(4));
                    if (list.size() >= 6)
                        activity.fillAmountButton(activity.money300Button, activity.ivMoney300, (com.velnenia.model.PaymentInfo.PaymentItemInfo) list.get(5));
                    // After the buttons are filled, a typed amount is applied again through
                    // selectAmount.
                    String s = activity.amountEdit.getText().toString();
                    // An empty field skips re-selection. Text that is not an integer throws
                    // NumberFormatException, which the catch below logs.
                    if (s.length() > 0) {
                        int i = Integer.valueOf(s).intValue();
                        activity.selectAmount(i);
                    }
                }
            } catch (Exception exception) {
                LogUtils.error((new StringBuilder()).append(exception.toString()).toString());
            }
        }
    }
}
