// Stand-in for the servers the app talks to, first of all the carrier's business server: the
// *.do requests under AppConfig.baseUrl (set by -Dbusinesshall.server=http://127.0.0.1:<port>/).
// It keeps its state in memory, seeded from stubs/server/accounts.json, and computes each reply
// from the request and that state. Run it with
//   javac -d target/stubserver stubs/server/src/stubserver/*.java
//   java -cp target/stubserver stubserver.StubServer [port] [data file]
// or start it in a test: new StubServer(port).start().
//
// A request "X.do" (under any path) is answered by the public method X(Call) of this class or of
// one of the area classes beside it (stubserver.*Requests, each made with this server); to add
// one, write that method. Before it runs, a "vcode" parameter must decrypt with the server's
// RSA key to a signature of the caller (CommonUtils.buildSignSource); otherwise the reply is
// result 1. Call.account() asks for the session: a missing, unknown or expired one is
// refused with result 9999, which makes the app log in again and repeat the request.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
	public static final int OK = 0;
	public static final int FAILED = 1;
	public static final int SESSION_EXPIRED = 9999;

	private final HttpServer http;
	private final SecureRandom random = new SecureRandom();
	/** Accounts by number, as read from the data file and changed by requests. */
	protected final Map<String, Map<String, Object>> accounts = new LinkedHashMap<String, Map<String, Object>>();
	/** Live logins by session. */
	private final Map<String, Login> sessions = new ConcurrentHashMap<String, Login>();
	/** Every login since the start, live or not, whose signatures are still known. */
	private final List<Login> logins = new ArrayList<Login>();
	/** Nonces given out and not yet used by a login. */
	private final Deque<String> nonces = new ArrayDeque<String>();
	private final PrivateKey privateKey;
	private final PublicKey publicKey;
	private long sessionMillis;
	private final File data;
	/** This server and the area classes (stubserver.*Requests) whose methods answer requests. */
	private final List<Object> handlers = new ArrayList<Object>();

	/** One login: its account and the keys that sign its requests. */
	static final class Login {
		final String number;
		final String randomcode;
		final String skey;
		volatile long lastUsed = System.currentTimeMillis();

		Login(String number, String randomcode, String skey) {
			this.number = number;
			this.randomcode = randomcode;
			this.skey = skey;
		}
	}

	/** A refused request: the reply carries the code and the message. */
	public static final class Refusal extends RuntimeException {
		final int result;

		public Refusal(int result, String msg) {
			super(msg);
			this.result = result;
		}
	}

	/** One request: its name, parameters and (on demand) its login. */
	public final class Call {
		public final String name;
		public final Map<String, String> params;
		/** The raw request body and its Range header (for the binary requests of other). */
		public byte[] body;
		public String range;
		/** Set by other to answer a ranged download with 206 and this Content-Range. */
		public String contentRange;
		Login login;

		Call(String name, Map<String, String> params) {
			this.name = name;
			this.params = params;
		}

		public String param(String key) {
			return params.get(key);
		}

		/** The parameter, or a refusal naming it when it is missing or empty. */
		public String require(String key) {
			String v = params.get(key);
			if (v == null || v.isEmpty()) {
				throw new Refusal(FAILED, "缺少参数" + key);
			}
			return v;
		}

		/** The account of the request's session; refused with 9999 when it has none that lives. */
		public Map<String, Object> account() {
			Login l = liveLogin(params.get("session"));
			if (l == null) {
				throw new Refusal(SESSION_EXPIRED, "登录已过期，请重新登录");
			}
			l.lastUsed = System.currentTimeMillis();
			return accounts.get(l.number);
		}
	}

	public StubServer(int port) throws IOException {
		this(port, new File(System.getProperty("stubserver.data", "stubs/server/accounts.json")));
	}

	@SuppressWarnings("unchecked")
	public StubServer(int port, File data) throws IOException {
		this.data = data;
		Map<String, Object> seed = loadAccounts();
		sessionMillis = ((Number) seed.get("sessionMinutes")).longValue() * 60000L;
		Map<String, Object> keys = (Map<String, Object>) seed.get("keys");
		try {
			KeyFactory kf = KeyFactory.getInstance("RSA");
			publicKey = kf.generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode((String) keys.get("public"))));
			privateKey = kf.generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode((String) keys.get("private"))));
		} catch (Exception e) {
			throw new IOException("bad keys in " + data, e);
		}
		handlers.add(this);
		findAreas(new ArrayList<Object>());
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
	}

	/** The accounts of the data file, as the server starts with them; returns the whole seed. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> loadAccounts() throws IOException {
		Map<String, Object> seed = (Map<String, Object>) Json.parse(
				new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
		accounts.clear();
		for (Object a : (List<Object>) seed.get("accounts")) {
			Map<String, Object> account = (Map<String, Object>) a;
			accounts.put((String) account.get("number"), account);
		}
		return seed;
	}

	/**
	 * Back to the state the server starts in: the seeded accounts, no logins, each area made anew
	 * (an area with a public reset() resets itself). Each test starts from here.
	 */
	public synchronized void reset() throws IOException {
		loadAccounts();
		sessions.clear();
		synchronized (logins) {
			logins.clear();
		}
		nonces.clear();
		List<Object> keep = new ArrayList<Object>();
		for (Object h : handlers) {
			if (h == this) {
				continue;
			}
			try {
				h.getClass().getMethod("reset").invoke(h);
				keep.add(h);
			} catch (NoSuchMethodException e) {
				// made anew below
			} catch (ReflectiveOperationException e) {
				throw new IOException("cannot reset " + h, e);
			}
		}
		handlers.clear();
		handlers.add(this);
		findAreas(keep);
	}

	/** Makes one object of each stubserver.*Requests class found beside this one. */
	private void findAreas(List<Object> kept) throws IOException {
		try {
			File dir = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
			String[] names = dir.list();
			java.util.Arrays.sort(names);
			for (String f : names) {
				if (f.endsWith("Requests.class")) {
					Class<?> area = Class.forName("stubserver." + f.substring(0, f.length() - 6));
					Object same = null;
					for (Object k : kept) {
						if (k.getClass() == area) {
							same = k;
						}
					}
					if (same != null) {
						handlers.add(same);
						continue;
					}
					handlers.add(area.getConstructor(StubServer.class).newInstance(this));
				}
			}
		} catch (Exception e) {
			throw new IOException("cannot load the request areas", e);
		}
	}

	public StubServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The address to give the app as businesshall.server. */
	public String url() {
		return "http://127.0.0.1:" + port() + "/";
	}

	/**
	 * A seeded link of this machine: the seed can't hold the port, so "http://127.0.0.1/page"
	 * becomes the page under this server's address; other links stay as they are.
	 */
	public String link(Object url) {
		String u = String.valueOf(url);
		return u.startsWith("http://127.0.0.1/") ? url() + u.substring("http://127.0.0.1/".length()) : u;
	}

	/** The area object of the given class (stubserver.*Requests), for tests to read its state. */
	public <T> T area(Class<T> type) {
		for (Object h : handlers) {
			if (type.isInstance(h)) {
				return type.cast(h);
			}
		}
		return null;
	}

	/** Ends every login, as when sessions time out. */
	public void expireSessions() {
		sessions.clear();
	}

	private static StubServer shared;

	/** The one server of this JVM on the given port, started on first use (tests and the start command). */
	public static synchronized StubServer shared(int port) throws IOException {
		// the port may still be held for a moment by the JVM that ran before
		for (int tries = 0; shared == null; tries++) {
			try {
				shared = new StubServer(port).start();
			} catch (java.net.BindException e) {
				if (tries >= 100) {
					throw e;
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException stop) {
					throw e;
				}
			}
		}
		return shared;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StubServer s = args.length > 1 ? new StubServer(port, new File(args[1])) : new StubServer(port);
		s.start();
		System.out.println("StubServer on " + s.url());
	}

	// ---- the business server's requests ----

	/** A fresh nonce, RSA-encrypted for the app's private key. */
	public Map<String, Object> Nonce(Call c) throws Exception {
		String nonce = randomText(16);
		synchronized (nonces) {
			nonces.addLast(nonce);
			while (nonces.size() > 100) {
				nonces.removeFirst();
			}
		}
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return ok("nonce", Base64.getEncoder().encodeToString(cipher.doFinal(nonce.getBytes(StandardCharsets.UTF_8))));
	}

	/**
	 * Login with userName and userPwd, the password AES-encrypted with a nonce of Nonce.do; the
	 * new session's random code and key come back encrypted with the same nonce.
	 */
	public Map<String, Object> Login(Call c) throws Exception {
		Map<String, Object> account = accounts.get(c.require("userName"));
		String encPwd = c.require("userPwd");
		String nonce = null;
		synchronized (nonces) {
			for (String n : nonces) {
				String pwd = aesDecrypt(encPwd, n);
				if (pwd != null && account != null && pwd.equals(account.get("password"))) {
					nonce = n;
				}
			}
			nonces.remove(nonce);
		}
		if (nonce == null) {
			throw new Refusal(FAILED, "用户名或密码错误");
		}
		Login login = new Login((String) account.get("number"), randomText(6), randomText(16));
		String session = randomText(32);
		sessions.put(session, login);
		synchronized (logins) {
			logins.add(login);
		}
		return ok("session", session, "num", login.number,
				"randomcode", aesEncrypt(login.randomcode, nonce), "skey", aesEncrypt(login.skey, nonce),
				"cityid", account.get("cityid"), "netAge", account.get("netAge"));
	}

	/** What is left of each allowance of the plan. */
	public Map<String, Object> OpBalance(Call c) {
		return ok("list", c.account().get("allowances"));
	}

	// ---- framework ----

	/** A success reply: result 0 and the given keys and values. */
	public static Map<String, Object> ok(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", OK);
		m.put("msg", "成功");
		for (int k = 0; k + 1 < keysAndValues.length; k += 2) {
			m.put(String.valueOf(keysAndValues[k]), keysAndValues[k + 1]);
		}
		return m;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			Method handler = null;
			Object target = null;
			for (Object h : handlers) {
				if (handler == null && name.endsWith(".do")) {
					try {
						handler = h.getClass().getMethod(name.substring(0, name.length() - 3), Call.class);
						target = h;
					} catch (NoSuchMethodException e) {
						handler = null;
					}
				}
			}
			if (handler == null) {
				serveOther(ex, path, name);
				return;
			}
			Map<String, String> params = new LinkedHashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
			Call call = new Call(name, params);
			Object result;
			try {
				checkSignature(call);
				result = handler.invoke(target, call);
			} catch (InvocationTargetException e) {
				if (!(e.getCause() instanceof Refusal)) {
					throw e.getCause();
				}
				result = refusal((Refusal) e.getCause());
			} catch (Refusal r) {
				result = refusal(r);
			}
			reply(ex, 200, Json.write(result));
		} catch (Throwable t) {
			t.printStackTrace();
			reply(ex, 500, "{\"result\":1,\"msg\":\"" + t + "\"}");
		}
	}

	/**
	 * A path that names no request method (a web page, or a name that no Java method can have)
	 * goes to the area classes' other(String path, Call): a String answer is an HTML page, a Map a
	 * JSON reply, a byte[] a binary body (application/octet-stream), null not theirs.
	 */
	private void serveOther(HttpExchange ex, String path, String name) throws Throwable {
		Map<String, String> params = new LinkedHashMap<String, String>();
		byte[] body = readAll(ex.getRequestBody());
		parseForm(ex.getRequestURI().getRawQuery(), params);
		// A form may name its charset (the payment gateway's is GBK)
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		java.nio.charset.Charset cs = type.toLowerCase().contains("charset=gbk") ? java.nio.charset.Charset.forName("GBK") : StandardCharsets.UTF_8;
		try {
			parseForm(new String(body, StandardCharsets.ISO_8859_1), params, cs);
		} catch (IllegalArgumentException e) {
			// a binary body (the store's protocol) that holds a stray '%' is no form
		}
		for (Object h : handlers) {
			Object answer;
			Call call = new Call(name, params);
			call.body = body;
			call.range = ex.getRequestHeaders().getFirst("Range");
			try {
				answer = h.getClass().getMethod("other", String.class, Call.class).invoke(h, path, call);
			} catch (NoSuchMethodException e) {
				answer = null;
			} catch (InvocationTargetException e) {
				if (!(e.getCause() instanceof Refusal)) {
					throw e.getCause();
				}
				answer = refusal((Refusal) e.getCause());
			}
			if (answer instanceof String) {
				byte[] bytes = ((String) answer).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
				ex.sendResponseHeaders(200, bytes.length);
				ex.getResponseBody().write(bytes);
				ex.getResponseBody().close();
				return;
			} else if (answer instanceof byte[]) {
				byte[] bytes = (byte[]) answer;
				ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
				if (call.contentRange != null) {
					ex.getResponseHeaders().set("Content-Range", call.contentRange);
				}
				ex.sendResponseHeaders(call.contentRange != null ? 206 : 200, bytes.length == 0 ? -1 : bytes.length);
				ex.getResponseBody().write(bytes);
				ex.getResponseBody().close();
				return;
			} else if (answer != null) {
				reply(ex, 200, Json.write(answer));
				return;
			}
		}
		System.err.println("StubServer: no handler for " + path);
		reply(ex, 404, "{\"result\":1,\"msg\":\"no such request\"}");
	}

	private static Map<String, Object> refusal(Refusal r) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", r.result);
		m.put("msg", r.getMessage());
		return m;
	}

	/**
	 * A vcode must decrypt to a signature source (CommonUtils.buildSignSource): the random code,
	 * key and number of a login of the caller, or, signed before any login, just "1", each
	 * followed by the app version and action. A request queued while its session expired keeps
	 * the signature of the earlier login, so any login of the same number counts.
	 */
	private void checkSignature(Call c) {
		String vcode = c.param("vcode");
		if (vcode == null) {
			return;
		}
		String source;
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			source = new String(cipher.doFinal(Base64.getMimeDecoder().decode(vcode)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new Refusal(FAILED, "签名校验失败");
		}
		String session = c.param("session");
		String number = null;
		if (session != null && !session.isEmpty()) {
			Login l = liveLogin(session);
			if (l == null) {
				throw new Refusal(SESSION_EXPIRED, "登录已过期，请重新登录");
			}
			number = l.number;
		}
		if (source.startsWith("1")) {
			return;
		}
		synchronized (logins) {
			for (Login l : logins) {
				if ((number == null || number.equals(l.number)) && source.startsWith(l.randomcode + l.skey + l.number + "1")) {
					return;
				}
			}
		}
		throw new Refusal(FAILED, "签名校验失败");
	}

	private Login liveLogin(String session) {
		Login l = session == null ? null : sessions.get(session);
		if (l != null && System.currentTimeMillis() - l.lastUsed > sessionMillis) {
			sessions.remove(session);
			l = null;
		}
		return l;
	}

	private String randomText(int n) {
		String dict = "abcdefghijklmnopqrstuvwxyz0123456789";
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < n; k++) {
			sb.append(dict.charAt(random.nextInt(dict.length())));
		}
		return sb.toString();
	}

	/** AES/ECB/PKCS5Padding with the MD5 of key, as hex: the app's CommonUtils.encryptNumber. */
	static String aesEncrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
		StringBuilder sb = new StringBuilder();
		for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	/** The reverse of aesEncrypt; null when the text does not decrypt with this key. */
	static String aesDecrypt(String hex, String key) {
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int k = 0; k < data.length; k++) {
				data[k] = (byte) Integer.parseInt(hex.substring(2 * k, 2 * k + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static void parseForm(String form, Map<String, String> into) {
		parseForm(form, into, StandardCharsets.UTF_8);
	}

	private static void parseForm(String form, Map<String, String> into, java.nio.charset.Charset cs) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, cs), URLDecoder.decode(v, cs));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
