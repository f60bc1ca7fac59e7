// Part of the stand-in for the app's business server (see StubServer): the halls on the map
// (HallInfoList.do, BroadbandInfo.do), the version check (Version.do, SpVersion.do) with the
// download of the offered package, the activation report (UserActive.do) and the lookup of a
// scanned QR code (QRCode.do). Seed data: stubs/server/misc.json (-Dstubserver.misc=<file>).
//
// The package download is served beside the .do requests on a port of its own, at
// /download/update.apk and /download/tampered.apk. update.apk is the app's resource package
// (target/android/resources.ap_, made by the build) signed (JAR signature) with the key in
// stubs/server/update-key.p12; tampered.apk is the same package with one unsigned entry added.
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

public class MiscRequests {
	private final Map<String, Object> data;
	/** Activation reports received, in order: the parameters of each UserActive.do. */
	private final List<Map<String, String>> activations = new ArrayList<Map<String, String>>();
	private int serial;
	private ServerSocket downloads;
	private final Map<String, byte[]> packages = new LinkedHashMap<String, byte[]>();

	@SuppressWarnings("unchecked")
	public MiscRequests(StubServer server) throws IOException {
		File file = new File(System.getProperty("stubserver.misc", "stubs/server/misc.json"));
		data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	// ---- halls ----

	/** The halls of the asked city (area code), nearest to the given point first; keyword narrows by name or address. */
	public Map<String, Object> HallInfoList(StubServer.Call c) {
		c.account();
		final double lat = number(c.require("latitude"));
		final double lng = number(c.require("longitude"));
		String city = c.require("city");
		String keyword = c.param("keyword") == null ? "" : c.param("keyword");
		List<Map<String, Object>> halls = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> hall : list("halls")) {
			if (city.equals(hall.get("city")) && (String.valueOf(hall.get("name")).contains(keyword)
					|| String.valueOf(hall.get("address")).contains(keyword))) {
				Map<String, Object> h = new LinkedHashMap<String, Object>(hall);
				h.remove("city");
				halls.add(h);
			}
		}
		Collections.sort(halls, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Double.compare(distance(lat, lng, a), distance(lat, lng, b));
			}
		});
		if (halls.isEmpty()) {
			throw new StubServer.Refusal(StubServer.FAILED, "附近没有找到营业厅");
		}
		return StubServer.ok("list", halls);
	}

	/** Whether broadband covers the point: cover "1" inside a coverage area of the city, else "0". */
	public Map<String, Object> BroadbandInfo(StubServer.Call c) {
		c.account();
		double lat = number(c.require("latitude"));
		double lng = number(c.require("longitude"));
		String city = c.require("city");
		String cover = "0";
		for (Map<String, Object> area : list("broadband")) {
			if (city.equals(area.get("city")) && distance(lat, lng, area) <= ((Number) area.get("radius")).doubleValue()) {
				cover = "1";
			}
		}
		return StubServer.ok("cover", cover);
	}

	// ---- version check and download ----

	/** Version check of a logged-in user. */
	public Map<String, Object> Version(StubServer.Call c) throws IOException {
		c.account();
		return version(c);
	}

	/** Version check before login. */
	public Map<String, Object> SpVersion(StubServer.Call c) throws IOException {
		return version(c);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> version(StubServer.Call c) throws IOException {
		int asked = (int) number(c.require("appversion"));
		Map<String, Object> update = (Map<String, Object>) data.get("update");
		int newest = ((Number) update.get("version")).intValue();
		if (newest <= asked) {
			return StubServer.ok("version", asked, "url", "", "optional", true, "content", "");
		}
		return StubServer.ok("version", newest, "url", downloadUrl() + update.get("apk"),
				"optional", update.get("optional"), "content", update.get("content"));
	}

	/** The seeded offer (version, optional, content, apk), which a test may point at tampered.apk. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> update() {
		return (Map<String, Object>) data.get("update");
	}

	private synchronized String downloadUrl() throws IOException {
		if (downloads == null) {
			downloads = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					serveDownloads();
				}
			}, "stubserver-downloads");
			t.setDaemon(true);
			t.start();
		}
		return "http://127.0.0.1:" + downloads.getLocalPort() + "/download/";
	}

	private void serveDownloads() {
		while (true) {
			try (Socket s = downloads.accept()) {
				InputStream in = s.getInputStream();
				String line = readLine(in);
				while (readLine(in).length() > 0) {
					// headers are not needed
				}
				String[] parts = line.split(" ");
				String path = parts.length > 1 ? parts[1] : "";
				byte[] body = path.startsWith("/download/") ? apk(path.substring("/download/".length())) : null;
				OutputStream out = s.getOutputStream();
				if (body == null) {
					out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				} else {
					out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/vnd.android.package-archive\r\nContent-Length: "
							+ body.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
					out.write(body);
				}
				out.flush();
			} catch (IOException e) {
				if (downloads.isClosed()) {
					return;
				}
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int b; (b = in.read()) >= 0 && b != '\n';) {
			if (b != '\r') {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}

	/** update.apk or tampered.apk, made on first use; null for other names or without the build's package. */
	private synchronized byte[] apk(String name) {
		if (packages.isEmpty()) {
			try {
				byte[] signed = sign(new File("target/android/resources.ap_"));
				packages.put("update.apk", signed);
				packages.put("tampered.apk", addEntry(signed, "assets/tampered.txt", "changed after signing"));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return packages.get(name);
	}

	private static byte[] sign(File unsigned) throws Exception {
		char[] pw = "update-key".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/server/update-key.p12")) {
			ks.load(in, pw);
		}
		PrivateKey key = (PrivateKey) ks.getKey("update", pw);
		Certificate[] chain = ks.getCertificateChain("update");
		CertPath path = CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(chain));
		JarSigner signer = new JarSigner.Builder(key, path).digestAlgorithm("SHA-256")
				.signatureAlgorithm("SHA256withRSA").build();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipFile zip = new ZipFile(unsigned)) {
			signer.sign(zip, out);
		}
		return out.toByteArray();
	}

	private static byte[] addEntry(byte[] zip, String name, String text) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
				ZipOutputStream z = new ZipOutputStream(out)) {
			byte[] buf = new byte[8192];
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				z.putNextEntry(new ZipEntry(e.getName()));
				for (int n; (n = in.read(buf)) > 0;) {
					z.write(buf, 0, n);
				}
				z.closeEntry();
			}
			z.putNextEntry(new ZipEntry(name));
			z.write(text.getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		}
		return out.toByteArray();
	}

	// ---- activation report ----

	/** Records an activation report of a device; the count says how many reports that device has sent. */
	public Map<String, Object> UserActive(StubServer.Call c) {
		String imei = c.require("imei");
		int count = 0;
		synchronized (activations) {
			activations.add(new LinkedHashMap<String, String>(c.params));
			for (Map<String, String> a : activations) {
				if (imei.equals(a.get("imei"))) {
					count++;
				}
			}
		}
		return StubServer.ok("count", count);
	}

	/** The activation reports received so far. */
	public List<Map<String, String>> activations() {
		synchronized (activations) {
			return new ArrayList<Map<String, String>>(activations);
		}
	}

	// ---- QR codes ----

	/**
	 * What a scanned code stands for: a payment order for the caller (AdvPay, a new pay sequence
	 * each scan) or the code's data with a new serial id; a code the carrier has not issued is refused.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> QRCode(StubServer.Call c) {
		String code = c.require("code");
		for (Map<String, Object> qr : list("qrcodes")) {
			if (code.equals(qr.get("code"))) {
				String serialid = nextSerial();
				Map<String, Object> pay = (Map<String, Object>) qr.get("pay");
				if (pay == null) {
					return StubServer.ok("data", qr.get("data"), "desc", qr.get("desc"), "serialid", serialid);
				}
				String number = c.param("session") == null || c.param("session").isEmpty() ? ""
						: String.valueOf(c.account().get("number"));
				Map<String, Object> advPay = fields("PubInfo", fields("BusiCode", "3028", "TransactionId", serialid),
						"BusiData", fields("AccountCode", number, "PaySeq", serialid, "PayAmount", pay.get("amount"),
								"MerchantName", pay.get("merchant")));
				return StubServer.ok("data", fields("AdvPay", advPay), "serialid", serialid);
			}
		}
		throw new StubServer.Refusal(StubServer.FAILED, "二维码无效");
	}

	private synchronized String nextSerial() {
		return String.format("QR%08d", ++serial);
	}

	// ---- helpers ----

	private static Map<String, Object> fields(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int k = 0; k + 1 < keysAndValues.length; k += 2) {
			m.put(String.valueOf(keysAndValues[k]), keysAndValues[k + 1]);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> list(String key) {
		return (List<Map<String, Object>>) (List<?>) data.get(key);
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			throw new StubServer.Refusal(StubServer.FAILED, "参数格式错误");
		}
	}

	/** Great-circle distance in metres from (lat, lng) to a place with bdLatitude/bdLongitude. */
	private static double distance(double lat, double lng, Map<String, Object> place) {
		double lat2 = Double.parseDouble(String.valueOf(place.get("bdLatitude")));
		double lng2 = Double.parseDouble(String.valueOf(place.get("bdLongitude")));
		double p1 = Math.toRadians(lat), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
