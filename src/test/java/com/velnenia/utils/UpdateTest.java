package com.velnenia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.MiscRequests;

/**
 * App update on the first start: the stand-in offers version 2; "update now" downloads its package,
 * whose signature must be the app's own before the installer is asked. The device is a phone with
 * the SD card mounted and the app signed with the key that signs the stand-in's package.
 */
@RunWith(AppRunner.class)
@Config(shadows = UpdateTest.SignedArchives.class)
public class UpdateTest {

	/** As a phone reads a package's JAR signature: every entry signed by the same signers, else no package. */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class SignedArchives extends ShadowApplicationPackageManager {
		@Implementation
		@Override
		protected PackageInfo getPackageArchiveInfo(String path, int flags) {
			try (JarFile jar = new JarFile(path, true)) {
				Set<Certificate> signers = null;
				byte[] buf = new byte[8192];
				for (JarEntry e : Collections.list(jar.entries())) {
					try (InputStream in = jar.getInputStream(e)) {
						while (in.read(buf) >= 0) {
							// read whole: the entry's digest is checked at its end
						}
					}
					if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
						continue;
					}
					if (e.getCertificates() == null || signers != null && !signers.equals(new HashSet<Certificate>(Arrays.asList(e.getCertificates())))) {
						return null;
					}
					signers = new HashSet<Certificate>(Arrays.asList(e.getCertificates()));
				}
				PackageInfo info = new PackageInfo();
				info.signatures = signatures(signers.toArray(new Certificate[0]));
				return info;
			} catch (Exception e) {
				return null;
			}
		}
	}

	static Signature[] signatures(Certificate[] certs) throws Exception {
		List<Signature> s = new ArrayList<Signature>();
		for (Certificate c : certs) {
			s.add(new Signature(c.getEncoded()));
		}
		return s.toArray(new Signature[0]);
	}

	@Before
	public void phone() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/server/update-key.p12")) {
			ks.load(in, "update-key".toCharArray());
		}
		PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		app.signatures = signatures(ks.getCertificateChain("update"));
	}

	/** Starts the app, taps "update now" on the offer and lets up to 30 s pass; the install intent, or null. */
	static Intent updateNow(Device d) {
		d.start();
		d.await("guide_start", 5);
		d.tap("guide_start");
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
