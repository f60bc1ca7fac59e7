/*
 * Puts a received SMS code into the password field, dismisses the SMS dialog if there is one, and
 * starts login again through preLogin with the trimmed user name.
 */
package com.velnenia.activity;

final class SmsReceivedRunnable implements Runnable {
	final NewLoginActivity activity;
	private final String smsCode;

	SmsReceivedRunnable(NewLoginActivity newLoginActivity, String s) {
		super();
		activity = newLoginActivity;
		smsCode = s;
	}

	@Override
	public final void run() {
		activity.passwordEdit.setText(smsCode);
		if (activity.smsDialog != null) {
			System.out.println("sms receive dismiss");
			activity.smsDialog.dismiss();
		}
		activity.preLogin(activity.userNameEdit.getText().toString().trim());
	}

}
