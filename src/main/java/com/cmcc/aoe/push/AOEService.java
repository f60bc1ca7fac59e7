package com.cmcc.aoe.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.cmcc.aoe.handler.PushManager;
import com.cmcc.aoe.handler.ServiceHandler;

/**
 * The push service: keeps the connection to the push server for the apps that bind to it
 * (Messenger, see ServiceHandler) and takes system events as start intents (see AOEReceiver).
 */
public class AOEService extends Service {
	private PushManager pushManager;
	private Messenger messenger;

	/** The live instance: Android keeps one per process, so a second one joins its state. */
	private static AOEService live;

	@Override
	public void onCreate() {
		super.onCreate();
		if (live != null && live.getApplication() == getApplication()) {
			pushManager = live.pushManager;
			messenger = live.messenger;
			return;
		}
		live = this;
		pushManager = new PushManager(this);
		messenger = new Messenger(new ServiceHandler(this));
	}

	@Override
	public void onDestroy() {
		if (live == this) {
			live = null;
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		pushManager.startAoeService(intent);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	public PushManager getPushManager() {
		return pushManager;
	}
}
