package com.velnenia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.velnenia.activity.SavedLogin;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.widget.FloatCircleView;
import com.velnenia.widget.FloatSmallWindow;
import com.velnenia.widget.FloatWindowView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MiscRequests;

/** What runs beside the screens: the activation report, the crash report dialog, the floating windows. */
@RunWith(AppRunner.class)
public class BesideScreensTest {

	@Test
	public void deepLinkSplashReportsTheActivation() {
		Context app = RuntimeEnvironment.getApplication();
		PrefsHelper.putString(app, "sp", "guide", "1");
		Device d = new Device();
		d.start();
		d.link("businesshall://open?addr=&type=&token=&advert=1");
		MiscRequests misc = AppRunner.server().area(MiscRequests.class);
		for (int i = 0; i < 100 && misc.activations().isEmpty(); i++) {
			d.waitFor(0.1);
		}
		List<Map<String, String>> got = misc.activations();
		assertEquals(1, got.size());
		// the phone's IMEI
		assertEquals(((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), got.get(0).get("imei"));
		assertEquals(15, got.get(0).get("imei").length());
		assertEquals("1", got.get(0).get("channel"));
	}

	/**
	 * A crash on a screen that joined the activity stack (My business, from the Me tab) shows the
	 * report dialog; its buttons end the process, as on a phone, so they are not pressed here.
	 */
	@Test
	public void aCrashShowsTheReportDialog() throws Exception {
		Device d = SavedLogin.start();
		d.tap("main_tab_me");
		d.tap("item_orders");
		for (int i = 0; i < 100 && !(d.top() instanceof com.velnenia.activity.MyBusinessActivity); i++) {
			d.waitFor(0.1);
		}
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("worker failed");
			}
		});
		worker.start();
		worker.join();
		AlertDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			d.waitFor(0.1);
			Dialog shown = ShadowDialog.getLatestDialog();
			dialog = shown instanceof AlertDialog && shown.isShowing() ? (AlertDialog) shown : null;
		}
		assertEquals("应用程序异常", shadowOf(dialog).getTitle().toString());
		assertEquals("提交报告", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(d.top(), dialog.getContext() instanceof android.view.ContextThemeWrapper
				? ((android.view.ContextThemeWrapper) dialog.getContext()).getBaseContext() : dialog.getContext());
	}

	/**
	 * The floating window, turned on in the message settings: on the phone's home screen (a
	 * launcher on top) the boot broadcast's service shows the small window; held and dragged onto
	 * the circle's flow target it opens the summary window with the account's figures, whose
	 * "open" starts the app.
	 */
	@Test
	public void floatingWindowOnTheHomeScreenOpensTheSummaryThroughItsCircle() {
		Device d = SavedLogin.start();
		Context app = RuntimeEnvironment.getApplication();
		d.tap("main_tab_me");
		d.tap("tv_newset");
		d.tap("message_layout");
		d.tap("img_xuanfuchuang");
		// a phone runs the windows' fade-in itself (Robolectric's stand-in runner fails on a window's root view)
		org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
		assertTrue(com.velnenia.utils.CommonUtils.isFlowWindowShown(app));
		d.broadcast(Intent.ACTION_BOOT_COMPLETED);
		d.home();
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		FloatSmallWindow small = null;
		for (int i = 0; i < 100 && (small = window(wm, FloatSmallWindow.class)) == null; i++) {
			d.waitFor(0.1);
		}
		// dragged straight across the screen, it stays on the other side
		int width = wm.getDefaultDisplay().getWidth(), across = ((WindowManager.LayoutParams) small.getLayoutParams()).y + 10;
		long t = SystemClock.uptimeMillis();
		small.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, across, 0));
		small.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, width - 10, across, 0));
		small.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, width - 10, across, 0));
		assertTrue("x " + FloatSmallWindow.lastX, FloatSmallWindow.lastX > width / 2);
		// held for a moment: the circle opens; then dragged onto its flow target and let go
		t = SystemClock.uptimeMillis();
		small.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		d.until(() -> window(wm, FloatCircleView.class) != null && window(wm, FloatCircleView.class).getFlowWidth() > 0, 10);
		FloatCircleView circle = window(wm, FloatCircleView.class);
		int half = small.getLayoutParams().width / 2;
		int x = circle.getFlowCenterX() - half, y = circle.getFlowCenterY() - small.getLayoutParams().height / 2;
		small.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, x, y, 0));
		y += y - FloatSmallWindow.lastY;
		small.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x, y, 0));
		small.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, y, 0));
		FloatWindowView summary = window(wm, FloatWindowView.class);
		String shown = "";
		for (int i = 0; i < 100 && !shown.contains("话费余额："); i++) {
			d.waitFor(0.1);
			shown = texts(summary);
		}
		// dragged onto "flow": the data left comes first
		assertTrue(shown, shown.startsWith("剩余流量：512.0MB\n话费余额：58.60元\n"));
		assertEquals(null, window(wm, FloatSmallWindow.class));
		TextView open = (TextView) ((ViewGroup) summary.getChildAt(summary.getChildCount() - 1)).getChildAt(1);
		open.performClick();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(com.velnenia.activity.NewLogoActivity.class.getName(), start.getComponent().getClassName());
	}

	/** The floating windows and their service outlive a screen: gone before the next test's start. */
	@org.junit.After
	public void floatingWindowsGone() {
		Context app = RuntimeEnvironment.getApplication();
		if (com.velnenia.service.FloatWindowService.instance != null) {
			com.velnenia.service.FloatWindowService.instance.timer.cancel();
		}
		FloatWindows.hideToastWindow(app);
		FloatWindows.hideCircleWindow(app);
		FloatWindows.hideSmallWindow(app);
		FloatWindows.hideMaskWindow(app);
		org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T window(WindowManager wm, Class<T> type) {
		for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
			if (type.isInstance(v)) {
				return (T) v;
			}
		}
		return null;
	}

	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
