/*
 * Handles SmsCodeDialog clicks. Close dismisses the dialog. Send sends a fixed SMS through
 * CommonUtils, disables the send button and starts its countdown.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.SmsCodeDialog;
import com.velnenia.widget.CountDownButton;
import com.velnenia.widget.CountDownTicker;
import com.example.businesshall.R;

final class SmsSendClickListener implements SmsCodeDialog.OnSmsCodeClickListener {
	final NewLoginActivity activity;

	SmsSendClickListener(NewLoginActivity newLoginActivity) {
		super();
		activity = newLoginActivity;
	}

	@Override
	public final void onDialogClick(View v) {
		switch (v.getId()) {
			case R.id.btn_close:
				activity.smsDialog.dismiss();
				break;
			case R.id.btn_send:
				CommonUtils.sendSms(activity, "10086", null, "2010");
				SmsCodeDialog dialog = activity.smsDialog;
				// The button is made both unclickable and disabled so it cannot be pressed again
				// while the countdown runs.
				dialog.sendButton.setClickable(false);
				dialog.sendButton.setEnabled(false);
				// Start a 20-second countdown on the send button
				CountDownButton button = dialog.sendButton;
				button.remainingSeconds = 20;
				// A new CountDownTicker replaces any task the button already held, and the count
				// restarts from 20.
				button.tickTask = new CountDownTicker(button);
				button.tickTask.run();
				break;
			default:
				break;
		}
	}

}
