package com.example.businesshall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.PushServer;
import stubserver.SmsRequests;

/**
 * The device's part of the start command (build/start.sh): runs the app under Robolectric from the
 * manifest's launcher, with the manifest's Application, against the stand-in server, and reads typed
 * commands, one a line: tap, drag, type, item, back, wait, show, shot, and what the phone does around the
 * app: broadcast, home, link, push, notification, install, restart; quit. Tests drive it the same way.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = { TabHostShadows.FrameworkTabHost.class, TabHostShadows.FrameworkTabSpec.class,
		TabHostShadows.FrameworkTabActivity.class, TabHostShadows.NoSdkSandbox.class, SignedPhone.SignedArchives.class,
		FrameworkViewAnimator.class, PhoneTraffic.class })
public class Device {
	/**
	 * Robolectric starts with a network that has no type; the app's network checks want a
	 * connected one: Wi-Fi, or mobile data with -Ddevice.network=mobile.
	 */
	static void connectNetwork() {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		int type = "mobile".equals(System.getProperty("device.network")) ? android.net.ConnectivityManager.TYPE_MOBILE : android.net.ConnectivityManager.TYPE_WIFI;
		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, type, 0, true, android.net.NetworkInfo.State.CONNECTED));
	}


	final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	PrintStream out = System.out;

	/** Starts the launcher activity that the manifest names and lets it settle. */
	/** The phone's SMS service, which Robolectric's device lacks: one that takes every message. */
	static void smsService() {
		try {
			Class<?> sms = Class.forName("com.android.internal.telephony.ISms");
			Object service = Proxy.newProxyInstance(sms.getClassLoader(), new Class<?>[] { sms }, (proxy, method, args) -> {
				Class<?> t = method.getReturnType();
				return t == int.class ? 0 : t == boolean.class ? false : t == long.class ? 0L : null;
			});
			ReflectionHelpers.setStaticField(TelephonyManager.class, "sServiceHandleCacheEnabled", true);
			ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms", service);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity start() {
		connectNetwork();
		smsService();
		freeStorage();
		phoneData();
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		main.setClassName(app, found.get(0).activityInfo.name);
		launch(main);
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	/**
	 * Starts the screen as the phone's activity manager does by the manifest's launch mode and the
	 * intent's flags: NEW_TASK with CLEAR_TASK closes the app's screens first; CLEAR_TOP (implied by
	 * singleTask) closes the screens above one that runs, which takes the intent (onNewIntent) unless
	 * it is a standard screen without SINGLE_TOP, then made again; a singleTop screen on top takes it too.
	 */
	@SuppressWarnings("unchecked")
	void launch(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			int mode = ActivityInfo.LAUNCH_MULTIPLE, flags = intent.getFlags();
			try {
				mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
			} catch (PackageManager.NameNotFoundException e) {
				// not in the manifest: a standard screen
			}
			boolean keep = mode != ActivityInfo.LAUNCH_MULTIPLE || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
			boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
			ActivityController<? extends Activity> running = null;
			for (ActivityController<? extends Activity> c : stack) {
				if (running == null && c.get().getClass() == cls && !c.get().isFinishing()) {
					running = c;
				}
			}
			boolean clearTask = (flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			if (running != null && !clearTask && (clearTop || keep && running == stack.peek())) {
				boolean resumed = running == stack.peek() && !atHome;
				while (stack.peek() != running) {
					closeTop();
				}
				if (keep) {
					atHome = false;
					onTop(intent.getComponent());
					if (!resumed) {
						running.restart().start();
					}
					running.newIntent(intent).resume().windowFocusChanged(true);
					return;
				}
				closeTop();
			}
			while (clearTask && !stack.isEmpty()) {
				closeTop();
			}
			if (!stack.isEmpty() && !atHome) {
				stack.peek().pause().stop();
			}
			atHome = false;
			onTop(intent.getComponent());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			stack.push(c);
			c.setup().windowFocusChanged(true);
		} catch (ClassNotFoundException e) {
			out.println("no such screen: " + intent.getComponent().getClassName());
		}
	}

	/**
	 * Takes the top screen off and closes it: the running one (not at home) pauses and stops first,
	 * and nothing of the app runs (atHome) until the next screen is resumed.
	 */
	void closeTop() {
		ActivityController<? extends Activity> c = stack.pop();
		if (!atHome) {
			c.pause().stop();
			atHome = true;
		}
		c.get().finish();
		c.destroy();
	}

	/** Runs what is due on the main looper, starts the screens and services asked for, drops finished screens. */
	public void settle() {
		for (int round = 0; round < 50; round++) {
			runMain(0);
			Application app = RuntimeEnvironment.getApplication();
			Intent next = shadowOf(app).getNextStartedActivity();
			Intent service = shadowOf(app).getNextStartedService();
			boolean changed = answerSms();
			if (service != null && service.getComponent() != null) {
				startService(service);
				changed = true;
			}
			if (next != null) {
				ComponentName cn = next.getComponent();
				if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
					otherApp(next);
				} else {
					launch(next);
				}
				changed = true;
			}
			for (java.util.Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext();) {
				ActivityController<? extends Activity> under = it.next();
				if (under != stack.peek() && under.get().isFinishing()) {
					// a screen below the top that finished (a login that opened its target) goes
					it.remove();
					under.destroy();
					changed = true;
				}
			}
			while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
				ActivityController<? extends Activity> done = stack.pop();
				Activity child = done.get();
				done.pause().stop().destroy();
				if (!stack.isEmpty()) {
					Activity parent = stack.peek().get();
					String tab = parent instanceof android.app.ActivityGroup ? ((android.app.ActivityGroup) parent).getLocalActivityManager().getCurrentId() : null;
					if (tab != null && shadowOf(child).getResultCode() != Activity.RESULT_CANCELED) {
						// asked by the tab screen that shows: the result goes to it by its id, as on a device
						Object asked = ReflectionHelpers.callInstanceMethod(org.robolectric.shadow.api.Shadow.extract(android.app.ActivityThread.currentActivityThread().getInstrumentation()),
								"getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, child.getIntent()));
						ReflectionHelpers.callInstanceMethod(parent, "dispatchActivityResult", ReflectionHelpers.ClassParameter.from(String.class, tab),
								ReflectionHelpers.ClassParameter.from(int.class, ReflectionHelpers.getField(asked, "requestCode")),
								ReflectionHelpers.ClassParameter.from(int.class, shadowOf(child).getResultCode()), ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(child).getResultIntent()),
								ReflectionHelpers.ClassParameter.from(android.app.ComponentCaller.class, null), ReflectionHelpers.ClassParameter.from(String.class, "sendResult"));
					} else if (shadowOf(child).getResultCode() != Activity.RESULT_CANCELED || shadowOf(child).getResultIntent() != null) {
						shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
					}
					stack.peek().restart().start().resume().windowFocusChanged(true);
				} else {
					// the app's last screen closed: the launcher is on top
					launcher();
				}
				changed = true;
			}
			if (!changed) {
				return;
			}
		}
	}

	@SuppressWarnings("unchecked")
	void startService(Intent intent) {
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		} catch (Throwable e) {
			out.println("service " + intent.getComponent().getClassName() + " did not start: " + e);
		}
	}

	/**
	 * Runs the main looper's tasks that are due within millis from now. The clock goes on while the
	 * main thread works, as a phone's does: a frame for each hundred tasks, so that a task posting
	 * itself until its time is up (a scroller running to its end) ends, where the host's idle holds
	 * the clock and never ends.
	 */
	static void runMain(long millis) {
		ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + millis;
		for (int n = 1;; n++) {
			if (!main.isIdle()) {
				main.runOneTask();
				if (n % 100 == 0) {
					ShadowSystemClock.advanceBy(Duration.ofMillis(16));
				}
				continue;
			}
			long now = SystemClock.uptimeMillis(), next = main.getNextScheduledTaskTime().toMillis();
			if (now >= end) {
				return;
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis((next > now && next < end ? next : end) - now));
		}
	}

	/** Lets real time pass: background requests finish and timers on the main looper run. */
	public void waitFor(double seconds) {
		long steps = Math.max(1, Math.round(seconds * 10));
		for (long i = 0; i < steps; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
			runMain(100);
			settle();
		}
	}

	/** Lets time pass until the condition holds, at most the given seconds; tells whether it came. */
	public boolean until(BooleanSupplier condition, double seconds) {
		for (int i = 0; i < seconds * 10; i++) {
			try {
				if (condition.getAsBoolean()) {
					return true;
				}
			} catch (RuntimeException e) {
				// what it looks at is not there yet
			}
			waitFor(0.1);
		}
		return condition.getAsBoolean();
	}

	/**
	 * The screen's requests (the app's client keeps them by the screen that sent them) are all
	 * answered and their replies handled on the main thread.
	 */
	public static boolean answered(android.app.Activity screen) {
		java.util.Map<android.content.Context, java.util.List<java.lang.ref.WeakReference<java.util.concurrent.Future<?>>>> sent = org.robolectric.util.ReflectionHelpers
				.getField(com.velnenia.base.BaseActivity3.getHttpClient(), "requestHandles");
		java.util.List<java.lang.ref.WeakReference<java.util.concurrent.Future<?>>> mine = sent.get(screen);
		for (int i = 0; mine != null && i < mine.size(); i++) {
			java.util.concurrent.Future<?> f = mine.get(i).get();
			if (f != null && !f.isDone()) {
				return false;
			}
		}
		return org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle();
	}

	/** Lets time pass until the view shows on the top screen or dialog, at most the given seconds. */
	public View await(String idName, double seconds) {
		for (int i = 0; i < seconds * 10; i++) {
			try {
				View v = find(idName);
				if (v.isShown()) {
					return v;
				}
			} catch (IllegalArgumentException e) {
				// not there yet
			}
			waitFor(0.1);
		}
		return find(idName);
	}

	/** The tab screen that the top screen (a tab host) shows, if any. */
	Activity tab() {
		Activity a = top();
		return a instanceof android.app.ActivityGroup ? ((android.app.ActivityGroup) a).getLocalActivityManager().getCurrentActivity() : null;
	}

	/** The last dialog that shows over the top screen (its own, its tab's, or one of the app's own windows): it takes the touches. */
	Dialog dialog() {
		Activity a = top(), tab = tab();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Context c = shown.get(i).getContext();
			while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper && ((android.content.ContextWrapper) c).getBaseContext() != null) {
				c = ((android.content.ContextWrapper) c).getBaseContext();
			}
			Activity owner = c instanceof Activity ? (Activity) c : null;
			boolean onTop = owner == null || !atHome && (owner == a || owner == tab);
			if (shown.get(i).isShowing() && onTop) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The top screen's PopupWindow that shows, if any: it is a window of its own. */
	View popup() {
		if (top() == null) {
			return null;
		}
		List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(top().getWindowManager())).getViews();
		for (int i = views.size() - 1; i >= 0; i--) {
			if (views.get(i).getClass().getName().startsWith("android.widget.PopupWindow") && views.get(i).isShown() && views.get(i).getContext() == top()) {
				return views.get(i);
			}
		}
		return null;
	}

	View root() {
		if (popup() != null) {
			return popup();
		}
		Dialog d = dialog();
		if (d == null && top() == null) {
			throw new IllegalArgumentException("the launcher is on top");
		}
		return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	public View find(String idName) {
		Activity a = top();
		if (atHome || a == null) {
			throw new IllegalArgumentException("no view " + idName + ": the launcher is on top");
		}
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		if (id == 0) {
			id = a.getResources().getIdentifier(idName, "id", "android");
		}
		View v = id == 0 ? null : root().findViewById(id);
		if (v == null && id != 0) {
			v = a.getWindow().getDecorView().findViewById(id);
		}
		if (v == null && id != 0 && tab() != null) {
			// a tab screen's window is a root of its own: findViewById stops at it
			v = tab().findViewById(id);
		}
		if (v == null) {
			v = withText(idName);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + a.getClass().getName());
		}
		return v;
	}

	/** The view that a finger or the keyboard reaches: with a dialog over the top screen, only the dialog's. */
	View reach(String idName) {
		View v = find(idName);
		Dialog d = popup() == null ? dialog() : null;
		if (d != null && v.getRootView() != d.getWindow().getDecorView()) {
			throw new IllegalArgumentException(idName + " is behind the dialog, which takes the touches");
		}
		return v;
	}

	/** A finger's tap on the view (by id name or shown text): a touch at its centre, or a click where no view takes the touch. */
	public void tap(String idName) {
		View v = reach(idName);
		if (!touch(v)) {
			if (!v.performClick()) {
				v.callOnClick();
			}
		}
		settle();
	}

	public void type(String idName, String text) {
		((TextView) reach(idName)).setText(text);
		settle();
	}

	public void item(String idName, int position) {
		View v = reach(idName);
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		} else if (v instanceof android.support.v4.view.ViewPager) {
			((android.support.v4.view.ViewPager) v).setCurrentItem(position);
		} else {
			((ViewGroup) v).getChildAt(position).performClick();
		}
		settle();
	}

	// ---- the phone's touches and data ----

	/** The first shown text view with this text: on the popup or dialog, the top screen, its tab screen. */
	View withText(String text) {
		Activity a = top(), tab = tab();
		for (View root : new View[] { root(), a.getWindow().getDecorView(), tab == null ? null : tab.getWindow().getDecorView() }) {
			View v = withText(root, text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	static View withText(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * A touch down and up at the view's centre, taken by the view or, as under a finger, by the
	 * nearest view around it that takes touches; false when none does.
	 */
	boolean touch(View v) {
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
			if (at.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))) {
				at.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
				if (at instanceof android.widget.AbsListView) {
					// a list clicks its row once the row has shown pressed
					runMain(ViewConfiguration.getPressedStateDuration() + 1);
				}
				return true;
			}
			if (at.getParent() instanceof View) {
				x += at.getLeft() - ((View) at.getParent()).getScrollX();
				y += at.getTop() - ((View) at.getParent()).getScrollY();
			}
		}
		return false;
	}

	/** A finger's drag over the view through the points, each "x,y" in per cent of its width and height. */
	public void drag(String idName, String points) {
		View v = reach(idName);
		String[] p = points.trim().split("\\s+");
		long t = SystemClock.uptimeMillis(), step = 0;
		float x = 0, y = 0;
		for (int i = 0; i < p.length; i++) {
			String[] xy = p[i].split(",");
			float nx = v.getWidth() * Float.parseFloat(xy[0]) / 100, ny = v.getHeight() * Float.parseFloat(xy[1]) / 100;
			for (int s = i == 0 ? 10 : 1; s <= 10; s++) {
				// moves in ten steps from the last point
				v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * step++, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x + (nx - x) * s / 10, y + (ny - y) * s / 10, 0));
			}
			x = nx;
			y = ny;
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * step, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** The phone's contacts, call log, SIM phone book, SMS inbox and apps (stubs/phone.json), its own number and identity. */
	void phoneData() {
		org.json.JSONArray apps;
		try {
			apps = PhoneProvider.install().getJSONArray("apps");
		} catch (Exception e) {
			throw new IllegalStateException("stubs/phone.json", e);
		}
		number = System.getProperty("device.number", AppRunner.server().area(SmsRequests.class).firstNumber());
		// its SIM and modem, as the app's device info reads them
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(System.getProperty("device.imei", "864590030000018"));
		shadowOf(tm).setDeviceSoftwareVersion("01");
		shadowOf(tm).setLine1Number(number);
		shadowOf(tm).setNetworkCountryIso("cn");
		shadowOf(tm).setNetworkOperatorName("中国移动");
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		apps(apps);
		// the host keeps its SMS service between runs; this phone has sent nothing yet
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
	}

	String number;
	Object smsSent;
	boolean appsPut;

	/**
	 * The phone's apps (stubs/phone.json's apps), installed once, and the bytes that each has
	 * received and sent since boot (PhoneTraffic); the app's own package is the app.
	 */
	void apps(org.json.JSONArray apps) {
		if (appsPut) {
			return;
		}
		appsPut = true;
		try {
			Application app = RuntimeEnvironment.getApplication();
			PhoneTraffic.counters.clear();
			for (int i = 0; i < apps.length(); i++) {
				org.json.JSONObject a = apps.getJSONObject(i);
				String name = a.getString("package");
				int uid;
				if (name.equals(app.getPackageName())) {
					uid = app.getApplicationInfo().uid;
					icon(name);
				} else {
					uid = put(name, a.getInt("version"), a.getString("label"), null, 0);
				}
				PhoneTraffic.counters.put(uid, new long[] { a.getLong("rx"), a.getLong("tx") });
			}
		} catch (Exception e) {
			throw new IllegalStateException("stubs/phone.json", e);
		}
	}

	/** The app's last message, if new, to the carrier (the stand-in); its answer into the inbox. True when one came. */
	boolean answerSms() {
		ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		if (sent == null || sent == smsSent) {
			return false;
		}
		smsSent = sent;
		String answer = AppRunner.server().area(SmsRequests.class).message(number, sent.getDestinationAddress(), String.join("", sent.getParts()));
		if (answer == null) {
			return false;
		}
		ContentValues m = new ContentValues();
		m.put("address", sent.getDestinationAddress());
		m.put("body", answer);
		m.put("date", System.currentTimeMillis());
		m.put("type", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), m);
		return true;
	}

	/** The back key, as the device sends it: down and up to the dialog or the top screen. */
	public void back() {
		Dialog d = dialog();
		if (atHome && d == null) {
			// the launcher's back does nothing
			return;
		} else if (d != null) {
			d.onBackPressed();
		} else {
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		settle();
	}

	/** The top screen's class, its visible texts with their id names, and any dialog or toast. */
	public String show() {
		StringBuilder sb = new StringBuilder();
		Activity a = top();
		sb.append("screen ").append(atHome ? LAUNCHER.getClassName() + " (home)" : a == null ? "(none)" : a.getClass().getName());
		for (ActivityController<? extends Activity> c : stack) {
			if (c.get() != a || atHome) {
				sb.append(" < ").append(c.get().getClass().getSimpleName());
			}
		}
		sb.append('\n');
		if (a != null && !atHome) {
			texts(a.getWindow().getDecorView(), sb, "  ");
		}
		Dialog d = dialog();
		if (d != null) {
			sb.append("dialog\n");
			texts(d.getWindow().getDecorView(), sb, "  ");
		}
		if (popup() != null) {
			sb.append("popup\n");
			texts(popup(), sb, "  ");
		}
		phone(sb);
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			sb.append("toast ").append(toast).append('\n');
		}
		return sb.toString();
	}

	void texts(View v, StringBuilder sb, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = "";
		if (v.getId() != View.NO_ID) {
			try {
				name = v.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				name = "";
			}
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() > 0 || !name.isEmpty()) {
				sb.append(indent).append(name.isEmpty() ? "-" : name).append(": ").append(t).append('\n');
			}
		} else if (!name.isEmpty() && v.isClickable()) {
			sb.append(indent).append(name).append(" [").append(v.getClass().getSimpleName()).append("]\n");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb, indent);
			}
		}
	}

	public void shot(String file) throws Exception {
		View root = root();
		int w = 480, h = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream o = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	/** One typed command; false on quit. */
	public boolean command(String line) throws Exception {
		String[] w = line.trim().split("\\s+", 3);
		switch (w[0]) {
		case "tap": tap(w.length > 2 ? w[1] + " " + w[2] : w[1]); break;
		case "drag": drag(w[1], w[2]); break;
		case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
		case "item": item(w[1], Integer.parseInt(w[2])); break;
		case "back": back(); break;
		case "wait": waitFor(Double.parseDouble(w[1])); break;
		case "show": out.print(show()); break;
		case "shot": shot(w[1]); out.println("saved " + w[1]); break;
		case "broadcast": broadcast(w[1]); break;
		case "home": home(); break;
		case "link": link(w[1]); break;
		case "push": push(line.trim().substring(4).trim()); break;
		case "notification": notification(Integer.parseInt(w[1])); break;
		case "install": install(w[1], Integer.parseInt(w[2]), null); settle(); break;
		case "restart": restart(); break;
		case "quit": return false;
		case "": break;
		default: out.println("commands: tap <id or text>, drag <id> <x,y x,y ...>, type <id> <text>, item <id> <n>, back, wait <s>, show, shot <file.png>, broadcast <action>, home, link <uri>, push <json>, notification <n>, install <package> <version>, restart, quit");
		}
		return true;
	}

	// ---- the phone around the app: broadcasts, the home key, links, push messages and
	// notifications, storage and installs, the next start ----

	/** The phone's launcher: on top after the home key. */
	static final ComponentName LAUNCHER = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
	/** The launcher is on top, the app's screens stopped behind it. */
	boolean atHome;

	/** A system broadcast to the app's receivers, as the phone sends it. */
	public void broadcast(String action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		settle();
	}

	/** The home key: the app's screen stops and the launcher is on top. */
	public void home() {
		if (!atHome && !stack.isEmpty()) {
			stack.peek().userLeaving().pause().stop();
		}
		launcher();
		settle();
	}

	/** The app's icon tapped at home while its screens are kept: its task comes back with the screen it left on top. */
	public void reopen() {
		if (atHome && !stack.isEmpty()) {
			atHome = false;
			onTop(stack.peek().get().getComponentName());
			stack.peek().restart().start().resume().windowFocusChanged(true);
		}
		settle();
	}

	/** The launcher comes on top: a system app of the phone, with its file, that takes the home intent. */
	void launcher() {
		if (!installed(LAUNCHER.getPackageName())) {
			put(LAUNCHER.getPackageName(), 1, "桌面", null, ApplicationInfo.FLAG_SYSTEM);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_HOME);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(LAUNCHER, filter);
		}
		atHome = true;
		onTop(LAUNCHER);
	}

	/** The running task's top screen, as the activity manager reports it. */
	static void onTop(ComponentName top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** A link that another app opens: a VIEW intent to the app's screen whose filter takes it. */
	public void link(String uri) {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
		if (found == null) {
			out.println("no screen takes " + uri);
			return;
		}
		launch(view.setClassName(found.activityInfo.packageName, found.activityInfo.name));
		settle();
	}

	/**
	 * The stand-in push server sends the message (the JSON that AoePushCallback reads) to the app's
	 * registration, and the app takes it; its MSEQ, or -1 when the app has no registration.
	 */
	public int push(String json) throws UnsupportedEncodingException {
		int mseq = -1;
		for (String app : PushServer.apps()) {
			mseq = PushServer.send(app, URLEncoder.encode(json, "UTF-8"));
		}
		for (int i = 0; i < 100 && mseq > 0 && PushServer.answer(mseq) == null; i++) {
			waitFor(0.1);
		}
		settle();
		out.println(mseq < 0 ? "push: the app has no push registration" : "pushed, the app answered " + PushServer.answer(mseq));
		return mseq;
	}

	/** The app's notifications, newest first, as the status bar lists them. */
	public List<StatusBarNotification> notifications() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		List<StatusBarNotification> all = new java.util.ArrayList<StatusBarNotification>(java.util.Arrays.asList(nm.getActiveNotifications()));
		all.sort(java.util.Comparator.comparingLong(StatusBarNotification::getPostTime).thenComparingInt(StatusBarNotification::getId).reversed());
		return all;
	}

	/** Opens the notification: its content intent is sent (and an auto-cancel one goes). */
	public void notification(int index) throws PendingIntent.CanceledException {
		StatusBarNotification n = notifications().get(index);
		if ((n.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
			((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(n.getTag(), n.getId());
		}
		n.getNotification().contentIntent.send();
		settle();
	}

	/** What the phone shows beside the app's screen: the app's own windows and its notifications. */
	void phone(StringBuilder sb) {
		for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (!v.getClass().getName().startsWith("android.") && !v.getClass().getName().startsWith("com.android.") && v.isShown()) {
				sb.append("window ").append(v.getClass().getSimpleName()).append('\n');
				texts(v, sb, "  ");
			}
		}
		List<StatusBarNotification> all = notifications();
		for (int i = 0; i < all.size(); i++) {
			Notification n = all.get(i).getNotification();
			sb.append("notification ").append(i).append(": ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
					.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
	}

	/** The phone's storage has room: 1 GB free on the SD card and on the data partition. */
	public static void freeStorage() {
		for (File root : new File[] { Environment.getExternalStorageDirectory(), Environment.getDataDirectory() }) {
			ShadowStatFs.registerStats(root, 1 << 19, 1 << 18, 1 << 18);
		}
	}

	/**
	 * An intent to another app: the phone's installer and uninstaller do theirs, their screen over
	 * the app's while they work; another app is named.
	 */
	void otherApp(Intent intent) {
		boolean installer = Intent.ACTION_VIEW.equals(intent.getAction()) && "application/vnd.android.package-archive".equals(intent.getType());
		if (!installer && !(Intent.ACTION_DELETE.equals(intent.getAction()) && "package".equals(intent.getScheme()))) {
			out.println("intent to another app: " + intent);
			return;
		}
		ActivityController<? extends Activity> covered = atHome || stack.isEmpty() ? null : stack.peek().pause().stop();
		if (installer) {
			File apk = new File(intent.getData().getPath());
			PackageInfo p = RuntimeEnvironment.getApplication().getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
			// the store stand-in's archives are bytes, no package: the name the store gives the file,
			// <package>_<versionCode>.apk, stands for the manifest
			java.util.regex.Matcher named = java.util.regex.Pattern.compile("(.+)_(\\d+)\\.apk").matcher(apk.getName());
			if (p != null && p.packageName != null) {
				install(p.packageName, p.versionCode, apk);
			} else if (named.matches()) {
				install(named.group(1), Integer.parseInt(named.group(2)), apk);
			} else {
				out.println("installer: " + apk + " holds no package");
			}
		} else {
			uninstall(intent.getData().getSchemeSpecificPart());
		}
		if (covered != null) {
			covered.restart().start().resume().windowFocusChanged(true);
		}
	}

	/**
	 * Installs the package (from the archive, or an empty one) with its launcher screen, as the
	 * phone's installer does, and sends the package broadcasts.
	 */
	public void install(String packageName, int versionCode, File apk) {
		Application app = RuntimeEnvironment.getApplication();
		boolean replacing = installed(packageName);
		put(packageName, versionCode, packageName, apk, 0);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		app.sendBroadcast(replacing ? added.putExtra(Intent.EXTRA_REPLACING, true) : added);
		if (replacing) {
			app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + packageName)));
		}
		out.println("installed " + packageName + " " + versionCode);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Puts the package on the phone as its installer leaves it: its file (the archive's bytes, or
	 * its name), its application info with a uid of its own (kept on a replace), and its main screen,
	 * which a launcher lists unless it is a system app; the uid.
	 */
	static int put(String packageName, int versionCode, String label, File apk, int flags) {
		Application app = RuntimeEnvironment.getApplication();
		File copy = new File(app.getDataDir().getParentFile(), "phone-apps/" + packageName + ".apk");
		copy.getParentFile().mkdirs();
		try {
			if (apk != null) {
				Files.copy(apk.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				Files.write(copy.toPath(), packageName.getBytes("UTF-8"));
			}
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		PackageInfo p = new PackageInfo();
		p.packageName = packageName;
		p.versionCode = versionCode;
		p.versionName = String.valueOf(versionCode);
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = packageName;
		p.applicationInfo.sourceDir = copy.getPath();
		p.applicationInfo.publicSourceDir = copy.getPath();
		p.applicationInfo.nonLocalizedLabel = label;
		p.applicationInfo.flags = flags;
		try {
			p.applicationInfo.uid = app.getPackageManager().getApplicationInfo(packageName, 0).uid;
		} catch (PackageManager.NameNotFoundException e) {
			p.applicationInfo.uid = ++lastUid;
		}
		shadowOf(app.getPackageManager()).installPackage(p);
		icon(packageName);
		ComponentName main = packageName.equals(LAUNCHER.getPackageName()) ? LAUNCHER : new ComponentName(packageName, packageName + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
			IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
			launcher.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		}
		return p.applicationInfo.uid;
	}

	/** The app's icon as the launcher and the settings show it: a plain square of a colour of its own (Robolectric's apps have none). */
	static void icon(String packageName) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packageName, new android.graphics.drawable.ColorDrawable(0xFF000000 | packageName.hashCode() & 0xFFFFFF));
	}

	/** The last uid that the phone gave an installed app (apps' uids start at 10000). */
	static int lastUid = 10100;

	/** Removes the package, as the phone's uninstaller does once confirmed, and sends the package broadcast. */
	public void uninstall(String packageName) {
		if (!installed(packageName)) {
			out.println("not installed: " + packageName);
			return;
		}
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(new ComponentName(packageName, packageName + ".Main"));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(packageName);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
		out.println("uninstalled " + packageName);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean installed(String packageName) {
		try {
			return RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * What the ended process's own handlers still had queued on the main thread goes with it (a
	 * destroyed screen's timers would run on without it); the framework's frame and window messages stay.
	 */
	static void dropAppMessages() {
		android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
		java.util.Set<android.os.Handler> handlers = new java.util.HashSet<android.os.Handler>();
		synchronized (queue) {
			for (android.os.Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
				if (m.getTarget() != null && !m.getTarget().getClass().getName().startsWith("android.")) {
					handlers.add(m.getTarget());
				}
			}
		}
		for (android.os.Handler h : handlers) {
			h.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * The next start: the app's screens close and its process ends; a new one starts the
	 * Application and the launcher screen with the data that the app stored. What the app's start
	 * reads once in a process (the store's application and its update check) starts unset again.
	 */
	public Activity restart() throws ReflectiveOperationException {
		for (boolean running = !atHome; !stack.isEmpty(); running = false) {
			ActivityController<? extends Activity> c = stack.pop();
			if (running) {
				c.pause().stop();
			}
			c.destroy();
		}
		Application app = RuntimeEnvironment.getApplication();
		app.onTerminate();
		dropAppMessages();
		java.lang.reflect.Field store = com.fenneza.appstore.FennezaManager.class.getDeclaredField("mpApplication");
		store.setAccessible(true);
		store.set(null, null);
		com.fenneza.appstore.FennezaApplication.isInstalling = false;
		com.fenneza.appstore.FennezaApplication.isSyncing = false;
		app.onCreate();
		start();
		waitFor(1);
		return top();
	}

	/** The start command's session: started by build/start.sh, not by the test run. */
	@Test
	public void run() throws Exception {
		SignedPhone.setUp();
		start();
		waitFor(1);
		out.print(show());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		out.print("> ");
		out.flush();
		while ((line = in.readLine()) != null) {
			try {
				if (!command(line)) {
					break;
				}
			} catch (Exception | Error e) {
				out.println("error: " + e);
			}
			out.print("> ");
			out.flush();
		}
	}
}
