package com.fenneza.appstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.fenneza.appstore.config.SdkConfig;
import com.mellario.MP_Application;
import com.mellario.download.BatchUpdater;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.DownloadManager;
import com.mellario.net.HttpHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The store's download queue fetches an app with ranged GETs from a loopback server and files
 * the finished download.
 */
@RunWith(RobolectricTestRunner.class)
// ApplicationEx (the manifest's Application) is still left out of the build.
@Config(application = Application.class)
public class DownloadJobTest {

	private HttpServer server;

	@After
	public void tearDown() {
		SdkConfig.serverUrl = null;
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void downloadsAppAndMarksItFinished() throws Exception {
		final byte[] apk = new byte[5000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 7);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/apk/7/3", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			int start = 0;
			int end = apk.length - 1;
			if (range != null) {
				String[] parts = range.substring("bytes=".length()).split("-");
				start = Integer.parseInt(parts[0]);
				end = Math.min(end, Integer.parseInt(parts[1]));
				exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + apk.length);
			}
			byte[] body = Arrays.copyOfRange(apk, start, end + 1);
			exchange.sendResponseHeaders(range != null ? 206 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		SdkConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();

		Application app = RuntimeEnvironment.getApplication();
		MP_Application.appContext = app;
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
		// Robolectric's network info has no type name, which refreshNetworkState reads as no network.
		HttpHelper.networkState = HttpHelper.NET_WIFI;

		DownloadInfo info = new DownloadInfo();
		info.mAppID = 7;
		info.mVersionCode = 3;
		info.mVersionName = "1.0";
		info.mPackageName = "com.example.demo";
		// The catalogue hands out each app's download link; the queue fetches it in ranges.
		info.mDownloadUrl = SdkConfig.serverUrl + "/apk/7/3";
		final String[] error = new String[1];
		BatchUpdater.addListener(msg -> {
			if (msg.what == 1000 && msg.getData().getString("info:err") != null) {
				error[0] = msg.getData().getString("info:err");
			}
		});
		BatchUpdater.update(app, info);

		long deadline = System.currentTimeMillis() + 20000;
		while (info.getState() != DownloadInfo.STATUS_FINISHED && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("error: " + error[0], DownloadInfo.STATUS_FINISHED, info.getState());
		assertEquals(apk.length, info.mFileSize);
		assertArrayEquals(apk, Files.readAllBytes(new File(info.mFilePath).toPath()));
		assertEquals(true, DownloadManager.finishedList.contains(info));
	}
}
