package com.example.businesshall;

import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowEnvironment;

/** The device as a phone is for the app's update: SD card mounted, app signed, packages' signatures read. */
public final class SignedPhone {

	/** As a phone reads a package's JAR signature: every entry signed by the same signers, else no package. */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class SignedArchives extends ShadowApplicationPackageManager {
		@Implementation
		@Override
		protected PackageInfo getPackageArchiveInfo(String path, int flags) {
			PackageInfo info = super.getPackageArchiveInfo(path, flags);
			if ((flags & PackageManager.GET_SIGNATURES) == 0) {
				return info;
			}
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
				info = info == null ? new PackageInfo() : info;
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

	/** The SD card mounted and the app signed with the key that signs the stand-in's update package. */
	public static void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/server/update-key.p12")) {
			ks.load(in, "update-key".toCharArray());
		}
		PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		app.signatures = signatures(ks.getCertificateChain("update"));
	}
}
