// Part of the stand-in server (see StubServer): the app store's and its statistics' servers.
// They speak the store's binary protocol (com.mellario.codec): a request body is a run of fields
// (tag, length, value; ints big-endian), a reply is a 12-byte header (tag, length 4, result code,
// 2000 = success) followed by such fields; lists hold one nested field per item. Apps, categories
// and topics come from stubs/server/store.json (-Dstubserver.store=<file>); each reply is computed
// from the request: the frame and its sections, an app's detail, a search by keyword, the updates
// for the installed packages that the request names, guesses of apps not installed. The APKs are
// bytes made from the app's package (their size from the catalogue), served whole or by range.
// Logs and statistics (/sdklog/*, /sdkbury/bury, startup and install records, ...) are kept in
// memory and listed by received(path).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StoreRequests {
	static final int OK = 2000;
	static final int NOT_FOUND = 2004;
	/** Frame sections: banners (topics), the category grid, the app list. */
	static final int BANNERS = 100, GRID = 101, APPS = 102;

	private final StubServer server;
	private final Map<String, Object> store;
	private final List<Map<String, Object>> apps;
	/** Every log or statistics request received: its path and its top-level fields. */
	private final List<Map<Integer, List<byte[]>>> received = Collections.synchronizedList(new ArrayList<Map<Integer, List<byte[]>>>());
	private final List<String> receivedPaths = Collections.synchronizedList(new ArrayList<String>());
	/** While false the statistics paths answer 503, as a server that is down. */
	public volatile boolean statsUp = true;

	@SuppressWarnings("unchecked")
	public StoreRequests(StubServer server) throws IOException {
		this.server = server;
		File data = new File(System.getProperty("stubserver.store", "stubs/server/store.json"));
		store = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
		apps = (List<Map<String, Object>>) (List<?>) store.get("apps");
	}

	/** The fields of each request received under path, oldest first. */
	public List<Map<Integer, List<byte[]>>> received(String path) {
		List<Map<Integer, List<byte[]>>> out = new ArrayList<Map<Integer, List<byte[]>>>();
		synchronized (received) {
			for (int k = 0; k < received.size(); k++) {
				if (receivedPaths.get(k).equals(path)) {
					out.add(received.get(k));
				}
			}
		}
		return out;
	}

	public Object other(String path, StubServer.Call c) {
		byte[] body = c.body == null ? new byte[0] : c.body;
		Map<Integer, List<byte[]>> req = fields(body, 0, body.length);
		if (path.startsWith("/apk/")) {
			return apk(path, c);
		} else if (path.startsWith("/icon/")) {
			return png(path.hashCode());
		}
		switch (path) {
		case "/as/sessionId":
			return reply(OK, new Fields().str(100, "s" + Long.toHexString(System.nanoTime())));
		case "/sdk/frame":
			return reply(OK, frame());
		case "/sdk/section":
			return reply(OK, section(integer(req, 1500), integer(req, 1502), integer(req, 1503)));
		case "/sdk/appDetail":
			return detail(app(integer(req, 2000)));
		case "/sdk/appKeyDetail":
			return detail(appByPackage(text(req, 13010)));
		case "/sdk/sapp":
			return reply(OK, search(text(req, 3502)));
		case "/sdk/appUpdate":
			return reply(OK, new Fields().list(1545, updates(req)));
		case "/sdk/sdkguess":
		case "/sdk/guess":
		case "/sdk/appPush":
			return reply(OK, new Fields().list(path.equals("/sdk/guess") ? 1514 : 1545, guesses(req, path.equals("/sdk/appPush"))));
		case "/sdk/sdkupgradeguess":
			return reply(OK, upgradeGuesses(req));
		case "/sdk/freeflow":
			return reply(OK, new Fields().i(1770, ((Number) store.get("freeFlow")).intValue()));
		default:
			if (path.startsWith("/sdklog/") || path.startsWith("/sdkbury/") || path.endsWith("startupLogWithFixed")
					|| path.equals("/appLog/receive") || path.equals("/androidhelp/appinstallorun") || path.endsWith("activelog.jsp")) {
				if (!statsUp) {
					throw new StubServer.Refusal(503, "down");
				}
				synchronized (received) {
					received.add(req);
					receivedPaths.add(path);
				}
				return reply(OK, null);
			}
			return null;
		}
	}

	// ---- replies ----

	private Fields frame() {
		List<byte[]> items = new ArrayList<byte[]>();
		items.add(new Fields().i(1500, BANNERS).str(1501, "专题").i(1507, 2).bytes());
		items.add(new Fields().i(1500, GRID).str(1501, "分类").i(1507, 1).bytes());
		items.add(new Fields().i(1500, APPS).str(1501, (String) store.get("title")).i(1507, 0).bytes());
		return new Fields().str(1504, (String) store.get("title")).i(1516, 0).list(1505, items);
	}

	/** A section's items from start to end (inclusive, as the store's pages ask). */
	@SuppressWarnings("unchecked")
	private Fields section(int id, int start, int end) {
		List<byte[]> items = new ArrayList<byte[]>();
		if (id == BANNERS) {
			for (Object t : (List<Object>) store.get("topics")) {
				Map<String, Object> topic = (Map<String, Object>) t;
				items.add(topicItem(topic, 2));
			}
		} else if (id == GRID) {
			for (Object t : (List<Object>) store.get("categories")) {
				items.add(topicItem((Map<String, Object>) t, 3));
			}
		} else {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : apps) {
				if (id == APPS || num(a, "category") == id || inTopic(id, num(a, "id"))) {
					list.add(a);
				}
			}
			for (int k = Math.max(0, start); k < list.size() && (end <= 0 || k <= end); k++) {
				items.add(appItem(list.get(k), true));
			}
		}
		Fields list = new Fields();
		for (byte[] item : items) {
			list.raw(600, item);
		}
		return new Fields().i(1523, items.size()).raw(1514, list.bytes());
	}

	@SuppressWarnings("unchecked")
	private boolean inTopic(int topicId, int appId) {
		for (Object t : (List<Object>) store.get("topics")) {
			Map<String, Object> topic = (Map<String, Object>) t;
			if (num(topic, "id") == topicId) {
				for (Object a : (List<Object>) topic.get("apps")) {
					if (((Number) a).intValue() == appId) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private byte[] detail(Map<String, Object> a) {
		if (a == null) {
			return reply(NOT_FOUND, null);
		}
		List<byte[]> shots = new ArrayList<byte[]>();
		for (int k = 1; k <= 3; k++) {
			shots.add(new Fields().str(2506, base() + "/icon/shot" + num(a, "id") + "_" + k + ".png").bytes());
		}
		Fields f = new Fields().i(1, 0).i(2000, num(a, "id")).i(2001, num(a, "versionCode")).str(2013, (String) a.get("name"))
				.str(2002, (String) a.get("versionName")).str(2003, (String) a.get("package")).i(2004, num(a, "size"))
				.str(2017, (String) a.get("intro")).i(2006, num(a, "downloads")).l(2018, ((Number) a.get("released")).longValue())
				.str(2016, icon(a)).str(2600, icon(a)).list(2505, shots).str(1606, categoryName(num(a, "category")))
				.i(1605, num(a, "category")).str(1539, downloadUrl(a)).i(2033, 1);
		return reply(OK, f);
	}

	/** Apps whose name, package or category holds the keyword, as one group. */
	private Fields search(String keyword) {
		List<byte[]> items = new ArrayList<byte[]>();
		String k = keyword == null ? "" : keyword.trim().toLowerCase();
		for (Map<String, Object> a : apps) {
			String hay = (a.get("name") + " " + a.get("package") + " " + categoryName(num(a, "category"))).toLowerCase();
			if (!k.isEmpty() && hay.contains(k)) {
				items.add(appItem(a, false));
			}
		}
		return new Fields().i(1, 0).str(3502, keyword).list(3504, items);
	}

	/** Catalogue apps newer than the installed versions the request lists (1544: 2003 package, 2001 version). */
	private List<byte[]> updates(Map<Integer, List<byte[]>> req) {
		List<byte[]> items = new ArrayList<byte[]>();
		for (Map<Integer, List<byte[]>> installed : items(req, 1544)) {
			Map<String, Object> a = appByPackage(text(installed, 2003));
			if (a != null && num(a, "versionCode") > integer(installed, 2001)) {
				items.add(appItem(a, false));
			}
		}
		return items;
	}

	/** Apps the request does not list as installed (pushes: only those marked push). */
	private List<byte[]> guesses(Map<Integer, List<byte[]>> req, boolean push) {
		List<String> installed = new ArrayList<String>();
		for (Map<Integer, List<byte[]>> i : items(req, 1544)) {
			installed.add(text(i, 2003));
		}
		List<byte[]> items = new ArrayList<byte[]>();
		for (Map<String, Object> a : apps) {
			if (!installed.contains(a.get("package")) && (!push || Boolean.TRUE.equals(a.get("push")))) {
				items.add(appItem(a, false));
			}
		}
		return items;
	}

	/** For each package of the recommend list (1544), the apps of its category that it is not. */
	private Fields upgradeGuesses(Map<Integer, List<byte[]>> req) {
		List<byte[]> groups = new ArrayList<byte[]>();
		for (Map<Integer, List<byte[]>> i : items(req, 1544)) {
			String pkg = text(i, 2003);
			Map<String, Object> a = appByPackage(pkg);
			List<byte[]> like = new ArrayList<byte[]>();
			for (Map<String, Object> b : apps) {
				if (a != null && b != a && num(b, "category") == num(a, "category")) {
					like.add(appItem(b, false));
				}
			}
			groups.add(new Fields().str(2003, pkg).list(5108, like).bytes());
		}
		return new Fields().list(1545, groups);
	}

	/** The APK of /apk/{appId}/{versionCode}[/channel], whole or the asked range (Range: bytes=a-b). */
	private byte[] apk(String path, StubServer.Call c) {
		String[] parts = path.split("/");
		Map<String, Object> a = parts.length > 2 ? app(Integer.parseInt(parts[2])) : null;
		if (a == null) {
			throw new StubServer.Refusal(404, "no such apk");
		}
		byte[] file = apkBytes(a);
		if (c.range == null || !c.range.startsWith("bytes=")) {
			return file;
		}
		String[] r = c.range.substring(6).split("-");
		int start = Integer.parseInt(r[0]);
		int end = r.length > 1 && !r[1].isEmpty() ? Math.min(Integer.parseInt(r[1]), file.length - 1) : file.length - 1;
		c.contentRange = "bytes " + start + "-" + end + "/" + file.length;
		byte[] part = new byte[Math.max(0, end - start + 1)];
		System.arraycopy(file, start, part, 0, part.length);
		return part;
	}

	/** The catalogue size's worth of bytes made from the package name. */
	public static byte[] apkBytes(Map<String, Object> a) {
		byte[] name = ((String) a.get("package")).getBytes(StandardCharsets.UTF_8);
		byte[] file = new byte[((Number) a.get("size")).intValue()];
		for (int k = 0; k < file.length; k++) {
			file[k] = (byte) (name[k % name.length] + k / name.length);
		}
		return file;
	}

	// ---- items ----

	private byte[] appItem(Map<String, Object> a, boolean inSection) {
		Fields f = new Fields();
		if (inSection) {
			f.b(1507, 1);
		}
		String tag = (String) a.get("tag");
		return f.i(2000, num(a, "id")).i(2001, num(a, "versionCode")).str(2002, (String) a.get("versionName"))
				.str(2003, (String) a.get("package")).i(2004, num(a, "size")).str(2013, (String) a.get("name"))
				.i(2006, num(a, "downloads")).b(1548, tag == null || tag.isEmpty() ? 0 : 1).str(1601, tag).i(2033, 1)
				.str(1539, downloadUrl(a)).l(2018, ((Number) a.get("released")).longValue()).i(1605, num(a, "category"))
				.b(1506, 0).str(2600, icon(a)).str(2017, (String) a.get("intro")).bytes();
	}

	/** A topic or category as the store's picture item (display type 2 banner, 3 grid cell). */
	private byte[] topicItem(Map<String, Object> t, int displayType) {
		String image = base() + "/icon/topic" + num(t, "id") + ".png";
		return new Fields().b(1507, displayType).i(1500, num(t, "id")).b(1506, 1).str(1504, (String) t.get("title"))
				.str(1400, (String) t.get("description")).str(1598, (String) t.get("description")).str(1600, image).str(2600, image).str(2513, image).bytes();
	}

	private Map<String, Object> app(int id) {
		for (Map<String, Object> a : apps) {
			if (num(a, "id") == id) {
				return a;
			}
		}
		return null;
	}

	private Map<String, Object> appByPackage(String pkg) {
		for (Map<String, Object> a : apps) {
			if (a.get("package").equals(pkg)) {
				return a;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private String categoryName(int id) {
		for (Object t : (List<Object>) store.get("categories")) {
			if (num((Map<String, Object>) t, "id") == id) {
				return (String) ((Map<String, Object>) t).get("title");
			}
		}
		return "";
	}

	private String base() {
		return "http://127.0.0.1:" + server.port();
	}

	private String downloadUrl(Map<String, Object> a) {
		return base() + "/apk/" + num(a, "id") + "/" + num(a, "versionCode");
	}

	private String icon(Map<String, Object> a) {
		return base() + "/icon/app" + num(a, "id") + ".png";
	}

	private static int num(Map<String, Object> m, String key) {
		return ((Number) m.get(key)).intValue();
	}

	// ---- the wire format ----

	/** Fields written in order: tag (4), length (4), value, all big-endian. */
	static final class Fields {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Fields raw(int tag, byte[] value) {
			writeInt(tag);
			writeInt(value.length);
			out.write(value, 0, value.length);
			return this;
		}

		Fields i(int tag, int v) {
			return raw(tag, new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
		}

		Fields b(int tag, int v) {
			return raw(tag, new byte[] {(byte) v});
		}

		Fields l(int tag, long v) {
			byte[] b = new byte[8];
			for (int k = 0; k < 8; k++) {
				b[k] = (byte) (v >> (56 - 8 * k));
			}
			return raw(tag, b);
		}

		/** Empty and null texts are left out, as the app's encoder does. */
		Fields str(int tag, String v) {
			return v == null || v.isEmpty() ? this : raw(tag, v.getBytes(StandardCharsets.UTF_8));
		}

		/** A list: each item a nested field (tag 600) inside the list's field. */
		Fields list(int tag, List<byte[]> items) {
			Fields inner = new Fields();
			for (byte[] item : items) {
				inner.raw(600, item);
			}
			return raw(tag, inner.bytes());
		}

		private void writeInt(int v) {
			out.write(v >> 24);
			out.write(v >> 16);
			out.write(v >> 8);
			out.write(v);
		}

		byte[] bytes() {
			return out.toByteArray();
		}
	}

	/** The 12-byte header (tag 1, length 4, result code) and the body. */
	static byte[] reply(int code, Fields body) {
		Fields f = new Fields().i(1, code);
		byte[] head = f.bytes();
		byte[] rest = body == null ? new byte[0] : body.bytes();
		byte[] all = new byte[head.length + rest.length];
		System.arraycopy(head, 0, all, 0, head.length);
		System.arraycopy(rest, 0, all, head.length, rest.length);
		return all;
	}

	/** The fields of buf[from, to) by tag (a tag may repeat). */
	static Map<Integer, List<byte[]>> fields(byte[] buf, int from, int to) {
		Map<Integer, List<byte[]>> m = new LinkedHashMap<Integer, List<byte[]>>();
		int i = from;
		while (to - i >= 8) {
			int tag = readInt(buf, i);
			int len = readInt(buf, i + 4);
			i += 8;
			if (len < 0 || len > to - i) {
				break;
			}
			byte[] v = new byte[len];
			System.arraycopy(buf, i, v, 0, len);
			m.computeIfAbsent(tag, t -> new ArrayList<byte[]>()).add(v);
			i += len;
		}
		return m;
	}

	/** The items of a list field: each a nested field whose value holds the item's fields. */
	static List<Map<Integer, List<byte[]>>> items(Map<Integer, List<byte[]>> m, int tag) {
		List<Map<Integer, List<byte[]>>> out = new ArrayList<Map<Integer, List<byte[]>>>();
		if (m.get(tag) != null) {
			byte[] list = m.get(tag).get(0);
			for (List<byte[]> wrapped : fields(list, 0, list.length).values()) {
				for (byte[] item : wrapped) {
					out.add(fields(item, 0, item.length));
				}
			}
		}
		return out;
	}

	static int readInt(byte[] b, int i) {
		return ((b[i] & 0xFF) << 24) | ((b[i + 1] & 0xFF) << 16) | ((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF);
	}

	static int integer(Map<Integer, List<byte[]>> m, int tag) {
		if (m.get(tag) == null) {
			return 0;
		}
		byte[] v = m.get(tag).get(0);
		int n = 0;
		for (byte b : v) {
			n = (n << 8) | (b & 0xFF);
		}
		return v.length == 1 ? (byte) n : n;
	}

	static String text(Map<Integer, List<byte[]>> m, int tag) {
		return m.get(tag) == null ? null : new String(m.get(tag).get(0), StandardCharsets.UTF_8);
	}

	/** A 16x16 PNG of one colour taken from the seed: a placeholder icon. */
	static byte[] png(int seed) {
		int rgb = 0x406080 ^ (seed & 0x7F7F7F);
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < 16; y++) {
			raw.write(0);
			for (int x = 0; x < 16; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		byte[] z = new byte[4096];
		int zn = d.deflate(z);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(0x89);
		png.write('P');
		png.write('N');
		png.write('G');
		png.write(new byte[] {13, 10, 26, 10}, 0, 4);
		chunk(png, "IHDR", new byte[] {0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
		byte[] idat = new byte[zn];
		System.arraycopy(z, 0, idat, 0, zn);
		chunk(png, "IDAT", idat);
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		Fields len = new Fields();
		len.writeInt(data.length);
		out.write(len.bytes(), 0, 4);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		Fields c = new Fields();
		c.writeInt((int) crc.getValue());
		out.write(c.bytes(), 0, 4);
	}
}
