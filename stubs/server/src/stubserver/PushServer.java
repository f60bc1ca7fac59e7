// Stand-in for the push servers that the push SDK (com.cmcc.aoe) talks to, speaking its protocol
// as the SDK writes it:
// - the DNS registration server (plain TCP text on aoe.dns.port, 6503 unless set):
//   "REG AOP/1.0" with LID/TYPE/MSEQ headers -> "REGRSP AOP/1.0 200" with MSEQ and
//   "AOI: IP=127.0.0.1;PORT=<aoi port>;SSLPORT=<key port>";
// - the key server (TLS, certificate in stubs/server/push-server.p12, trusted by the app's
//   asset users_trust.bks): frame 15 with the LID -> frame 16 with the result block "200 OK"
//   and a new 8-byte DES key for that LID;
// - the AOI server (binary frames: version 1.0.0, type, MSEQ, body length, body): register 1 ->
//   2 with TOKEN/HEARTBEAT (406 when it has no key for the LID), heartbeat 3 -> 4, post 7 -> 8,
//   push state 11 -> 12, the app's answer 6 to a notification 5, bye 9 -> 10.
// Bodies of 1, 7 and 11 are DES-encrypted with the LID's key. Tests send a message to a
// registered app with PushServer.send(appId, data); the start command's push sends to each app of
// apps(). Started by PushRequests, once per JVM.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PushServer {
	private static final String STORE_PASSWORD = "push-stand-in";
	private static PushServer instance;

	private final SecureRandom random = new SecureRandom();
	private final ServerSocket dns;
	private final ServerSocket keys;
	private final ServerSocket aoi;
	/** DES key of each LID, given out by the key server. */
	private final Map<String, byte[]> desKeys = new ConcurrentHashMap<String, byte[]>();
	/** Token of each app on each LID ("LID/appId"). */
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	/** The live connection of each registered app (the newest registration wins). */
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	/** Push state of each app: false once the app set it to NO. */
	private final Map<String, Boolean> pushStates = new ConcurrentHashMap<String, Boolean>();
	/** The answer code of the app to each notification, by its MSEQ. */
	private final Map<Integer, Integer> answers = new ConcurrentHashMap<Integer, Integer>();
	/** Data posted by the apps: "appId: content". */
	private final List<String> posts = new ArrayList<String>();
	private int seq = 1000;

	/** One AOI connection of a device. */
	private final class Session {
		final String lid;
		final OutputStream out;

		Session(String lid, OutputStream out) {
			this.lid = lid;
			this.out = out;
		}

		synchronized void write(int type, int mseq, byte[] body) throws IOException {
			out.write(frame(type, mseq, body));
			out.flush();
		}
	}

	private PushServer(int dnsPort) throws Exception {
		dns = new ServerSocket(dnsPort, 50, InetAddress.getLoopbackAddress());
		KeyStore store = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(new File(System.getProperty("stubserver.push.keystore", "stubs/server/push-server.p12")));
		try {
			store.load(in, STORE_PASSWORD.toCharArray());
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, STORE_PASSWORD.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		keys = tls.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
		aoi = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		accept(dns, "dns");
		accept(keys, "key");
		accept(aoi, "aoi");
	}

	/** Starts the servers once for this JVM (later calls return the running one). */
	public static synchronized PushServer start(int dnsPort) throws Exception {
		if (instance == null) {
			instance = new PushServer(dnsPort);
		}
		return instance;
	}

	public static synchronized PushServer get() {
		return instance;
	}

	/**
	 * Sends a notification with the given data (the app's message, URL-encoded JSON) to a
	 * registered app. Returns its MSEQ, or -1 when the app has no live registration or has set
	 * its push state to NO.
	 */
	public static int send(String appId, String data) {
		PushServer s = get();
		Session session = s == null ? null : s.sessions.get(appId);
		if (session == null || Boolean.FALSE.equals(s.pushStates.get(appId))) {
			return -1;
		}
		int mseq = s.nextSeq();
		String body = "APPID: " + appId + "\r\nMSGID: m" + mseq + "\r\nContent-Length: "
				+ data.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + data;
		try {
			session.write(5, mseq, body.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			s.sessions.remove(appId, session);
			return -1;
		}
		return mseq;
	}

	/** The apps with a live registration. */
	public static List<String> apps() {
		return get() == null ? new ArrayList<String>() : new ArrayList<String>(get().sessions.keySet());
	}

	/** Says bye to the app's device: it answers and connects again. */
	public static boolean bye(String appId) {
		Session session = get() == null ? null : get().sessions.get(appId);
		try {
			session.write(9, get().nextSeq(), new byte[0]);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The app's answer code to a notification (200 when delivered), null while none came. */
	public static Integer answer(int mseq) {
		return get().answers.get(mseq);
	}

	/** The app's token on its device, null before it registered. */
	public static String token(String appId) {
		Session session = get().sessions.get(appId);
		return session == null ? null : get().tokens.get(session.lid + "/" + appId);
	}

	/** The app's push state: true (on) unless it set NO. */
	public static boolean pushState(String appId) {
		return !Boolean.FALSE.equals(get().pushStates.get(appId));
	}

	public static List<String> posts() {
		synchronized (get().posts) {
			return new ArrayList<String>(get().posts);
		}
	}

	/** The AOI port that the DNS answer names. */
	public static int aoiPort() {
		return get().aoi.getLocalPort();
	}

	private synchronized int nextSeq() {
		return ++seq;
	}

	private void accept(final ServerSocket server, final String kind) {
		Thread t = new Thread("PushServer " + kind) {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket socket = server.accept();
						Thread c = new Thread("PushServer " + kind + " connection") {
							@Override
							public void run() {
								try {
									if (kind.equals("dns")) {
										serveDns(socket);
									} else if (kind.equals("key")) {
										serveKey(socket);
									} else {
										serveAoi(socket);
									}
								} catch (IOException e) {
									// the device closed the connection
								} finally {
									try {
										socket.close();
									} catch (IOException e) {
									}
								}
							}
						};
						c.setDaemon(true);
						c.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	// ---- DNS registration ----

	private void serveDns(Socket socket) throws IOException {
		InputStream in = socket.getInputStream();
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		while (!request.toString("UTF-8").contains("\r\n\r\n")) {
			int b = in.read();
			if (b < 0) {
				return;
			}
			request.write(b);
		}
		String[] lines = request.toString("UTF-8").split("\r\n");
		Map<String, String> headers = headers(lines, 1);
		String code = lines[0].equals("REG AOP/1.0") && headers.get("LID") != null && !headers.get("LID").isEmpty() ? "200" : "406";
		String reply = "REGRSP AOP/1.0 " + code + "\r\nMSEQ: " + headers.get("MSEQ") + "\r\n";
		if (code.equals("200")) {
			reply += "AOI: IP=127.0.0.1;PORT=" + aoi.getLocalPort() + ";SSLPORT=" + keys.getLocalPort() + "\r\n";
		}
		socket.getOutputStream().write((reply + "\r\n").getBytes(StandardCharsets.UTF_8));
		socket.getOutputStream().flush();
		while (in.read() >= 0) {
			// until the device hangs up
		}
	}

	// ---- key request over TLS ----

	private void serveKey(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		while (true) {
			byte[] msg = readFrame(in);
			if (msg[3] != 15) {
				continue;
			}
			String lid = lid(msg);
			byte[] body;
			if (lid.isEmpty()) {
				body = result("406 WrongParameterFormate");
			} else {
				byte[] key = new byte[8];
				random.nextBytes(key);
				desKeys.put(lid, key);
				body = new byte[40];
				System.arraycopy(result("200 OK"), 0, body, 0, 32);
				System.arraycopy(key, 0, body, 32, 8);
			}
			socket.getOutputStream().write(frame(16, mseq(msg), body));
			socket.getOutputStream().flush();
		}
	}

	// ---- AOI session ----

	private void serveAoi(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		Session session = null;
		while (true) {
			byte[] msg = readFrame(in);
			int type = msg[3];
			int mseq = mseq(msg);
			if (type == 1) {
				String lid = lid(msg);
				Session s = new Session(lid, socket.getOutputStream());
				String text = decrypt(lid, msg, 12 + lid.getBytes(StandardCharsets.UTF_8).length + 2);
				if (text == null || !text.contains("ACCEPTED: ")) {
					s.write(2, mseq, result("406 WrongParameterFormate"));
					continue;
				}
				session = s;
				StringBuilder tokenList = new StringBuilder();
				String accepted = headers(text.split("\r\n"), 0).get("ACCEPTED");
				for (String appId : (accepted == null ? "" : accepted).split(",")) {
					if (!appId.trim().isEmpty()) {
						appId = appId.trim();
						String token = tokens.computeIfAbsent(lid + "/" + appId, k -> "tok-" + Long.toHexString(random.nextLong()));
						sessions.put(appId, session);
						tokenList.append(tokenList.length() > 0 ? ";" : "").append("(" + appId + "," + token + ")");
					}
				}
				s.write(2, mseq, concat(result("200 OK"), ("TOKEN: " + tokenList + "\r\nHEARTBEAT: 270\r\n").getBytes(StandardCharsets.UTF_8)));
			} else if (session == null) {
				return;
			} else if (type == 3) {
				session.write(4, mseq, new byte[0]);
			} else if (type == 6) {
				answers.put(mseq, Integer.valueOf(new String(msg, 12, 3, StandardCharsets.UTF_8)));
			} else if (type == 7) {
				String text = decrypt(session.lid, msg, 12);
				Map<String, String> h = text == null ? null : headers(text.split("\r\n"), 0);
				if (h == null || h.get("DSTAPPID") == null) {
					session.write(8, mseq, result("405 WrongParameterWords"));
					continue;
				}
				synchronized (posts) {
					posts.add(h.get("DSTAPPID") + ": " + text.substring(text.indexOf("\r\n\r\n") + 4));
				}
				session.write(8, mseq, result("200 OK"));
			} else if (type == 11) {
				String text = decrypt(session.lid, msg, 12);
				String dst = text == null ? null : headers(text.split("\r\n"), 0).get("DST");
				if (dst == null) {
					session.write(12, mseq, result("405 WrongParameterWords"));
					continue;
				}
				for (String state : dst.split(";")) {
					String[] pair = state.replace("(", "").replace(")", "").split(",");
					if (pair.length == 2) {
						pushStates.put(pair[0].trim(), pair[1].trim().equals("YES"));
					}
				}
				session.write(12, mseq, result("200 OK"));
			} else if (type == 10) {
				return;
			}
		}
	}

	// ---- frames ----

	static byte[] frame(int type, int mseq, byte[] body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {1, 0, 0, (byte) type}, 0, 4);
		out.write(int4(mseq), 0, 4);
		out.write(int4(body.length), 0, 4);
		out.write(body, 0, body.length);
		return out.toByteArray();
	}

	private static byte[] readFrame(DataInputStream in) throws IOException {
		byte[] head = new byte[12];
		in.readFully(head);
		int length = ((head[8] & 0xff) << 24) | ((head[9] & 0xff) << 16) | ((head[10] & 0xff) << 8) | (head[11] & 0xff);
		byte[] all = new byte[12 + length];
		System.arraycopy(head, 0, all, 0, 12);
		in.readFully(all, 12, length);
		return all;
	}

	private static int mseq(byte[] frame) {
		return ((frame[4] & 0xff) << 24) | ((frame[5] & 0xff) << 16) | ((frame[6] & 0xff) << 8) | (frame[7] & 0xff);
	}

	private static byte[] int4(int v) {
		return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
	}

	/** The LID of the user block at the body's start: a flag byte, the LID, a zero byte. */
	private static String lid(byte[] frame) {
		int end = 13;
		while (end < frame.length && frame[end] != 0) {
			end++;
		}
		return new String(frame, 13, end - 13, StandardCharsets.UTF_8);
	}

	/** The 32-byte result block, zero padded. */
	private static byte[] result(String text) {
		byte[] block = new byte[32];
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(b, 0, block, 0, b.length);
		return block;
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] all = new byte[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	/** The frame from offset, decrypted with the LID's key; null without a key or when it fails. */
	private String decrypt(String lid, byte[] frame, int offset) {
		byte[] key = desKeys.get(lid);
		if (key == null || offset > frame.length) {
			return null;
		}
		try {
			Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
			des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
			return new String(des.doFinal(frame, offset, frame.length - offset), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** Header lines "NAME: value" from the given line on, names in upper case. */
	private static Map<String, String> headers(String[] lines, int from) {
		Map<String, String> h = new LinkedHashMap<String, String>();
		for (int i = from; i < lines.length; i++) {
			int idx = lines[i].indexOf(':');
			if (idx > 0) {
				h.put(lines[i].substring(0, idx).trim().toUpperCase(), lines[i].substring(idx + 1).trim());
			}
		}
		return h;
	}
}
