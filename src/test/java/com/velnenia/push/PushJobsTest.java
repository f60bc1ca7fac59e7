package com.velnenia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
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
import android.widget.TextView;

import com.cmcc.aoe.common.AoeConfig;
import com.cmcc.aoe.push.AOEService;
import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.velnenia.activity.WebviewActivity;
import com.velnenia.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubserver.PushRequests;
import stubserver.PushServer;

/** The push jobs from the app's start, against the push server stand-in (stubserver.PushServer). */
@RunWith(AppRunner.class)
public class PushJobsTest {
	static final String APP = "YOUR_AOE_APP_ID";

	/** Lets the app run until its push registration answered (its token is stored), at most 20 s. */
	static String awaitToken(Device d) {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 40 && PrefsHelper.getString2(app, "user", "token", "").isEmpty(); i++) {
			d.waitFor(0.5);
		}
		return PrefsHelper.getString2(app, "user", "token", "");
	}

	@Test
	public void registersAtStartAndStoresItsToken() {
		Device d = new Device();
		d.start();
		String token = awaitToken(d);
		assertTrue(token, token.startsWith("tok-"));
		assertEquals(PushServer.token(APP), token);
	}

	/**
	 * After the server's bye the device connects again; with a stale key its registration is
	 * refused (406), and it fetches a new key through DNS and TLS, registers and takes messages
	 * again.
	 */
	@Test
	public void afterByeAStaleKeyIsRefusedAndANewOneFetched() {
		Device d = new Device();
		d.start();
		awaitToken(d);
		byte[] stale = {1, 2, 3, 4, 5, 6, 7, 8};
		AoeConfig.setKey(stale);
		assertTrue(PushServer.bye(APP));
		for (int i = 0; i < 60 && Arrays.equals(stale, AoeConfig.getKey()); i++) {
			d.waitFor(0.5);
		}
		assertFalse(Arrays.equals(stale, AoeConfig.getKey()));
		Integer answer = null;
		for (int i = 0; i < 60 && answer == null; i++) {
			int mseq = PushServer.send(APP, "x");
			d.waitFor(0.5);
			answer = mseq < 0 ? null : PushServer.answer(mseq);
		}
		assertEquals(Integer.valueOf(200), answer);
	}

	@Test
	public void sentMessageShowsAsNotificationAndItsTapOpensTheTarget() throws Exception {
		Device d = new Device();
		d.start();
		d.await("guide_start", 20);
		d.tap("guide_start");
		d.await("login_user", 10);
		d.type("login_user", "13800000001");
		d.type("login_password", "123456");
		d.tap("login_submit");
		String token = awaitToken(d);
		d.until(() -> token.equals(PushRequests.tokenOf("13800000001")), 20);
		// the main screen sent the stored token to the business server for this number
		assertEquals(token, PushRequests.tokenOf("13800000001"));
		int mseq = d.push("{\"mi\":31,\"tt\":\"宽带提速\",\"dc\":\"今晚起网速翻倍\",\"jt\":\"2\",\"ul\":\"sjyyt/tisu/index.html\",\"nl\":\"0\",\"te\":\"20991231235959\"}");
		assertEquals(Integer.valueOf(200), PushServer.answer(mseq));
		// the newest notification is the message's
		Notification n = d.notifications().get(0).getNotification();
		assertEquals("宽带提速", shadowOf(n).getContentTitle().toString());
		assertEquals("今晚起网速翻倍", shadowOf(n).getContentText().toString());
		d.notification(0);
		d.until(() -> d.top() instanceof WebviewActivity, 10);
		assertEquals(WebviewActivity.class, d.top().getClass());
		assertEquals("宽带提速", ((TextView) d.find("tv_commontitle")).getText().toString());
	}

	/** An app of the device sets its push state through the service: off stops the server's messages, on lets them through. */
	@Test
	public void pushStateOffStopsMessagesAndOnLetsThemThrough() {
		Device d = new Device();
		d.start();
		awaitToken(d);
		final List<String> answers = new ArrayList<String>();
		final Messenger[] service = new Messenger[1];
		final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answers.add(msg.what + ":" + msg.getData().getInt("errorCode"));
			}
		});
		Application app = RuntimeEnvironment.getApplication();
		app.bindService(new Intent(app, AOEService.class), new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service[0] = new Messenger(binder);
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		d.until(() -> service[0] != null, 10);
		setPushState(service[0], client, "0");
		for (int i = 0; i < 20 && answers.isEmpty(); i++) {
			d.waitFor(0.5);
		}
		assertEquals("[12:200]", answers.toString());
		assertFalse(PushServer.pushState(APP));
		assertEquals(-1, PushServer.send(APP, "x"));
		setPushState(service[0], client, "1");
		for (int i = 0; i < 20 && answers.size() < 2; i++) {
			d.waitFor(0.5);
		}
		assertEquals("[12:200, 12:200]", answers.toString());
		assertTrue(PushServer.send(APP, "x") > 0);
	}

	static void setPushState(Messenger service, Messenger client, String state) {
		HashMap<String, String> states = new HashMap<String, String>();
		states.put(APP, state);
		Message msg = Message.obtain(null, 11);
		Bundle data = new Bundle();
		data.putString("appid", APP);
		data.putSerializable("pushStateMap", states);
		msg.setData(data);
		msg.replyTo = client;
		try {
			service.send(msg);
		} catch (android.os.RemoteException e) {
			throw new AssertionError(e);
		}
	}
}
