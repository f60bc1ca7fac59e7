package com.velnenia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.velnenia.activity.H5LogoActivity;
import com.velnenia.utils.PrefsHelper;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MiscRequests;

/** What runs beside the screens: the activation report, the crash report dialog, the floating windows. */
@RunWith(AppRunner.class)
public class BesideScreensTest {

	@Test
	public void deepLinkSplashReportsTheActivation() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
		PrefsHelper.putString(app, "sp", "guide", "1");
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("businesshall://open?addr=&type=&token=&advert=1"));
		link.setClassName(app, H5LogoActivity.class.getName());
		Robolectric.buildActivity(H5LogoActivity.class, link).setup();
		MiscRequests misc = AppRunner.server().area(MiscRequests.class);
		for (int i = 0; i < 100 && misc.activations().isEmpty(); i++) {
			new Device().waitFor(0.1);
		}
		List<Map<String, String>> got = misc.activations();
		assertEquals(1, got.size());
		assertEquals("860000000000017", got.get(0).get("imei"));
		assertEquals("1", got.get(0).get("channel"));
	}

	/**
	 * A crash on a screen that joined the activity stack (My business, from the Me tab) shows the
	 * report dialog; its buttons end the process, as on a phone, so they are not pressed here.
	 */
	@Test
	public void aCrashShowsTheReportDialog() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PrefsHelper.putString(app, "user", "account", "13800000001");
		PrefsHelper.putString(app, "user", "userName", "13800000001");
		PrefsHelper.putString(app, "user", "userPwd", "123456");
		PrefsHelper.putBoolean(app, "user", "auto_login", true);
		Device d = new Device();
		d.start();
		d.await("guide_start", 5);
		d.tap("guide_start");
		d.await("main_tab_me", 10);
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
}
