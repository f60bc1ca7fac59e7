package com.cmcc.aoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.provider.Settings;

import com.cmcc.aoe.common.AoeConfig;
import com.cmcc.aoe.common.AppInfo;
import com.cmcc.aoe.common.AppInfo2;
import com.cmcc.aoe.common.HexUtil;
import com.cmcc.aoe.handler.db.PushStateDb;
import com.cmcc.aoe.log.AoeLogger;
import com.cmcc.aoe.log.LogFileWriter;
import com.cmcc.aoe.message.MessageParser;
import com.cmcc.aoe.message.NotiMessage;
import com.cmcc.aoe.push.AOEService;
import com.cmcc.aoe.push.aoeSDK.AoiCallback;
import com.cmcc.aoe.push.aoeSDK.AoiSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AoePushTest {
	static final byte[] KEY = {1, 2, 3, 4, 5, 6, 7, 8};

	static byte[] frame(int type, int seq, byte[] body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {1, 0, 0, (byte) type}, 0, 4);
		out.write(HexUtil.intToBytes(seq), 0, 4);
		out.write(HexUtil.intToBytes(body.length), 0, 4);
		out.write(body, 0, body.length);
		return out.toByteArray();
	}

	static byte[] result(String code, String headers) throws Exception {
		byte[] block = new byte[32];
		byte[] text = code.getBytes("UTF-8");
		System.arraycopy(text, 0, block, 0, text.length);
		byte[] more = headers.getBytes("UTF-8");
		byte[] body = new byte[32 + more.length];
		System.arraycopy(block, 0, body, 0, 32);
		System.arraycopy(more, 0, body, 32, more.length);
		return body;
	}

	static byte[] notice(String headers, String data) throws Exception {
		return (headers + "Content-Length: " + data.length() + "\r\n\r\n" + data).getBytes("UTF-8");
	}

	static byte[] readFrame(DataInputStream in) throws Exception {
		byte[] head = new byte[12];
		in.readFully(head);
		byte[] body = new byte[HexUtil.bytesToInt(new byte[] {head[8], head[9], head[10], head[11]})];
		in.readFully(body);
		byte[] all = new byte[12 + body.length];
		System.arraycopy(head, 0, all, 0, 12);
		System.arraycopy(body, 0, all, 12, body.length);
		return all;
	}

	static int seq(byte[] frame) {
		return HexUtil.bytesToInt(new byte[] {frame[4], frame[5], frame[6], frame[7]});
	}

	/** The SDK keeps the server's address and key in static fields: later app starts in this JVM ask the DNS server again. */
	@After
	public void forgetServer() {
		AoeConfig.token = "";
		AoeConfig.retryCount = 0;
		AoeConfig.setKey(null);
		AoeConfig.serverHost = System.getProperty("aoe.server.host", "push-server.example");
	}

	/**
	 * The app registers at start with its token, then a notification reaches its callback and is
	 * acknowledged; a notification without APPID is refused with 405 and not delivered.
	 */
	@Test
	public void registersAndDeliversNotification() throws Exception {
		final ServerSocket server = new ServerSocket(0);
		final List<String> seen = new ArrayList<String>();
		Thread aoi = new Thread() {
			@Override
			public void run() {
				try {
					Socket socket = server.accept();
					DataInputStream in = new DataInputStream(socket.getInputStream());
					byte[] reg = readFrame(in);
					// body: flag, LID, 0, then the DES-encrypted headers
					int start = 13;
					while (reg[start] != 0) {
						start++;
					}
					Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
					des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
					seen.add(reg[3] + ":" + new String(des.doFinal(reg, start + 1, reg.length - start - 1), "UTF-8"));
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					// the answer and both notifications in one write: the client splits the frames
					out.write(frame(2, seq(reg), result("200 OK", "TOKEN: (APP1,tok-1)\r\nHEARTBEAT: 300\r\n")));
					out.write(frame(5, 77, notice("APPID: APP1\r\nMSGID: m1\r\n", "%7B%22title%22%3A%22Hi%22%7D")));
					out.write(frame(5, 78, notice("MSGID: m2\r\n", "x")));
					socket.getOutputStream().write(out.toByteArray());
					for (int acks = 0, states = 0; acks < 2 || states < 1;) {
						byte[] msg = readFrame(in);
						if (msg[3] == 11) {
							// the push states after the registration
							seen.add("11:" + new String(des.doFinal(msg, 12, msg.length - 12), "UTF-8"));
							socket.getOutputStream().write(frame(12, seq(msg), result("200 OK", "")));
							states++;
						} else {
							seen.add(msg[3] + ":" + seq(msg) + ":" + new String(msg, 12, 3, "UTF-8"));
							acks++;
						}
					}
				} catch (Exception e) {
					seen.add("server error " + e);
				}
			}
		};
		aoi.start();

		Application app = RuntimeEnvironment.getApplication();
		AoeConfig.serverHost = "127.0.0.1:9";
		Settings.System.putString(app.getContentResolver(), "AOE_PUSH_Device_Lid", "LID0001");
		Settings.System.putString(app.getContentResolver(), "AOE_PUSH_AoiAddress", "127.0.0.1");
		Settings.System.putInt(app.getContentResolver(), "AOE_PUSH_AoiPort", server.getLocalPort());
		app.getSharedPreferences("AOEPref", 0).edit().putString("DESKey", HexUtil.bytesToHex(KEY))
				.putBoolean("UploadUAFlag", true).commit();

		final List<String> calls = new ArrayList<String>();
		AoiCallback callback = new AoiCallback() {
			public void onInit(int result, String token) { calls.add("init " + result + " " + token); }
			public void onNotifyData(int result, byte[] data) { calls.add("notify " + result + " " + new String(data)); }
			public void onPostData(int result, byte[] data) { }
			public void onSetPushState(int result) { }
			public void onSetTags(int result) { }
			public void onUnregister(int result) { }
		};
		ServiceController<AOEService> service = Robolectric.buildService(AOEService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AOEService.class),
				service.get().onBind(null));
		new AoiSDK().init(app, "APP1", callback);
		service.startCommand(0, 1);

		for (int i = 0; i < 200 && (calls.size() < 2 || seen.size() < 4); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		aoi.join(2000);
		server.close();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(seen.toString(), seen.get(0).startsWith("1:APN: "));
		assertTrue(seen.get(0), seen.get(0).contains("ACCEPTED: APP1,\r\n"));
		assertTrue(seen.toString(), seen.contains("11:DST: (APP1,YES)\r\n\r\n"));
		assertTrue(seen.toString(), seen.indexOf("6:77:200") >= 0 && seen.indexOf("6:77:200") < seen.indexOf("6:78:405"));
		assertEquals("[init 0 tok-1, notify 0 %7B%22title%22%3A%22Hi%22%7D]", calls.toString());
		assertEquals(300, AoeConfig.heartbeatInterval);
	}

	/**
	 * An app that registers again keeps its row: its index, token, image id and push state.
	 */
	@Test
	public void appThatRegistersAgainKeepsItsRow() {
		PushStateDb db = new PushStateDb(RuntimeEnvironment.getApplication());
		db.addApp("APP1", "com.example.businesshall", "p", "1");
		db.setToken("APP1", "tok-1");
		db.updateImageId("APP1", "img-1");
		HashMap<String, String> states = new HashMap<String, String>();
		states.put("APP1", "0");
		db.savePushStates(states);
		int index = db.indexOf("APP1");
		db.addApp("APP1", "com.example.businesshall", "p", "2");
		assertEquals(index, db.indexOf("APP1"));
		AppInfo app = (AppInfo) db.getAppInfos().get(0);
		assertEquals("tok-1 img-1", app.token + " " + app.imageId);
		assertEquals(AppInfo2.STATE_OFF, db.getPushState("APP1").pushState);
	}

	/**
	 * While the log folder cannot be made (a file has its name) the log writer ends; a line
	 * logged once the folder can be made is written to the log file.
	 */
	@Test
	public void logLineIsWrittenOnceTheLogFolderCanBeMade() throws Exception {
		// One writer a process: start without one, as a new process does.
		Field instance = LogFileWriter.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		File dir = new File(LogFileWriter.logDir);
		File[] old = dir.listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		dir.delete();
		dir.getParentFile().mkdirs();
		assertTrue(dir.createNewFile());
		LogFileWriter first = LogFileWriter.getInstance();
		first.join(10000);
		assertEquals(Thread.State.TERMINATED, first.getState());

		assertTrue(dir.delete());
		AoeLogger.error("AOE", "after the folder came back");
		File log = new File(dir, "AOEService0.log");
		String text = "";
		for (int i = 0; i < 200 && !text.contains("after the folder came back"); i++) {
			Thread.sleep(50);
			text = log.exists() ? new String(Files.readAllBytes(log.toPath()), "UTF-8") : "";
		}
		assertTrue(text, text.contains("AOE after the folder came back"));
	}

	/**
	 * A notification is refused for a wrong version, a length field that does not match and a
	 * Content-Length beyond the data.
	 */
	@Test
	public void refusesMalformedNotifications() throws Exception {
		byte[] good = frame(5, 1, notice("APPID: A\r\n", "data"));
		NotiMessage msg = MessageParser.parseNotifyMessage(good);
		assertEquals(200, msg.errorCode);
		assertEquals("data", msg.msgContent);

		byte[] version = good.clone();
		version[1] = 1;
		assertEquals(403, MessageParser.parseNotifyMessage(version).errorCode);

		byte[] cut = new byte[good.length - 1];
		System.arraycopy(good, 0, cut, 0, cut.length);
		assertEquals(402, MessageParser.parseNotifyMessage(cut).errorCode);

		byte[] longer = frame(5, 1, "APPID: A\r\nContent-Length: 9\r\n\r\ndata".getBytes("UTF-8"));
		NotiMessage refused = MessageParser.parseNotifyMessage(longer);
		assertEquals(402, refused.errorCode);
		assertNull(refused.msgContent);
	}
}
