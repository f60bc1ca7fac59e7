// Part of the stand-in for the app's business server (see StubServer): what the main screen loads
// at the start and on refresh: adverts (SpAdvert.do), service entrances (SpEntrance.do), the
// service tab's sections and featured row (OpBusiness.do, OpFeaturedFirst.do), the floor banner
// (OpPersonalActivity.do), the home floors (/homefloor.xml), the discover tab's red dot (SpActivityRedDot.do), the float window's
// summary (OpMainInfo.do) and the login with a deep link's token (OpLoginToken.do, tokens seeded
// by number in start.json); and the push SDK's device reports (/self_help/aoe/applist,
// /self_help/aoe/device.do), which it only acknowledges.
// Seed: stubs/server/start.json and homefloor.xml (promotions for the red dot from bills.json). Advert pictures are
// solid-colour PNGs served on a port of their own (/img/<name>.png), since StubServer answers text.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StartRequests {
	/** The app's key for what the token login sends back (LoginResultCallback). */
	static final String DECRYPT_KEY = "YOUR_DECRYPT_KEY";
	private final StubServer server;
	private final Map<String, Object> seed;
	private final List<Object> promotions;
	private final String floors;
	private final HttpServer images;

	@SuppressWarnings("unchecked")
	public StartRequests(StubServer server) throws IOException {
		this.server = server;
		File data = new File(System.getProperty("stubserver.data", "stubs/server/accounts.json")).getAbsoluteFile().getParentFile();
		seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(new File(data, "start.json").toPath()), StandardCharsets.UTF_8));
		Map<String, Object> bills = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(new File(data, "bills.json").toPath()), StandardCharsets.UTF_8));
		promotions = (List<Object>) bills.get("promotions");
		floors = new String(Files.readAllBytes(new File(data, "homefloor.xml").toPath()), StandardCharsets.UTF_8);
		images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		images.createContext("/img/", ex -> {
			String name = ex.getRequestURI().getPath().substring(5);
			BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xFF) / 255f, 0.5f, 0.9f)));
			g.fillRect(0, 0, 64, 32);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			ex.getResponseHeaders().set("Content-Type", "image/png");
			ex.sendResponseHeaders(200, png.size());
			OutputStream out = ex.getResponseBody();
			out.write(png.toByteArray());
			out.close();
		});
		images.setExecutor(null);
		images.start();
	}

	/** The number of the request's live session, or null when it has none (these loads need none). */
	private static String number(StubServer.Call c) {
		try {
			return (String) c.account().get("number");
		} catch (StubServer.Refusal r) {
			return null;
		}
	}

	private String picture(Object path) {
		String p = String.valueOf(path);
		return p.startsWith("/img/") ? "http://127.0.0.1:" + images.getAddress().getPort() + p : p;
	}

	/** Digits of a date, padded as NewLogoActivity.isWithinDateRange pads them: now within them. */
	private static boolean current(Object begin, Object end) {
		String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String b = String.valueOf(begin).replaceAll("[^0-9]", "");
		String e = String.valueOf(end).replaceAll("[^0-9]", "");
		while (b.length() < 14) {
			b += "0";
		}
		while (e.length() < 14) {
			e += "9";
		}
		return b.compareTo(now) <= 0 && now.compareTo(e) <= 0;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object o) {
		return (List<Object>) o;
	}

	/** A copy of seeded data whose links ("url") are at this server (StubServer.link): the app opens them as given. */
	private Object linked(Object o) {
		if (o instanceof Map) {
			Map<String, Object> copy = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> e : map(o).entrySet()) {
				copy.put(e.getKey(), "url".equals(e.getKey()) ? server.link(e.getValue()) : linked(e.getValue()));
			}
			return copy;
		}
		if (o instanceof List) {
			List<Object> copy = new ArrayList<Object>();
			for (Object i : list(o)) {
				copy.add(linked(i));
			}
			return copy;
		}
		return o;
	}

	/** The adverts of each position that run now, with their pictures' and links' full addresses. */
	public Map<String, Object> SpAdvert(StubServer.Call c) {
		List<Object> groups = new ArrayList<Object>();
		for (Object g : list(seed.get("adverts"))) {
			List<Object> running = new ArrayList<Object>();
			for (Object a : list(map(g).get("list"))) {
				if (current(map(a).get("begin_date"), map(a).get("end_date"))) {
					Map<String, Object> copy = map(linked(a));
					copy.put("image", picture(copy.get("image")));
					running.add(copy);
				}
			}
			Map<String, Object> group = new LinkedHashMap<String, Object>();
			group.put("position", map(g).get("position"));
			group.put("list", running);
			groups.add(group);
		}
		return StubServer.ok("advert", groups);
	}

	/** The home and service-tab entrances, their links at this server; an entrance with cities is left out elsewhere. */
	public Map<String, Object> SpEntrance(StubServer.Call c) {
		String city = c.param("cityid") == null ? "0" : c.param("cityid");
		Map<String, Object> r = StubServer.ok();
		for (Map.Entry<String, Object> e : map(seed.get("entrances")).entrySet()) {
			List<Object> items = new ArrayList<Object>();
			for (Object i : list(e.getValue())) {
				Object cities = map(i).get("cities");
				if (cities == null || list(cities).contains(city)) {
					items.add(linked(i));
				}
			}
			r.put(e.getKey(), items);
		}
		return r;
	}

	public Map<String, Object> OpBusiness(StubServer.Call c) {
		return StubServer.ok("list", linked(seed.get("business")));
	}

	public Map<String, Object> OpFeaturedFirst(StubServer.Call c) {
		return StubServer.ok("info", linked(seed.get("featured")));
	}

	public Map<String, Object> OpPersonalActivity(StubServer.Call c) {
		Map<String, Object> info = new LinkedHashMap<String, Object>(map(seed.get("personalActivity")));
		info.put("bg", picture(info.get("bg")));
		return StubServer.ok("info", info);
	}

	/** The newest promotion of the user's city (or of the whole province, "0"): its id, name and start. */
	public Map<String, Object> SpActivityRedDot(StubServer.Call c) {
		String city = c.param("cityid") == null ? "0" : c.param("cityid");
		Map<String, Object> newest = null;
		for (Object p : promotions) {
			Object pc = map(p).get("city");
			if ("0".equals(pc) || city.equals(pc)) {
				newest = map(p);
			}
		}
		if (newest == null) {
			return StubServer.ok();
		}
		// the list is in publishing order, a day apart from the first of this year
		String start = new SimpleDateFormat("yyyy").format(new Date()) + String.format("01%02d000000", promotions.indexOf(newest) + 1);
		return StubServer.ok("activityid", newest.get("activityid"), "activityname", newest.get("activityname"),
				"city", newest.get("city"), "starttime", start, "endtime", "20991231235959");
	}

	/** Balance, bill and data usage in one, as OpBalance, OpBill and GPRSActive answer them. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> OpMainInfo(StubServer.Call c) throws Exception {
		c.account();
		Map<String, Object> r = StubServer.ok("mark", true);
		Field f = StubServer.class.getDeclaredField("handlers");
		f.setAccessible(true);
		String[][] parts = { { "balance", "OpBalance" }, { "bill", "OpBill" }, { "gprs", "GPRSActive" } };
		for (String[] p : parts) {
			for (Object h : (List<Object>) f.get(server)) {
				try {
					r.put(p[0], h.getClass().getMethod(p[1], StubServer.Call.class).invoke(h, c));
				} catch (NoSuchMethodException e) {
					// another area's
				}
			}
		}
		return r;
	}

	/**
	 * A deep link's token logs its number in: a new session whose random code and key come back
	 * encrypted with the app's decrypt key, and the number encrypted with that key and the nonce.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> OpLoginToken(StubServer.Call c) throws Exception {
		Object number = map(seed.get("linkTokens")).get(c.require("token"));
		String nonce = c.require("nonce");
		if (number == null || !server.accounts.containsKey(number)) {
			throw new StubServer.Refusal(StubServer.FAILED, "登录凭证无效");
		}
		String random = UUID.randomUUID().toString().replace("-", "");
		StubServer.Login login = new StubServer.Login((String) number, random.substring(0, 6), random.substring(6, 22));
		String session = UUID.randomUUID().toString().replace("-", "");
		Field sessions = StubServer.class.getDeclaredField("sessions");
		Field logins = StubServer.class.getDeclaredField("logins");
		sessions.setAccessible(true);
		logins.setAccessible(true);
		((Map<String, Object>) sessions.get(server)).put(session, login);
		List<Object> all = (List<Object>) logins.get(server);
		synchronized (all) {
			all.add(login);
		}
		return StubServer.ok("session", session, "enc_line_id", StubServer.aesEncrypt((String) number, DECRYPT_KEY + nonce),
				"randomcode", StubServer.aesEncrypt(login.randomcode, DECRYPT_KEY), "skey", StubServer.aesEncrypt(login.skey, DECRYPT_KEY));
	}

	/** The home floors' file (FileCacheHelper's download), and the push SDK's device and app reports: acknowledged. */
	public Object other(String path, StubServer.Call c) {
		if (path.endsWith("/homefloor.xml")) {
			return floors;
		}
		if (path.endsWith("/self_help/aoe/applist") || path.endsWith("/self_help/aoe/device.do")) {
			return StubServer.ok();
		}
		return null;
	}
}
