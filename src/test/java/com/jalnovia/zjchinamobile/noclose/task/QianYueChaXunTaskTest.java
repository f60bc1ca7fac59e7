package com.jalnovia.zjchinamobile.noclose.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.businesshall.AppRunner;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import stubserver.PayRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The agreement query (BusiCode 3041) that opens the auto-recharge SDK, against a loopback
 * gateway written here with plain JDK crypto: the request must arrive signed and encrypted, and
 * only a reply signed with the order's key reaches the screen.
 */
// AppRunner sets the gateway address (pay.gateway) that the other tests need back afterwards
@RunWith(AppRunner.class)
@Config(application = android.app.Application.class)
public class QianYueChaXunTaskTest {
	private HttpServer server;
	private KeyPair keys;
	private String privateHex;
	private PrivateKey replyKey;
	private JSONObject receivedBusiData;
	private String receivedBusiCode;
	private boolean requestSignatureValid;
	private Message received;
	private String gateway;

	@Before
	public void setUp() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
		privateHex = PayRequests.hex(keys.getPrivate().getEncoded());
		replyKey = keys.getPrivate();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/PhoneAppPay", exchange -> {
			try {
				String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
				String json = null;
				for (String pair : form.split("&")) {
					if (pair.startsWith("json=")) {
						json = URLDecoder.decode(pair.substring(5), "GBK");
					}
				}
				JSONObject advPay = JSON.parseObject(json).getJSONObject("AdvPay");
				JSONObject pubInfo = advPay.getJSONObject("PubInfo");
				String busiText = URLDecoder.decode(new String(des(Cipher.DECRYPT_MODE, PayRequests.unhex(advPay.getString("BusiData"))), "UTF-8"), "GBK");
				receivedBusiData = JSON.parseObject(busiText);
				receivedBusiCode = pubInfo.getString("BusiCode");
				Signature verifier = Signature.getInstance("SHA1withRSA");
				verifier.initVerify(keys.getPublic());
				verifier.update((pubInfo.getString("TransactionId") + busiText).getBytes("UTF-8"));
				requestSignatureValid = verifier.verify(PayRequests.unhex(pubInfo.getString("VerifyCode")));

				// The SDK checks the signature over BusiData as fastjson writes it again after
				// parsing, which keeps the key order of a java.util.HashMap.
				Map<String, String> fields = new HashMap<String, String>();
				fields.put("AgreementTypeId", "7");
				fields.put("Status", "1");
				StringBuilder replyText = new StringBuilder();
				for (Map.Entry<String, String> field : fields.entrySet()) {
					replyText.append(replyText.length() == 0 ? "{" : ",").append('"').append(field.getKey()).append("\":\"").append(field.getValue()).append('"');
				}
				String replyBusi = replyText.append('}').toString();
				Signature signer = Signature.getInstance("SHA1withRSA");
				signer.initSign(replyKey);
				signer.update((pubInfo.getString("TransactionId") + replyBusi).getBytes("UTF-8"));
				String reply = "{\"AdvPay\":{\"PubInfo\":{\"TransactionId\":\"" + pubInfo.getString("TransactionId")
						+ "\",\"ReturnCode\":\"0000\",\"ReturnMsg\":\"签约关系查询成功\",\"VerifyCode\":\"" + PayRequests.hex(signer.sign())
						+ "\"},\"BusiData\":\"" + PayRequests.hex(des(Cipher.ENCRYPT_MODE, replyBusi.getBytes("UTF-8"))) + "\"}}";
				byte[] body = reply.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} catch (Exception e) {
				exchange.sendResponseHeaders(500, -1);
			}
			exchange.close();
		});
		server.start();
		gateway = PhoneAppPayUtil.POST_URL;
		PhoneAppPayUtil.POST_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/PhoneAppPay";
	}

	@After
	public void tearDown() {
		server.stop(0);
		PhoneAppPayUtil.POST_URL = gateway;
	}

	@Test
	public void signedReplyReachesHandler() throws Exception {
		Activity activity = query();
		assertEquals("3041", receivedBusiCode);
		assertTrue(requestSignatureValid);
		assertEquals("13800001234", receivedBusiData.getString("AccountCode"));
		JSONObject busiData = JSON.parseObject(received.getData().getString("ResultJson"))
				.getJSONObject("AdvPay").getJSONObject("BusiData");
		assertEquals("7", busiData.getString("AgreementTypeId"));
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void replySignedWithOtherKeyShowsMessage() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		replyKey = generator.generateKeyPair().getPrivate();
		query();
		assertNull(received);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView title = dialog.findViewById(activityId("zjchinamobilepay_alert_title"));
		assertEquals("签约关系查询成功", title.getText().toString());
	}

	private Activity query() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received = Message.obtain(msg);
			}
		};
		HttpRequestResultUtil request = new HttpRequestResultUtil();
		request.rusultdata = "{\"AdvPay\":{\"PubInfo\":{\"TransactionId\":\"T20240101\",\"BusiCode\":\"3041\",\"Version\":\"1.2\"},"
				+ "\"BusiData\":{\"AccountCode\":\"13800001234\",\"AccountType\":\"1\",\"PayItemType\":\"15\",\"privateKey\":\""
				+ privateHex + "\",\"publicKey\":\"" + PayRequests.hex(keys.getPublic().getEncoded()) + "\"}}}";
		ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask task = new ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask(activity, handler);
		task.execute(request);
		for (int i = 0; i < 200 && task.getStatus() != android.os.AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private int activityId(String name) {
		return org.robolectric.RuntimeEnvironment.getApplication().getResources()
				.getIdentifier(name, "id", org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
	}

	private byte[] des(int mode, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(privateHex.getBytes("UTF-8"))));
		return cipher.doFinal(data);
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
