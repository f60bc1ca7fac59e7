package com.velnenia.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.Fragment.ViewNavHelper;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class PromotionEnvironmentTest {

	/** A promotions entry (by class name) lists the province's and the own city's promotions; a row opens its screen. */
	@Test
	public void promotionsOfTheOwnCityOpenTheirScreen() {
		Device d = SavedLogin.start();
		ViewNavHelper.dispatchJump((BaseActivity3) d.top(), "0", "1", "com.velnenia.activity.HuoDongActivity", "", "", "", "");
		d.settle();
		d.until(() -> ((HuoDongActivity) d.top()).items != null, 10);
		assertEquals(HuoDongActivity.class, d.top().getClass());
		// A1, A2 (whole province) and A3 (Hangzhou, the user's city); A4 (Ningbo) is left out
		assertEquals(3, ((HuoDongActivity) d.top()).items.size());
		ListView list = (ListView) d.find("lv_huodong");
		list.performItemClick(null, 1, 0);
		d.settle();
		d.until(() -> d.top() instanceof ScoreQueryNewActivity, 10);
		assertEquals(ScoreQueryNewActivity.class, d.top().getClass());
	}

	/** A number with a gift sees it in the half-screen over the home; its button opens the gift's page. */
	@Test
	public void giftShowsInTheHalfScreen() {
		Device d = SavedLogin.start("13800000003", "112233");
		d.await("tv_confim", 20);
		assertEquals(HalfSizeActivity.class, d.top().getClass());
		assertEquals("立即领取", SavedLogin.text(d, "tv_confim"));
		d.tap("tv_confim");
		assertEquals(WebviewActivity.class, d.top().getClass());
		assertEquals("新人礼包", SavedLogin.text(d, "tv_commontitle"));
		// the seeded link reaches the stand-in at its port, and the page answers 200, which loads it
		android.webkit.WebView page = ((WebviewActivity) d.top()).webView;
		for (int i = 0; i < 100 && org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl() == null; i++) {
			d.waitFor(0.1);
		}
		assertEquals(AppConfig.baseUrl + "promo/gift.html", org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl().split("\\?")[0]);
	}

	/** The shake screen (by class name): a shake of the phone plays the doors and buzzes, then waits 2 s. */
	@Test
	public void shakeBuzzesOnce() throws Exception {
		android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
		android.hardware.SensorManager sm = (android.hardware.SensorManager) ctx.getSystemService(android.content.Context.SENSOR_SERVICE);
		android.hardware.Sensor acc = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER);
		org.robolectric.Shadows.shadowOf(sm).addSensor(acc);
		Device d = SavedLogin.start();
		ViewNavHelper.dispatchJump((BaseActivity3) d.top(), "0", "1", "com.velnenia.activity.ShakeActivity", "", "", "", "");
		d.settle();
		assertEquals(ShakeActivity.class, d.top().getClass());
		org.robolectric.shadows.ShadowSensorManager shadow = org.robolectric.Shadows.shadowOf(sm);
		shadow.sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { 0, 0, 0 }).build());
		d.waitFor(0.1);
		shadow.sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { 40, 0, 0 }).build());
		org.junit.Assert.assertTrue(org.robolectric.Shadows.shadowOf((android.os.Vibrator) ctx.getSystemService(android.content.Context.VIBRATOR_SERVICE)).isVibrating());
		// listening stops until the 2 s are over
		org.junit.Assert.assertFalse(shadow.hasListener(((ShakeActivity) d.top()).shakeDetector));
		d.until(() -> shadow.hasListener(((ShakeActivity) d.top()).shakeDetector), 10);
		org.junit.Assert.assertTrue(shadow.hasListener(((ShakeActivity) d.top()).shakeDetector));
	}

	/** Settings offers the environment switch only in debug mode; picking one points the app at it. */
	@Test
	public void environmentSwitchOnlyInDebugMode() {
		String baseUrl = AppConfig.baseUrl, https = AppConfig.httpsBaseUrl, backup = AppConfig.backupBaseUrl, trace = AppConfig.traceUrl;
		Device d = SavedLogin.start();
		d.tap("main_tab_me");
		d.tap("tv_newset");
		assertEquals(View.GONE, d.find("change_environment").getVisibility());
		d.back();
		AppConfig.debugMode = 1;
		try {
			d.tap("tv_newset");
			d.tap("change_environment");
			assertEquals(ChangeEnvironmentActivity.class, d.top().getClass());
			Spinner spinner = (Spinner) d.find("spinner");
			spinner.setSelection(3);
			d.settle();
			assertEquals(ChangeEnvironmentActivity.getEnvironmentByName(String.valueOf(spinner.getItemAtPosition(3))).getAddress(), AppConfig.baseUrl);
		} finally {
			AppConfig.debugMode = 0;
			AppConfig.baseUrl = baseUrl;
			AppConfig.httpsBaseUrl = https;
			AppConfig.backupBaseUrl = backup;
			AppConfig.traceUrl = trace;
		}
	}
}
