// Stand-in for the message-centre server (auth.do, pull.do, switch.do under AppConfig.xxzxUrl)
// and for the business server's message settings (OpLoginSMS.do, OpUserInfoSwitch.do), link
// shortening for sharing (ShortUrl.do) and the web pages that the app opens under its address.
// Seeded from stubs/server/msg.json (beside the accounts file) and each account's "messages" in
// accounts.json; the state lives in memory.
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MessageRequests {
	/** The number under which messages for everyone (and for the logged-out app) are kept. */
	static final String ANYONE = "11111111111";
	/** The app's key of the message centre's auth data (NewMainActivity.authParams). */
	static final String AUTH_KEY = "YOUR_AUTH_KEY";
	/** The message centre's code for an unknown or old token; the app then asks auth.do again. */
	static final int BAD_TOKEN = 1005;

	private final StubServer server;
	private final Map<String, Object> seed;
	/** Message-centre token by number. */
	private final Map<String, String> tokens = new HashMap<String, String>();
	/** Ids of the messages each number has pulled. */
	private final Map<String, Set<Object>> delivered = new HashMap<String, Set<Object>>();
	/** Fee and monthly-bill notice switches by number: {fee_open, month_open}. */
	private final Map<String, String[]> switches = new HashMap<String, String[]>();
	/** Long links by the short link's code. */
	private final List<String> longUrls = new ArrayList<String>();

	@SuppressWarnings("unchecked")
	public MessageRequests(StubServer server) throws Exception {
		this.server = server;
		File data = new File(System.getProperty("stubserver.data", "stubs/server/accounts.json"));
		File file = new File(data.getAbsoluteFile().getParentFile(), "msg.json");
		seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> seedMap(String key) {
		Object m = seed.get(key);
		return m == null ? new HashMap<String, Object>() : (Map<String, Object>) m;
	}

	/**
	 * The data is the number, a time and a date, AES-encrypted with MD5(key + nonce); the reply's
	 * data is a new token for that number.
	 */
	public synchronized Map<String, Object> auth(StubServer.Call c) {
		String plain = decrypt(c.require("data"), AUTH_KEY + c.require("nonce"));
		if (plain == null || plain.length() <= 22) {
			throw new StubServer.Refusal(StubServer.FAILED, "认证失败");
		}
		String phone = plain.substring(0, plain.length() - 22);
		if (!ANYONE.equals(phone) && !server.accounts.containsKey(phone)) {
			throw new StubServer.Refusal(StubServer.FAILED, "认证失败");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(phone, token);
		return StubServer.ok("data", token);
	}

	/**
	 * The messages of the number (and those for everyone) that it has not pulled yet, less the fee
	 * ("kind": "fee") and monthly-bill ("kind": "month", or a title with 账单) notices that the
	 * number switched off.
	 */
	@SuppressWarnings("unchecked")
	public synchronized Map<String, Object> pull(StubServer.Call c) {
		String phone = checkToken(c);
		Set<Object> seen = delivered.computeIfAbsent(phone, k -> new HashSet<Object>());
		List<Object> out = new ArrayList<Object>();
		List<Object> all = new ArrayList<Object>();
		Map<String, Object> account = server.accounts.get(phone);
		if (account != null && account.get("messages") != null) {
			all.addAll((List<Object>) account.get("messages"));
		}
		Object own = seedMap("messages").get(phone);
		if (own != null) {
			all.addAll((List<Object>) own);
		}
		Object common = seedMap("messages").get(ANYONE);
		if (common != null && !ANYONE.equals(phone)) {
			all.addAll((List<Object>) common);
		}
		String[] on = switches.getOrDefault(phone, new String[] { "1", "1" });
		for (Object o : all) {
			Map<String, Object> m = (Map<String, Object>) o;
			String kind = m.get("kind") != null ? (String) m.get("kind")
					: String.valueOf(m.get("title")).contains("账单") ? "month" : "";
			if (("fee".equals(kind) && "0".equals(on[0])) || ("month".equals(kind) && "0".equals(on[1]))) {
				continue;
			}
			if (seen.add(m.get("id"))) {
				out.add(pushData(m, phone));
			}
		}
		return StubServer.ok("data", out);
	}

	/** A stored message in the form the app's PullPush.PullPushData reads. */
	private static Map<String, Object> pushData(Map<String, Object> m, String phone) {
		String date = String.valueOf(m.get("date")).replace("-", "");
		String target = m.get("target") == null ? "1" : (String) m.get("target");
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("mi", m.get("id"));
		p.put("ai", "msg" + m.get("id"));
		p.put("mt", "1");
		p.put("tt", m.get("title"));
		p.put("dc", m.get("content"));
		p.put("jt", target);
		p.put("ul", m.get("url") != null ? m.get("url") : "com.velnenia.activity.NewMessageDetailActivity");
		p.put("nl", "0");
		p.put("tb", date + "000000");
		p.put("te", m.get("timeEnd") != null ? m.get("timeEnd") : "20991231235959");
		p.put("mobile", phone);
		p.put("readed", "0");
		p.put("redPoint", "1");
		p.put("st", "0");
		return p;
	}

	private String checkToken(StubServer.Call c) {
		String phone = c.require("phone");
		String token = c.param("token");
		if (token == null || !token.equals(tokens.get(phone))) {
			throw new StubServer.Refusal(BAD_TOKEN, "token无效");
		}
		return phone;
	}

	/** switch.do (a name that no Java method can have), and the web pages under the server. */
	public synchronized Object other(String path, StubServer.Call c) {
		if (path.endsWith("/switch.do")) {
			String phone = checkToken(c);
			String fee = "0".equals(c.param("fee_open")) ? "0" : "1";
			String month = "0".equals(c.param("month_open")) ? "0" : "1";
			switches.put(phone, new String[] { fee, month });
			return StubServer.ok("fee_open", fee, "month_open", month);
		}
		for (Map.Entry<String, Object> page : seedMap("pages").entrySet()) {
			if (path.endsWith("/" + page.getKey())) {
				String who = "";
				try {
					who = "<p>" + c.account().get("name") + "，您好</p>";
				} catch (StubServer.Refusal e) {
					who = "<p>未登录</p>";
				}
				return "<html><head><meta charset=\"utf-8\"><title>" + page.getValue() + "</title></head><body><h1>"
						+ page.getValue() + "</h1>" + who + "</body></html>";
			}
		}
		return null;
	}

	/** action 0 asks for the login-SMS notice, action 1 sets it to notify ("0" off, "1" on). */
	public synchronized Map<String, Object> OpLoginSMS(StubServer.Call c) {
		Map<String, Object> account = c.account();
		String number = (String) account.get("number");
		if (!number.equals(c.require("num"))) {
			throw new StubServer.Refusal(StubServer.FAILED, "号码与登录号码不符");
		}
		Map<String, Object> states = seedMap("loginSms");
		if ("1".equals(c.require("action"))) {
			String notify = c.require("notify");
			if (!"0".equals(notify) && !"1".equals(notify)) {
				throw new StubServer.Refusal(StubServer.FAILED, "参数错误");
			}
			states.put(number, notify);
			seed.put("loginSms", states);
		}
		Object notify = states.get(number);
		return StubServer.ok("notify", notify == null ? "0" : notify);
	}

	/** flag "0" lets the home screen show the user's information. */
	public Map<String, Object> OpUserInfoSwitch(StubServer.Call c) {
		Object flag = seedMap("userInfoSwitch").get(c.account().get("number"));
		return StubServer.ok("flag", flag == null ? "1" : flag);
	}

	/** A short link for the long one; the same long link gets the same short one. */
	public synchronized Map<String, Object> ShortUrl(StubServer.Call c) {
		String longUrl = c.require("longurl");
		int code = longUrls.indexOf(longUrl);
		if (code < 0) {
			longUrls.add(longUrl);
			code = longUrls.size() - 1;
		}
		return StubServer.ok("tinyurl", "http://app.example/s/" + Integer.toString(code + 1, 36), "longurl", longUrl);
	}

	/** The reverse of the app's CommonUtils.encryptWithSalt: AES/ECB with MD5(key), hex; null if it does not decrypt. */
	static String decrypt(String hex, String key) {
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int k = 0; k < data.length; k++) {
				data[k] = (byte) Integer.parseInt(hex.substring(2 * k, 2 * k + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
					MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
