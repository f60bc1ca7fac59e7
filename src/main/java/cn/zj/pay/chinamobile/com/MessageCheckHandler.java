/*
 * Main-thread message handler for the SMS check screen. It updates the resend button during a
 * countdown and, once the check has passed, moves on to either the business intro screen or the
 * auto-recharge screen, passing agreement, contract and bank data and then closing the check
 * screen.
 */
package cn.zj.pay.chinamobile.com;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.zj.pay.chinamobile.com.adapter.BoundCardListAdapter;

final class MessageCheckHandler extends Handler {
	final ZJ_CHINAMOBILE_PAY_MessageCheck messageCheck;

	MessageCheckHandler(
			ZJ_CHINAMOBILE_PAY_MessageCheck activity) {
		this.messageCheck = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Intent intent;
		switch (msg.what) {
		// Code 0 redraws the countdown label from countdownSeconds, e.g. 45 shows as the retry
		// text with "(45)".
		case 0:
			messageCheck.resendButton.setText("重新获取("
					+ messageCheck.countdownSeconds + ")");
			break;
		// Code 1 ends the countdown by enabling the button and restoring its "get verification
		// code" label.
		case 1:
			messageCheck.resendButton.setEnabled(true);
			messageCheck.resendButton.setText("获取验证码");
			break;
		// Code 2 carries the request data serialised by Gson as "test" and sets isPay true; codes
		// other than 0 to 3 are ignored.
		case 2:
			intent = new Intent();
			intent.setClass(messageCheck,
					ZJ_CHINAMOBILE_PAY_YewuJieshao.class);
			intent.putExtra("tongyi", messageCheck.agreementStr);
			intent.putExtra("qianyue", messageCheck.contractStr);
			intent.putExtra("test",
					messageCheck.gson.toJson(messageCheck.requestData));
			intent.putExtra("isPay", true);
			// Bank data is sent empty when quick pay is on or a bound card was picked, otherwise
			// the incoming intent's bankdata is forwarded.
			if ((messageCheck.quickPayEnabled)
					|| (BoundCardListAdapter.isCardChecked)) {
				intent.putExtra("bankdata", "");
			} else {
				intent.putExtra("bankdata", messageCheck.getIntent()
						.getStringExtra("bankdata"));
			}
			messageCheck.startActivity(intent);
			messageCheck.finish();
			break;
		// Code 3 goes to the auto-recharge screen with the same agreement, contract and bankdata
		// rules, but without request data or isPay.
		case 3:
			intent = new Intent();
			intent.setClass(messageCheck,
					ZJ_CHINAMOBILE_PAY_noterecharge.class);
			intent.putExtra("tongyi", messageCheck.agreementStr);
			intent.putExtra("qianyue", messageCheck.contractStr);
			if ((messageCheck.quickPayEnabled)
					|| (BoundCardListAdapter.isCardChecked)) {
				intent.putExtra("bankdata", "");
			} else {
				intent.putExtra("bankdata", messageCheck.getIntent()
						.getStringExtra("bankdata"));
			}
			messageCheck.startActivity(intent);
			messageCheck.finish();
			break;
		}
	}
}
