package com.velnenia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.example.businesshall.SignedPhone;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MiscRequests;

/**
 * App update on the first start: the stand-in offers version 2; "update now" downloads its package,
 * whose signature must be the app's own before the installer is asked. The device is a phone with
 * the SD card mounted and the app signed with the key that signs the stand-in's package.
 */
@RunWith(AppRunner.class)
@Config(shadows = SignedPhone.SignedArchives.class)
public class UpdateTest {

	@Before
	public void phone() throws Exception {
		SignedPhone.setUp();
	}

	/** Starts the app, taps "update now" on the offer and lets up to 30 s pass; the install intent, or null. */
	static Intent updateNow(Device d) {
		d.start();
		d.await("guide_start", 5);
		d.tap("guide_start");
		// the login screen that the home opens covers the offer
		d.until(() -> d.top() instanceof com.velnenia.activity.NewLoginActivity, 10);
		d.back();
		d.await("btn_update_now", 10).performClick();
		for (int i = 0; i < 300; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
				return next;
			}
			Dialog shown = ShadowDialog.getLatestDialog();
			if (shown instanceof UpdateDialog && shown.isShowing() && "下载错误".contentEquals(((TextView) shown.findViewById(com.example.businesshall.R.id.update_tv_title)).getText())) {
				return null;
			}
		}
		return null;
	}

	@Test
	public void newerVersionIsDownloadedAndItsInstallerOpened() {
		Intent install = updateNow(new Device());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "download/zjcmcc10086.apk"), apk);
		assertTrue(apk.length() > 0);
	}

	@Test
	public void aPackageChangedAfterSigningIsRefusedAndOfferedAgain() {
		AppRunner.server().area(MiscRequests.class).update().put("apk", "tampered.apk");
		Device d = new Device();
		assertNull(updateNow(d));
		assertEquals("请重新下载", ((TextView) d.find("update_tv_stands")).getText().toString());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "download/zjcmcc10086.apk").exists());
	}
}
