package com.velnenia.receiver;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.velnenia.sms.SmsMessage;
import com.velnenia.sms.SmsReader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * On each SMS store change, reads the newest inbox message. If it is from 10086 and matches the
 * reset text, the captured password goes to the callback.
 */
public final class SmsObserver extends ContentObserver {
	public interface PasswordCallback {
		public void onPassword(String password);
	}

	private String lastSmsBody = "";

	private SmsMessage smsMessage;
	private Activity activity;
	private PasswordCallback callback;

	public SmsObserver(Handler handler, Activity ma, PasswordCallback pcb) {
		super(handler);
		this.activity = ma;
		this.callback = pcb;
	}

	@Override
	public final void onChange(final boolean selfChange) {
		try {

			Uri inboxUri = Uri.parse("content://sms/inbox");
			System.out.println("SmsReceiver.onChange()" + selfChange);
			smsMessage = new SmsReader(activity, inboxUri).readLatestSms();
			String sendNum = smsMessage.address;
			System.out.println("SmsReceiver.onChange();sendNum" + sendNum);
			// The last handled message id is remembered, so repeated change notifications for one
			// message reach the callback only once.
			if (smsMessage != null && !lastSmsBody.equals(smsMessage.id)) {
				lastSmsBody = smsMessage.id;
				if ("10086".equals(sendNum)) {
					Matcher matcher = Pattern
							.compile(
									"\\尊敬的客户：您重置后新密码为(.+)，请及时修改，服务密码可办业务查话费，请注意保密，"
											+ "并可由本机重置，请保管好本机")
							.matcher(smsMessage.body);
					if (matcher.find()) {
						// Group 1 is the text between the fixed prefix and the fixed suffix.
						String pass = matcher.group(1);
						if (callback != null)
							callback.onPassword(pass);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onChange(selfChange);
	}

}
