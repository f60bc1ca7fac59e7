/*
 * Sets the main activity's confirmButton label from the message code: 0 shows "下一步" and 1 shows
 * "确认支付".
 */
package cn.zj.pay.chinamobile.com;

import android.os.Handler;
import android.os.Message;

final class ButtonTextHandler extends Handler {
    final ZJ_CHINAMOBILE_PAY_mainactivity activity;

    ButtonTextHandler(ZJ_CHINAMOBILE_PAY_mainactivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any other code leaves the label as it is, and the base Handler still gets the message
        // afterwards.
        switch (msg.what) {
            case 0:
                activity.confirmButton.setText("下一步");
                break;
            case 1:
                activity.confirmButton.setText("确认支付");
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
