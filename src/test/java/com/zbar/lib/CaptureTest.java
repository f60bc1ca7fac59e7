package com.zbar.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.businesshall.AppRunner;
import com.example.businesshall.Device;
import com.velnenia.activity.SavedLogin;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velnenia.activity.BusinessEnsureActivity;
import com.velnenia.activity.SettingsActivity;
import com.velnenia.activity.VirtualNewActivity;
import com.velnenia.utils.PrefsHelper;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Scanning from Settings: the camera stand-in shows a QR code image made here with zxing. */
@RunWith(AppRunner.class)
public class CaptureTest {

	static void showCamera(String text) throws Exception {
		BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		if (text != null) {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
			for (int y = 0; y < 240; y++) {
				for (int x = 0; x < 240; x++) {
					image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
		}
		File file = File.createTempFile("scan", ".png");
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		System.setProperty("camera.image", file.getPath());
	}

	static Device openScanner() {
		Device d = SavedLogin.firstStartThenSaved();
		d.top().startActivity(new Intent(d.top(), SettingsActivity.class));
		d.settle();
		d.tap("change_account");
		return d;
	}

	@After
	public void noCamera() {
		System.clearProperty("camera.image");
	}

	@Test
	public void planCodeLandsOnItsOrderScreen() throws Exception {
		showCamera("QR-PLAN-M1001-S2004");
		Device d = openScanner();
		d.until(() -> d.top() instanceof BusinessEnsureActivity, 10);
		assertEquals(d.show(), BusinessEnsureActivity.class, d.top().getClass());
		assertTrue(d.top().getIntent().toUri(0), d.top().getIntent().toUri(0).contains("M1001"));
	}

	@Test
	public void urlOutsideTheAllowListAndBlankFramesKeepScanning() throws Exception {
		showCamera(null);
		Device d = openScanner();
		// blank frames for a while (a frame each 0.3 s): nothing to wait for, as nothing should happen
		d.waitFor(1);
		assertEquals(CaptureActivity.class, d.top().getClass());
		showCamera("http://phish.example/login");
		d.until(() -> d.show().contains("是否打开链接：http://phish.example/login"), 10);
		assertTrue(d.show(), d.show().contains("是否打开链接：http://phish.example/login"));
		d.tap("btn_queren");
		// the link is not opened and the scanner goes on: the same code is read and asked about again
		d.until(() -> d.show().contains("是否打开链接：http://phish.example/login"), 10);
		assertEquals(CaptureActivity.class, d.top().getClass());
	}

	@Test
	public void paymentCodeLandsInTheCashier() throws Exception {
		showCamera("QR-PAY-HALL-50");
		Device d = openScanner();
		d.until(() -> "cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_mainactivity".equals(d.top().getClass().getName()), 10);
		assertEquals(d.show(), "cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_mainactivity", d.top().getClass().getName());
		assertTrue(d.top().getIntent().getStringExtra("test"), d.top().getIntent().getStringExtra("test").contains("\"PayAmount\":\"50.00\""));
	}

	/** The other scanner opens from a link that names it (H5LogoActivity's addr, after its token's login). */
	@Test
	public void linkedScannerSendsAVirtualNetworkCodeToItsNetwork() throws Exception {
		showCamera("QR-VIRTUAL");
		PrefsHelper.putString(RuntimeEnvironment.getApplication(), "sp", "guide", "1");
		Device d = new Device();
		d.start();
		d.link("businesshall://open?addr=" + com.google.zxing.client.android.CaptureActivity.class.getName() + "&token=T13800000002");
		for (int i = 0; i < 300 && !(d.top() instanceof VirtualNewActivity); i++) {
			d.waitFor(0.1);
		}
		assertEquals(d.show(), VirtualNewActivity.class, d.top().getClass());
		assertEquals("6002", d.top().getIntent().getStringExtra("short_no"));
		assertEquals("QR-VIRTUAL", d.top().getIntent().getStringExtra("code"));
	}
}
