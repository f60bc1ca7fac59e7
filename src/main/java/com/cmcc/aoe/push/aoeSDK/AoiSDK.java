package com.cmcc.aoe.push.aoeSDK;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.cmcc.aoe.handler.NetworkUtils;
import com.cmcc.aoe.log.AoeLogger;
import com.cmcc.aoe.push.AOEService;
import com.cmcc.aoe.util.PreferenceUtil;

/**
 * The app's side of the push service: starts and binds AOEService, registers the app id and
 * hands the service's answers to the callback.
 */
public final class AoiSDK {
	static final String VERSION = "1.0";
	private Context context;
	private String appId;
	private AoiCallback callback;
	private Messenger service;
	private final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			onServiceMessage(msg);
		}
	});

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = new Messenger(binder);
			Bundle bundle = new Bundle();
			bundle.putString("appid", appId);
			bundle.putString("provider", context.getPackageName());
			bundle.putString("version", VERSION);
			send(30, null);
			send(1, bundle);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	/**
	 * Registers appId for pushes; the token comes to callback.onInit.
	 */
	public final void init(Context ctx, String appId, AoiCallback callback) {
		this.context = ctx.getApplicationContext();
		this.appId = appId;
		this.callback = callback;
		String entry = appId + "=" + context.getPackageName();
		String apps = PreferenceUtil.getString(context, NetworkUtils.APPS_KEY);
		if (apps == null || apps.length() == 0) {
			PreferenceUtil.putString(context, NetworkUtils.APPS_KEY, entry);
		} else if (!(";" + apps + ";").contains(";" + entry + ";")) {
			PreferenceUtil.putString(context, NetworkUtils.APPS_KEY, apps + ";" + entry);
		}
		Intent intent = new Intent(context, AOEService.class);
		context.startService(intent);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	private void send(int what, Bundle data) {
		Message msg = Message.obtain(null, what);
		msg.replyTo = client;
		if (data != null) {
			msg.setData(data);
		}
		try {
			if (service != null) {
				service.send(msg);
			}
		} catch (RemoteException e) {
			AoeLogger.error("AOESDK", "send " + what + ": " + e);
		}
	}

	private static int result(Bundle data) {
		int code = data.getInt("errorCode", -1);
		return code == 200 ? 0 : code;
	}

	private static byte[] bytes(String text) {
		try {
			return text == null ? new byte[0] : text.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return text.getBytes();
		}
	}

	final void onServiceMessage(Message msg) {
		Bundle data = msg.getData();
		AoeLogger.debug("AOESDK", "message from service: " + msg.what);
		switch (msg.what) {
		case 2:
			callback.onInit(result(data), data.getString("token"));
			break;
		case 5:
			callback.onNotifyData(result(data), bytes(data.getString("notifyData")));
			break;
		case 8:
			byte[] postData = data.getByteArray("postData");
			callback.onPostData(result(data), postData == null ? new byte[0] : postData);
			break;
		case 12:
			callback.onSetPushState(result(data));
			break;
		case 34:
			callback.onUnregister(result(data));
			break;
		case 43:
			callback.onSetTags(result(data));
			break;
		case 32:
			// the service stops: bind again to a new one
			context.unbindService(connection);
			service = null;
			init(context, appId, callback);
			break;
		default:
			break;
		}
	}
}
