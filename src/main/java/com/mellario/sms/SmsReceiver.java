/*
 * Sends text messages through the default SmsManager and passes their sent and delivered results
 * to registered SmsResultListener objects. register creates the single receiver instance and
 * registers it for the two private actions. sendSms attaches a sent and a delivered PendingIntent
 * to each message part. onReceive reports only the part marked as last, together with the
 * broadcast's result code.
 */
package com.mellario.sms;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 发短信广播受器
 */
public final class SmsReceiver extends BroadcastReceiver implements SmsResultListener {
	private static SmsReceiver instance;
	/** 发短信action */
	private static final String SEND_ACTION = "SMS_SEND_ACTIOIN";
	/** 发短信到达action */
	private static final String DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
	/**
	 * Context given to the first register call; unregister needs it to remove the receiver.
	 */
	private static Context appContext;
	private static final List<SmsResultListener> listeners = new ArrayList<SmsResultListener>();

	private SmsReceiver() {
	}

	public static void unregister() {
		if (instance != null && appContext != null) {
			appContext.unregisterReceiver(instance);
			instance = null;
		}
	}

	public static void register(Context context) {
		// While an instance exists, further register calls are ignored, even with another context.
		if (instance == null) {
			appContext = context;
			instance = new SmsReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(DELIVERED_ACTION);
			filter.addAction(SEND_ACTION);
			filter.setPriority(Integer.MAX_VALUE);
			appContext.registerReceiver(instance, filter);
		}
	}

	/**
	 * Duplicates are ignored. Null is not rejected here, but the dispatch loops skip null entries.
	 */
	public static void addListener(SmsResultListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	public static void removeListener(SmsResultListener listener) {
		synchronized (listeners) {
			if (listeners.contains(listener))
				listeners.remove(listener);
		}
	}

	/** 请求ID */
	private static final AtomicInteger requestCounter = new AtomicInteger();

	/**
	 * 发短信
	 * 
	 * @param context
	 *            Context
	 * @param dest
	 *            目的手机号
	 * @param content
	 *            短信内容
	 * @param requestCode
	 *            请求码
	 * @return true, 发送成功
	 */
	public static boolean sendSms(final Context context, final String dest, final String content, int requestCode) {
		// An empty or null number or text sends nothing and returns false.
		if (TextUtils.isEmpty(dest) || TextUtils.isEmpty(content))
			return false;
		final SmsManager smsManager = SmsManager.getDefault();
		ArrayList<String> texts = smsManager.divideMessage(content);
		ArrayList<PendingIntent> smsIntents = new ArrayList<PendingIntent>();
		ArrayList<PendingIntent> deliveredIntents = new ArrayList<PendingIntent>();
		int size = texts.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				Intent smsIntent = new Intent(SEND_ACTION);
				smsIntent.putExtra("number", dest);
				smsIntent.putExtra("requestCode", requestCode);
				Intent deliveredIntent = new Intent(DELIVERED_ACTION);
				deliveredIntent.putExtra("number", dest);
				deliveredIntent.putExtra("requestCode", requestCode);
				// Only the last part is marked end. For a text split into 3 parts, parts 0 and 1
				// carry false and part 2 carries true, so listeners hear once per message.
				if (i == size - 1) {
					smsIntent.putExtra("end", true);
					deliveredIntent.putExtra("end", true);
				} else {
					smsIntent.putExtra("end", false);
					deliveredIntent.putExtra("end", false);
				}
				// Every PendingIntent gets a fresh request code from the counter, two per part, so
				// FLAG_UPDATE_CURRENT does not merge it with an earlier intent of the same action.
				smsIntents.add(PendingIntent.getBroadcast(context, requestCounter.getAndIncrement(), smsIntent,
						PendingIntent.FLAG_UPDATE_CURRENT));
				deliveredIntents.add(PendingIntent.getBroadcast(context, requestCounter.getAndIncrement(),
						deliveredIntent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
			smsManager.sendMultipartTextMessage(dest, "", texts, smsIntents, deliveredIntents);
			return true;
		}
		// Reached when divideMessage returns no parts.
		return false;
	}

	@Override
	public final void onSmsSent(final int requestCode, final int resultCode, final String number, final Intent intent) {
		synchronized (listeners) {
			// Listeners are called on a copy of the list, so a listener may remove itself during
			// the callback.
			List<SmsResultListener> snapshot = new ArrayList<SmsResultListener>(listeners);
			int size = snapshot.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					SmsResultListener listener = snapshot.get(i);
					if (listener != null) {
						listener.onSmsSent(requestCode, resultCode, number, intent);
					}
				}
			}
		}
	}

	@Override
	public final void onSmsDelivered(final int requestCode, final int resultCode, final String number,
			final Intent intent) {
		synchronized (listeners) {
			List<SmsResultListener> snapshot = new ArrayList<SmsResultListener>(listeners);
			int size = snapshot.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					SmsResultListener listener = snapshot.get(i);
					if (listener != null) {
						listener.onSmsDelivered(requestCode, resultCode, number, intent);
					}
				}
			}
		}
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		final String number = intent.getStringExtra("number");
		final int requestCode = intent.getIntExtra("requestCode", -1);
		// An intent without the end extra defaults to true and is reported.
		if (intent.getBooleanExtra("end", true)) {
			if (SEND_ACTION.equals(action)) {
				onSmsSent(requestCode, getResultCode(), number, intent);
			} else if (DELIVERED_ACTION.equals(action)) {
				onSmsDelivered(requestCode, getResultCode(), number, intent);
			}
		}
		// The extras are cleared after the listeners have run.
		intent.replaceExtras((Bundle) null);
	}
}
