// Part of the stand-in for the app's business server (see StubServer): the requests of the bill
// and top-up screens, points and exchange, promotions, feedback and the star level of the
// profile. Bills and balances come from the account in accounts.json; charge records, point
// records, the exchange items, the top-up amounts, the promotions and the top-up advert are
// seeded from stubs/server/bills.json (records by account number, dated some days back from
// today). A top-up is ordered with OpRecharge.do and only changes the balance and the charge
// records when the payment gateway reports it paid with PayNotify.do (the order's
// PayNotifyIntURL); the gateway stand-in answers every payment as unpaid. The home's gift (SpGift)
// comes from bills.json; its picture is a plain placeholder PNG served by a small image server
// of its own (the business server's picture host).
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BillsRequests {
	private final StubServer server;
	private final Map<String, Object> seed;
	/** Charge records by number, newest first. */
	private final Map<String, List<Map<String, Object>>> chargeRecords = new LinkedHashMap<String, List<Map<String, Object>>>();
	/** Point exchange records by number, newest first. */
	private final Map<String, List<Map<String, Object>>> pointRecords = new LinkedHashMap<String, List<Map<String, Object>>>();
	/** Top-up orders by order id. */
	private final Map<String, Map<String, Object>> orders = new LinkedHashMap<String, Map<String, Object>>();
	private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	private int orderSeq = 0;
	private HttpServer images;

	@SuppressWarnings("unchecked")
	public BillsRequests(StubServer server) throws IOException {
		this.server = server;
		File data = new File(System.getProperty("stubserver.bills", "stubs/server/bills.json"));
		seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
		Map<String, Object> byNumber = (Map<String, Object>) seed.get("accounts");
		for (Map.Entry<String, Object> e : byNumber.entrySet()) {
			Map<String, Object> a = (Map<String, Object>) e.getValue();
			chargeRecords.put(e.getKey(), dated((List<Object>) a.get("chargeRecords")));
			pointRecords.put(e.getKey(), dated((List<Object>) a.get("pointRecords")));
		}
	}

	/** Copies of the records with "daysAgo" turned into a date. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> dated(List<Object> records) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if (records != null) {
			for (Object o : records) {
				Map<String, Object> r = new LinkedHashMap<String, Object>((Map<String, Object>) o);
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DAY_OF_MONTH, -((Number) r.remove("daysAgo")).intValue());
				r.put("date", format("yyyy-MM-dd HH:mm:ss", c.getTime()));
				out.add(r);
			}
		}
		return out;
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static double number(Object v) {
		return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
	}

	private static Map<String, Object> item(String name, String amount, List<Map<String, Object>> list) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("name", name);
		m.put("amount", amount);
		if (list != null) {
			m.put("list", list);
		}
		return m;
	}

	/** An amount of whole yuan, 1 to 500, or a refusal. */
	private static int amount(StubServer.Call c) {
		String a = c.require("amount");
		int v;
		try {
			v = Integer.parseInt(a);
		} catch (NumberFormatException e) {
			v = 0;
		}
		if (v < 1 || v > 500) {
			throw new StubServer.Refusal(StubServer.FAILED, "充值金额须为1至500元的整数");
		}
		return v;
	}

	private static String phone(StubServer.Call c) {
		String p = c.require("phone");
		if (!p.matches("1[0-9]{10}")) {
			throw new StubServer.Refusal(StubServer.FAILED, "请输入正确的手机号码");
		}
		return p;
	}

	/** What is paid for an amount: the seeded price of that amount, else the amount itself. */
	@SuppressWarnings("unchecked")
	private String payAmount(int amount) {
		for (Object o : (List<Object>) seed.get("amounts")) {
			Map<String, Object> m = (Map<String, Object>) o;
			if (Integer.parseInt(String.valueOf(m.get("amount"))) == amount) {
				return String.valueOf(m.get("payamount"));
			}
		}
		return money(amount);
	}

	// ---- bill and balance ----

	/**
	 * The bill of a month (ym, yyyyMM, this month when absent) from the plan and the services; this
	 * month's bill runs up to today. It also carries the balance (current.remain).
	 */
	@SuppressWarnings("unchecked")
	public synchronized Map<String, Object> OpBill(StubServer.Call c) {
		Map<String, Object> account = c.account();
		Calendar now = Calendar.getInstance();
		String thisYm = format("yyyyMM", now.getTime());
		String ym = c.param("ym") == null || c.param("ym").isEmpty() ? thisYm : c.param("ym");
		if (!ym.matches("[0-9]{6}") || ym.compareTo(thisYm) > 0) {
			throw new StubServer.Refusal(StubServer.FAILED, "暂无该月账单");
		}
		Calendar month = Calendar.getInstance();
		month.set(Integer.parseInt(ym.substring(0, 4)), Integer.parseInt(ym.substring(4)) - 1, 1);
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		int upTo = ym.equals(thisYm) ? now.get(Calendar.DAY_OF_MONTH) : days;
		double share = (double) upTo / days;

		Map<String, Object> plan = (Map<String, Object>) account.get("plan");
		double planFee = number(plan.get("fee")) * share;
		List<Map<String, Object>> planItems = new ArrayList<Map<String, Object>>();
		planItems.add(item(String.valueOf(plan.get("name")), money(planFee), null));
		double serviceFee = 0;
		List<Map<String, Object>> serviceItems = new ArrayList<Map<String, Object>>();
		for (Object o : (List<Object>) account.get("services")) {
			Map<String, Object> s = (Map<String, Object>) o;
			double fee = number(s.get("fee")) * share;
			serviceFee += fee;
			serviceItems.add(item(String.valueOf(s.get("name")), money(fee), null));
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(item("套餐及固定费", money(planFee), planItems));
		list.add(item("增值业务费", money(serviceFee), serviceItems));
		String total = money(planFee + serviceFee);

		Map<String, Object> qry = new LinkedHashMap<String, Object>();
		qry.put("ym", ym);
		qry.put("period", month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月1日-"
				+ (month.get(Calendar.MONTH) + 1) + "月" + upTo + "日");
		qry.put("total", total);
		qry.put("actually_pay", total);
		qry.put("list", list);

		double balance = number(account.get("balance"));
		Map<String, Object> current = new LinkedHashMap<String, Object>();
		current.put("remain", money(balance));
		current.put("telephone_fare", ym.equals(thisYm) ? total : money(number(plan.get("fee")) * (double) now.get(Calendar.DAY_OF_MONTH) / now.getActualMaximum(Calendar.DAY_OF_MONTH)));
		current.put("credit", "0.00");
		current.put("arrearage", money(balance < 0 ? -balance : 0));
		return StubServer.ok("currentime", String.valueOf(System.currentTimeMillis()), "current", current, "qry", qry,
				"pkg", plan.get("name"), "trademark", account.get("brand"));
	}

	/** The account's charge records, newest first; date is today (yyyyMMdd). */
	public synchronized Map<String, Object> OpChargeRecord(StubServer.Call c) {
		Map<String, Object> account = c.account();
		List<Map<String, Object>> records = chargeRecords.get(account.get("number"));
		return StubServer.ok("currentime", String.valueOf(System.currentTimeMillis()),
				"date", format("yyyyMMdd", new Date()),
				"list", records == null ? new ArrayList<Object>() : records);
	}

	// ---- top-up ----

	/** The amounts of the amount buttons with their prices. */
	public Map<String, Object> OpPaymentInfo(StubServer.Call c) {
		c.account();
		return StubServer.ok("list", seed.get("amounts"));
	}

	/** What is paid for the amount on the number. */
	public Map<String, Object> OpRechargeOffer(StubServer.Call c) {
		c.account();
		phone(c);
		return StubServer.ok("amount", payAmount(amount(c)));
	}

	/** The check before a top-up: a top-up of another number asks to confirm it (flag 0). */
	public Map<String, Object> OpPrePayment(StubServer.Call c) {
		Map<String, Object> account = c.account();
		String phone = phone(c);
		int amount = amount(c);
		if (phone.equals(account.get("number"))) {
			return StubServer.ok("flag", "1");
		}
		return StubServer.ok("flag", "0", "msg", "您正在为" + phone + "充值" + amount + "元，请确认号码无误。");
	}

	/** Orders a top-up and answers the order for the payment cashier (AdvPay). */
	public synchronized Map<String, Object> OpRecharge(StubServer.Call c) throws IOException {
		Map<String, Object> account = c.account();
		String phone = phone(c);
		int amount = amount(c);
		Date now = new Date();
		String orderId = "T" + format("yyyyMMddHHmmss", now) + String.format(Locale.ROOT, "%04d", ++orderSeq);
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("payer", account.get("number"));
		order.put("phone", phone);
		order.put("amount", amount);
		order.put("paid", Boolean.FALSE);
		orders.put(orderId, order);

		Map<String, Object> pub = new LinkedHashMap<String, Object>();
		pub.put("BusiCode", "5003");
		pub.put("Version", "1.0");
		pub.put("TransactionId", orderId);
		pub.put("TransactionDate", format("yyyyMMddHHmmss", now));
		Map<String, Object> busi = new LinkedHashMap<String, Object>();
		busi.put("AccountCode", phone);
		busi.put("AccountType", "0");
		busi.put("ChargeAmount", money(amount));
		busi.put("PayAmount", payAmount(amount));
		busi.put("OrderId", orderId);
		busi.put("PayItemType", "1");
		busi.put("PayNotifyIntURL", server.url() + "PayNotify.do");
		busi.putAll(PayRequests.orderKeys());
		Map<String, Object> advPay = new LinkedHashMap<String, Object>();
		advPay.put("PubInfo", pub);
		advPay.put("BusiData", busi);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("AdvPay", advPay);
		return StubServer.ok("data", data);
	}

	/**
	 * The payment gateway's notice of an order (OrderId, Status "0" = paid): a paid order tops up
	 * the number's balance and charge records once.
	 */
	@SuppressWarnings("unchecked")
	public synchronized Map<String, Object> PayNotify(StubServer.Call c) {
		Map<String, Object> order = orders.get(c.require("OrderId"));
		if (order == null) {
			throw new StubServer.Refusal(StubServer.FAILED, "订单不存在");
		}
		if ("0".equals(c.param("Status")) && !Boolean.TRUE.equals(order.get("paid"))) {
			order.put("paid", Boolean.TRUE);
			String phone = (String) order.get("phone");
			int amount = ((Number) order.get("amount")).intValue();
			Map<String, Object> target = server.accounts.get(phone);
			if (target != null) {
				target.put("balance", number(target.get("balance")) + amount);
			}
			List<Map<String, Object>> records = chargeRecords.get(phone);
			if (records == null) {
				records = new ArrayList<Map<String, Object>>();
				chargeRecords.put(phone, records);
			}
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put("amount", money(amount));
			r.put("date", format("yyyy-MM-dd HH:mm:ss", new Date()));
			r.put("fee_type", "手机客户端充值");
			records.add(0, r);
		}
		return StubServer.ok("paid", order.get("paid"));
	}

	/** The advert of the top-up page. */
	public Map<String, Object> SpPayAdvert(StubServer.Call c) {
		Map<String, Object> reply = StubServer.ok();
		reply.putAll(castMap(seed.get("payAdvert")));
		return reply;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> castMap(Object o) {
		return (Map<String, Object>) o;
	}

	// ---- points ----

	/**
	 * action 0: the points and the exchange items (sign: enough points); 1: exchange productid,
	 * refused when the points are too few; 2: the exchange records.
	 */
	@SuppressWarnings("unchecked")
	public synchronized Map<String, Object> OpExchangePoint(StubServer.Call c) {
		Map<String, Object> account = c.account();
		String number = (String) account.get("number");
		Map<String, Object> own = castMap(castMap(seed.get("accounts")).get(number));
		List<Map<String, Object>> records = pointRecords.get(number);
		if (records == null) {
			records = new ArrayList<Map<String, Object>>();
			pointRecords.put(number, records);
		}
		long points = ((Number) account.get("points")).longValue();
		String action = c.require("action");
		if ("1".equals(action)) {
			String productid = c.require("productid");
			Map<String, Object> product = null;
			for (Object o : (List<Object>) seed.get("exchangeItems")) {
				if (productid.equals(castMap(o).get("productid"))) {
					product = castMap(o);
				}
			}
			if (product == null) {
				throw new StubServer.Refusal(StubServer.FAILED, "兑换商品不存在");
			}
			long value = Long.parseLong(String.valueOf(product.get("value")));
			if (points < value) {
				throw new StubServer.Refusal(StubServer.FAILED, "您的积分不足,无法兑换！");
			}
			account.put("points", points - value);
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put("date", format("yyyy-MM-dd HH:mm:ss", new Date()));
			r.put("name", product.get("name"));
			r.put("point", String.valueOf(value));
			records.add(0, r);
			return StubServer.ok("available", String.valueOf(points - value));
		}
		if ("2".equals(action)) {
			return StubServer.ok("available", String.valueOf(points), "currentime", String.valueOf(System.currentTimeMillis()),
					"list", records);
		}
		long used = 0;
		for (Map<String, Object> r : records) {
			used += Long.parseLong(String.valueOf(r.get("point")));
		}
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Object o : (List<Object>) seed.get("exchangeItems")) {
			Map<String, Object> i = new LinkedHashMap<String, Object>(castMap(o));
			i.put("sign", points >= Long.parseLong(String.valueOf(i.get("value"))));
			items.add(i);
		}
		return StubServer.ok("available", String.valueOf(points),
				"added", own == null ? "0" : String.valueOf(own.get("pointsAdded")),
				"used", String.valueOf(used),
				"willInvalid", own == null ? "" : String.valueOf(own.get("willInvalid")),
				"willInvalidYM", format("yyyy年12月", new Date()),
				"list", items);
	}

	// ---- promotions, feedback, profile ----

	/** The promotions, their links at this server; the app keeps those of the user's city and of the whole province ("0"). */
	@SuppressWarnings("unchecked")
	public Map<String, Object> SpActivityList(StubServer.Call c) {
		List<Object> list = new ArrayList<Object>();
		for (Object o : (List<Object>) seed.get("promotions")) {
			Map<String, Object> p = new LinkedHashMap<String, Object>(castMap(o));
			p.put("url", server.link(p.get("url")));
			list.add(p);
		}
		return StubServer.ok("showtype", "0", "list", list);
	}

	/** Keeps a feedback (content required) and lists back those of the same number. */
	public synchronized Map<String, Object> SpFeedBack(StubServer.Call c) {
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("num", c.param("num") == null ? "" : c.param("num"));
		f.put("star", c.param("star"));
		f.put("type", c.param("type"));
		f.put("content", c.require("content"));
		f.put("date", format("yyyy-MM-dd HH:mm:ss", new Date()));
		feedback.add(f);
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> k : feedback) {
			if (k.get("num").equals(f.get("num"))) {
				mine.add(k);
			}
		}
		return StubServer.ok("list", mine);
	}

	/**
	 * The home's gift of the number (num) that bills.json gives one (flag "1": shown once in the
	 * half-screen), its picture on the image server; for others one without a flag (no gift).
	 */
	public synchronized Map<String, Object> SpGift(StubServer.Call c) throws IOException {
		Map<String, Object> own = castMap(castMap(seed.get("accounts")).get(c.param("num")));
		Map<String, Object> gift = new LinkedHashMap<String, Object>();
		if (own != null && own.get("gift") != null) {
			gift.putAll(castMap(own.get("gift")));
			gift.put("url", server.link(gift.get("url")));
			gift.put("image", imageUrl("gift.png"));
		}
		List<Object> list = new ArrayList<Object>();
		list.add(gift);
		return StubServer.ok("list", list);
	}

	/** The address of a placeholder picture (one solid colour), starting the image server on first use. */
	private String imageUrl(String name) throws IOException {
		if (images == null) {
			BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < img.getWidth(); x++) {
				for (int y = 0; y < img.getHeight(); y++) {
					img.setRGB(x, y, new Color(0xD8, 0x43, 0x15).getRGB());
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			javax.imageio.ImageIO.write(img, "png", png);
			final byte[] body = png.toByteArray();
			images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			images.createContext("/", ex -> {
				ex.getResponseHeaders().set("Content-Type", "image/png");
				ex.sendResponseHeaders(200, body.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(body);
				}
			});
			images.start();
		}
		return "http://127.0.0.1:" + images.getAddress().getPort() + "/" + name;
	}

	/** The star level of the profile (credit_level), seeded by number. */
	public Map<String, Object> OpStarLevel(StubServer.Call c) {
		Map<String, Object> account = c.account();
		Map<String, Object> own = castMap(castMap(seed.get("accounts")).get(account.get("number")));
		return StubServer.ok("credit_level", own == null ? "10" : String.valueOf(own.get("creditLevel")));
	}
}
