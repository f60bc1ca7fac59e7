// Stand-in for the business server's data-usage requests: usage (GPRSActive.do, OpFaGPRSActive.do,
// FreeResourceList.do, OpGPRSDaily.do, GPRSMonthly.do, FlowBill.do), the flow packages on offer
// (FlowProduct.do, FlowRecommend.do, OpFaFlowProduct.do, OpFaFlowRecommend.do), their orders
// (Upshift.do, OpFaUpshift.do, Order.do, OpOrder.do) and what the app's background services send
// (FlowUpload.do, HeartBeat.do). Order.do and OpOrder.do of other products (plans, services) are
// handed to OrderRequests, which answers them for the business screens. Usage comes from each account's allowances in accounts.json
// (total and amount left, in KB) and its history in stubs/server/flow.json; an order adds the
// package to the account's services and, when it takes effect now, its amount to the allowance.
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlowRequests {
	static final String GN = "国内通用流量";
	static final String XS = "夜间流量";
	static final String QT = "其他流量";
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");

	private final StubServer server;
	private final Map<String, Object> seed;
	/** Uploaded per-app traffic by number and day. */
	final Map<String, Map<String, Object>> uploads = new HashMap<String, Map<String, Object>>();
	/** Time of the last heartbeat by number. */
	final Map<String, Long> heartBeats = new HashMap<String, Long>();

	@SuppressWarnings("unchecked")
	public FlowRequests(StubServer server) throws Exception {
		this.server = server;
		File data = new File(System.getProperty("stubserver.data", "stubs/server/accounts.json"));
		File file = new File(data.getAbsoluteFile().getParentFile(), "flow.json");
		seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	// ---- usage ----

	/** This month's usage of the plan (KB): totals, used, left, daily average and days left. */
	public Map<String, Object> GPRSActive(StubServer.Call c) {
		Map<String, Object> acc = c.account();
		LocalDate today = LocalDate.now();
		long used = monthUsage(acc);
		Map<String, Object> r = StubServer.ok("date", today.format(DAY),
				"total", total(acc, GN), "current", used(acc, GN), "remain", left(acc, GN),
				"total_xs", total(acc, XS), "current_xs", used(acc, XS), "gprs_usage", used,
				"average", used / today.getDayOfMonth(),
				"remind_day", today.lengthOfMonth() - today.getDayOfMonth(),
				"is_4g", String.valueOf(plan(acc).get("name")).contains("4G"), "isClose", false);
		List<Object> list = new ArrayList<Object>();
		for (int d = 1; d <= today.getDayOfMonth(); d++) {
			list.add(map("date", d, "amount", dayUsage(acc, today.withDayOfMonth(d)), "amount_xs", 0));
		}
		r.put("list", list);
		return r;
	}

	/**
	 * The same usage by kind for the new traffic screens (a flag of 0 means the kind applies), with
	 * the seeded recommendations of the account's city (area "0": everywhere), their links at this server.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> OpFaGPRSActive(StubServer.Call c) {
		Map<String, Object> acc = c.account();
		List<Object> seats = new ArrayList<Object>();
		for (Object o : (List<Object>) seed.get("jingFenSeat")) {
			Map<String, Object> seat = new LinkedHashMap<String, Object>(cast(o));
			seat.put("url", server.link(seat.get("url")));
			if ("0".equals(seat.get("area")) || String.valueOf(acc.get("cityid")).equals(seat.get("area"))) {
				seats.add(seat);
			}
		}
		Map<String, Object> r = StubServer.ok("jingFenSeat", seats,
				"qitaState", products(acc, "other", true).isEmpty() ? "1" : "0");
		String[][] kinds = { { "gn", GN }, { "xs", XS }, { "qt", QT } };
		for (String[] k : kinds) {
			r.put(k[0] + "_falg", total(acc, k[1]) > 0 ? 0 : 1);
			r.put("total_" + k[0], total(acc, k[1]));
			r.put("surplus_" + k[0], left(acc, k[1]));
			r.put("current_" + k[0], used(acc, k[1]));
		}
		return r;
	}

	/** Each data allowance of this month: total and used (KB). */
	@SuppressWarnings("unchecked")
	public Map<String, Object> FreeResourceList(StubServer.Call c) {
		Map<String, Object> acc = c.account();
		LocalDate today = LocalDate.now();
		List<Object> list = new ArrayList<Object>();
		for (Object o : (List<Object>) acc.get("allowances")) {
			Map<String, Object> a = (Map<String, Object>) o;
			if ("KB".equals(a.get("unit"))) {
				String name = (String) a.get("name");
				list.add(map("subjectId", name, "name", name, "productName", name, "unit", "KB",
						"total", total(acc, name), "amount", used(acc, name),
						"startTime", today.withDayOfMonth(1).format(DAY),
						"endTime", today.withDayOfMonth(today.lengthOfMonth()).format(DAY)));
			}
		}
		return StubServer.ok("list", list);
	}

	/** Usage of the `count` days up to `date` (yyyyMMdd); -1 for days with no record. */
	public Map<String, Object> OpGPRSDaily(StubServer.Call c) {
		Map<String, Object> acc = c.account();
		LocalDate last = LocalDate.parse(c.require("date"), DAY);
		int count = Integer.parseInt(c.require("count"));
		List<Object> list = new ArrayList<Object>();
		for (int k = 0; k < count; k++) {
			LocalDate d = last.minusDays(k);
			list.add(map("date", d.toString(), "amount", dayUsage(acc, d)));
		}
		return StubServer.ok("currentime", String.valueOf(System.currentTimeMillis()),
				"date", last.format(DAY), "list", list);
	}

	/** Usage of the last six months (this one last), their average and the plan's data. */
	public Map<String, Object> GPRSMonthly(StubServer.Call c) {
		Map<String, Object> acc = c.account();
		LocalDate today = LocalDate.now();
		List<Object> list = new ArrayList<Object>();
		long sum = 0;
		for (int k = 5; k >= 0; k--) {
			long amount = k == 0 ? monthUsage(acc) : pastUsage(acc, k);
			sum += amount;
			list.add(map("date", today.minusMonths(k).format(DateTimeFormatter.ofPattern("MM")), "amount", amount));
		}
		long t = baseTotal(acc);
		String name = t >= 1048576 ? trim(t / 1048576.0) + "G" : trim(t / 1024.0) + "M";
		return StubServer.ok("name", name, "average", sum / 6, "list", list);
	}

	/**
	 * A month's data bill (date yyyyMM; "0" is last month): the plan's data and the monthly
	 * packages of that month, with the cost of the data used beyond them.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> FlowBill(StubServer.Call c) {
		Map<String, Object> acc = c.account();
		LocalDate now = LocalDate.now().withDayOfMonth(1);
		String date = c.require("date");
		LocalDate month = "0".equals(date) ? now.minusMonths(1) : LocalDate.parse(date + "01", DAY);
		int back = (now.getYear() - month.getYear()) * 12 + now.getMonthValue() - month.getMonthValue();
		if (back < 1 || back > history(acc).size()) {
			throw new StubServer.Refusal(StubServer.FAILED, "暂无该月账单");
		}
		long used = pastUsage(acc, back);
		List<Object> bills = new ArrayList<Object>();
		long base = baseTotal(acc);
		long left = used;
		long fees = 0;
		bills.add(bill("套餐内流量", 0, base, Math.min(left, base)));
		left -= Math.min(left, base);
		for (Object o : flowOrders(acc)) {
			Map<String, Object> order = (Map<String, Object>) o;
			if ("month".equals(order.get("kind")) && ((String) order.get("month")).compareTo(month.format(MONTH)) <= 0) {
				long unit = num(order.get("unit"));
				bills.add(bill((String) order.get("name"), num(order.get("fee")), unit, Math.min(left, unit)));
				fees += num(order.get("fee"));
				left -= Math.min(left, unit);
			}
		}
		double extra = Math.round(left / 1024.0 * ((Number) seed.get("ratePerMB")).doubleValue() * 100) / 100.0;
		return StubServer.ok("currentime", String.valueOf(System.currentTimeMillis()), "list", bills,
				"extraCost", trim(extra), "totalCost", trim(fees + extra));
	}

	// ---- packages on offer ----

	/** Position 0: the refuel packages; 1: the monthly package that fits the usage; 2: offers. */
	public Map<String, Object> FlowProduct(StubServer.Call c) {
		Map<String, Object> acc = c.account();
		String position = c.require("position");
		List<Object> list = new ArrayList<Object>();
		if ("0".equals(position)) {
			for (Map<String, Object> p : products(acc, "refuel", true)) {
				list.add(product(p));
			}
		} else if ("1".equals(position)) {
			long need = average(acc) - baseTotal(acc);
			Map<String, Object> fit = null;
			for (Map<String, Object> p : products(acc, "month", true)) {
				if (need > 0 && (fit == null || num(fit.get("unit")) < need)) {
					fit = p;
				}
			}
			if (fit != null) {
				list.add(product(fit));
			}
		} else {
			list.addAll(seedAccount(acc, "offers"));
		}
		return StubServer.ok("list", list);
	}

	public Map<String, Object> OpFaFlowProduct(StubServer.Call c) {
		return FlowProduct(c);
	}

	/** The packages by grid (1 monthly, 2 refuel, 3 night); type 1 adds the 4G ones. */
	public Map<String, Object> FlowRecommend(StubServer.Call c) {
		Map<String, Object> acc = c.account();
		boolean g4 = "1".equals(c.require("type"));
		String[] kinds = { "month", "refuel", "night" };
		List<Object> maplist = new ArrayList<Object>();
		for (int k = 0; k < kinds.length; k++) {
			maplist.add(map("position", k + 1, "list", recommends(acc, kinds[k], g4)));
		}
		return StubServer.ok("maplist", maplist);
	}

	/** The packages of one order type (0 monthly, 1 refuel, 2 night, 3 other). */
	public Map<String, Object> OpFaFlowRecommend(StubServer.Call c) {
		Map<String, Object> acc = c.account();
		boolean g4 = "1".equals(c.require("type"));
		int type = Integer.parseInt(c.require("flowOrderType"));
		String[] kinds = { "month", "refuel", "night", "other" };
		String[] descs = { "流量包", "加油包", "夜间流量", "其他流量" };
		if (type < 0 || type >= kinds.length) {
			throw new StubServer.Refusal(StubServer.FAILED, "类型错误");
		}
		List<Object> maplist = new ArrayList<Object>();
		maplist.add(map("desc", descs[type], "item", recommends(acc, kinds[type], g4)));
		return StubServer.ok("maplist", maplist);
	}

	/**
	 * Whether the package lets the caller choose when it takes effect: a monthly package when one
	 * is already in use (then next month is proposed), else it takes effect now.
	 */
	public Map<String, Object> Upshift(StubServer.Call c) {
		Map<String, Object> acc = c.account();
		Map<String, Object> p = null;
		for (Object o : (List<Object>) products()) {
			if (c.require("marketlongid").equals(((Map<?, ?>) o).get("marketlongid"))) {
				p = cast(o);
			}
		}
		if (p == null) {
			throw new StubServer.Refusal(StubServer.FAILED, "产品不存在");
		}
		boolean check = "month".equals(p.get("kind")) && monthInUse(acc);
		Map<String, Object> r = recommend(acc, p);
		r.putAll(StubServer.ok("ischeck", check, "sucesstime", check ? "0" : "1"));
		return r;
	}

	public Map<String, Object> OpFaUpshift(StubServer.Call c) {
		return Upshift(c);
	}

	// ---- orders ----

	/**
	 * Orders the flow package `target` (action 1); sucesstime 0 makes a monthly package start next
	 * month, otherwise its amount is added to this month's allowance.
	 */
	public Map<String, Object> Order(StubServer.Call c) {
		if (productById(c.require("target")) == null && OrderRequests.AREAS.containsKey(server)) {
			return OrderRequests.AREAS.get(server).Order(c);
		}
		Map<String, Object> acc = c.account();
		if (!"1".equals(c.require("action"))) {
			throw new StubServer.Refusal(StubServer.FAILED, "不支持的操作");
		}
		Map<String, Object> p = productById(c.require("target"));
		if (p == null) {
			throw new StubServer.Refusal(StubServer.FAILED, "产品不存在");
		}
		LocalDate today = LocalDate.now();
		boolean next = "month".equals(p.get("kind")) && "0".equals(c.param("sucesstime"));
		String month = (next ? today.plusMonths(1) : today).format(MONTH);
		synchronized (acc) {
			for (Object o : flowOrders(acc)) {
				Map<String, Object> order = cast(o);
				if ("month".equals(p.get("kind")) && p.get("id").equals(order.get("id"))
						&& ((String) order.get("month")).compareTo(month) >= 0) {
					throw new StubServer.Refusal(StubServer.FAILED, "您已订购该流量包");
				}
			}
			flowOrders(acc).add(map("id", p.get("id"), "name", p.get("name"), "kind", p.get("kind"),
					"unit", p.get("unit"), "fee", p.get("fee"), "month", month));
			services(acc).add(map("id", p.get("id"), "name", p.get("name"), "fee", p.get("fee")));
			if (!next) {
				String kind = (String) p.get("kind");
				Map<String, Object> a = allowance(acc, "night".equals(kind) ? XS : "other".equals(kind) ? QT : GN, true);
				a.put("total", num(a.get("total")) + num(p.get("unit")));
				a.put("amount", num(a.get("amount")) + num(p.get("unit")));
			}
		}
		return StubServer.ok("msg", next ? "订购成功，下月生效" : "订购成功");
	}

	/** Order.do of the new screens; an invite code, when given, must be another customer's number. */
	public Map<String, Object> OpOrder(StubServer.Call c) {
		if (productById(c.require("target")) == null && OrderRequests.AREAS.containsKey(server)) {
			return OrderRequests.AREAS.get(server).OpOrder(c);
		}
		String invite = c.param("inviteCode");
		Map<String, Object> acc = c.account();
		if (invite != null && !invite.isEmpty()
				&& (!server.accounts.containsKey(invite) || invite.equals(acc.get("number")))) {
			throw new StubServer.Refusal(StubServer.FAILED, "邀请码无效");
		}
		Map<String, Object> r = Order(c);
		r.put("h5Url", "");
		return r;
	}

	// ---- background services ----

	/** The day's per-app traffic counted on the phone (LocalFlowService); a later upload replaces it. */
	public Map<String, Object> FlowUpload(StubServer.Call c) {
		Map<String, Object> acc = c.account();
		Object flows = Json.parse(c.require("flows"));
		synchronized (uploads) {
			Map<String, Object> days = uploads.get(acc.get("number"));
			if (days == null) {
				days = new LinkedHashMap<String, Object>();
				uploads.put((String) acc.get("number"), days);
			}
			days.put(c.require("date"), flows);
		}
		return StubServer.ok("count", ((List<?>) flows).size());
	}

	/** The floating window's heartbeat (FloatWindowService), with or without a login. */
	public Map<String, Object> HeartBeat(StubServer.Call c) {
		long now = System.currentTimeMillis();
		synchronized (heartBeats) {
			heartBeats.put(c.param("num") == null ? "" : c.param("num"), now);
		}
		return StubServer.ok("time", String.valueOf(now));
	}

	// ---- helpers ----

	@SuppressWarnings("unchecked")
	private static Map<String, Object> cast(Object o) {
		return (Map<String, Object>) o;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int k = 0; k + 1 < kv.length; k += 2) {
			m.put(String.valueOf(kv[k]), kv[k + 1]);
		}
		return m;
	}

	static long num(Object o) {
		return o == null ? 0 : ((Number) o).longValue();
	}

	static String trim(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
	}

	static Map<String, Object> plan(Map<String, Object> acc) {
		return acc.get("plan") == null ? new HashMap<String, Object>() : cast(acc.get("plan"));
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> allowance(Map<String, Object> acc, String name, boolean create) {
		List<Object> list = (List<Object>) acc.get("allowances");
		if (list == null) {
			list = new ArrayList<Object>();
			acc.put("allowances", list);
		}
		for (Object o : list) {
			if (name.equals(((Map<?, ?>) o).get("name"))) {
				return cast(o);
			}
		}
		Map<String, Object> a = map("name", name, "unit", "KB", "total", 0L, "amount", 0L);
		if (create) {
			list.add(a);
		}
		return a;
	}

	static long total(Map<String, Object> acc, String name) {
		return num(allowance(acc, name, false).get("total"));
	}

	static long left(Map<String, Object> acc, String name) {
		return num(allowance(acc, name, false).get("amount"));
	}

	static long used(Map<String, Object> acc, String name) {
		return total(acc, name) - left(acc, name);
	}

	@SuppressWarnings("unchecked")
	static List<Object> listOf(Map<String, Object> acc, String key) {
		List<Object> list = (List<Object>) acc.get(key);
		if (list == null) {
			list = new ArrayList<Object>();
			acc.put(key, list);
		}
		return list;
	}

	static List<Object> flowOrders(Map<String, Object> acc) {
		return listOf(acc, "flowOrders");
	}

	static List<Object> services(Map<String, Object> acc) {
		return listOf(acc, "services");
	}

	/** The plan's own domestic data: the allowance less the packages added to it this month. */
	long baseTotal(Map<String, Object> acc) {
		long t = total(acc, GN);
		String month = LocalDate.now().format(MONTH);
		for (Object o : flowOrders(acc)) {
			Map<String, Object> order = cast(o);
			String kind = (String) order.get("kind");
			if (month.equals(order.get("month")) && ("month".equals(kind) || "refuel".equals(kind))) {
				t -= num(order.get("unit"));
			}
		}
		return t;
	}

	boolean monthInUse(Map<String, Object> acc) {
		String month = LocalDate.now().format(MONTH);
		for (Object o : flowOrders(acc)) {
			Map<String, Object> order = cast(o);
			if ("month".equals(order.get("kind")) && ((String) order.get("month")).compareTo(month) <= 0) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	List<Object> seedAccount(Map<String, Object> acc, String key) {
		Map<String, Object> all = (Map<String, Object>) seed.get("accounts");
		Map<String, Object> mine = all == null ? null : (Map<String, Object>) all.get(acc.get("number"));
		Object v = mine == null ? null : mine.get(key);
		return v instanceof List ? (List<Object>) v : new ArrayList<Object>();
	}

	List<Object> history(Map<String, Object> acc) {
		return seedAccount(acc, "history");
	}

	/** Data used `back` months ago (1 = last month), or 0 before the history. */
	long pastUsage(Map<String, Object> acc, int back) {
		List<Object> h = history(acc);
		return back >= 1 && back <= h.size() ? num(h.get(h.size() - back)) : 0;
	}

	/** Data used this month: the allowances' use and what went beyond them. */
	@SuppressWarnings("unchecked")
	long monthUsage(Map<String, Object> acc) {
		Map<String, Object> all = (Map<String, Object>) seed.get("accounts");
		Map<String, Object> mine = all == null ? null : (Map<String, Object>) all.get(acc.get("number"));
		return used(acc, GN) + used(acc, XS) + used(acc, QT) + (mine == null ? 0 : num(mine.get("extra")));
	}

	long average(Map<String, Object> acc) {
		long sum = monthUsage(acc);
		for (int k = 1; k <= 5; k++) {
			sum += pastUsage(acc, k);
		}
		return sum / 6;
	}

	/** A month's usage spread over its days by a fixed weekly pattern; -1 outside the records. */
	long dayUsage(Map<String, Object> acc, LocalDate d) {
		LocalDate today = LocalDate.now();
		int back = (today.getYear() - d.getYear()) * 12 + today.getMonthValue() - d.getMonthValue();
		if (d.isAfter(today) || back > history(acc).size()) {
			return -1;
		}
		long amount = back == 0 ? monthUsage(acc) : pastUsage(acc, back);
		int days = back == 0 ? today.getDayOfMonth() : d.lengthOfMonth();
		long weights = 0;
		for (int k = 1; k <= days; k++) {
			weights += weight(k);
		}
		return amount * weight(d.getDayOfMonth()) / weights;
	}

	static int weight(int day) {
		return 3 + day * 7 % 5;
	}

	@SuppressWarnings("unchecked")
	List<Object> products() {
		return (List<Object>) seed.get("products");
	}

	Map<String, Object> productById(String id) {
		for (Object o : products()) {
			if (id.equals(((Map<?, ?>) o).get("id"))) {
				return cast(o);
			}
		}
		return null;
	}

	/** The packages of a kind; 4G-only ones with g4 or for a 4G plan. */
	List<Map<String, Object>> products(Map<String, Object> acc, String kind, boolean g4) {
		boolean plan4g = String.valueOf(plan(acc).get("name")).contains("4G");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Object o : products()) {
			Map<String, Object> p = cast(o);
			if (kind.equals(p.get("kind")) && (!"4g".equals(p.get("net")) || g4 || plan4g)) {
				list.add(p);
			}
		}
		return list;
	}

	/** A package on offer; totalFlow is its size in KB, as the usage's surplus_gn, which an order adds it to. */
	static Map<String, Object> product(Map<String, Object> p) {
		return map("productId", p.get("id"), "productName", p.get("name"), "marketId", p.get("marketid"),
				"marketlongid", p.get("marketlongid"), "unit", p.get("unit"), "totalFlow", p.get("unit"), "fee", p.get("fee"),
				"desc", p.get("desc"), "type", 0, "ischeck", false, "sucesstime", "1");
	}

	List<Object> recommends(Map<String, Object> acc, String kind, boolean g4) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> p : products(acc, kind, g4)) {
			list.add(recommend(acc, p));
		}
		return list;
	}

	/** A package as a recommendation; state 1 = in use, 2 = ordered from next month. */
	Map<String, Object> recommend(Map<String, Object> acc, Map<String, Object> p) {
		String month = LocalDate.now().format(MONTH);
		int state = 0;
		for (Object o : flowOrders(acc)) {
			Map<String, Object> order = cast(o);
			if ("month".equals(p.get("kind")) && p.get("id").equals(order.get("id"))) {
				state = ((String) order.get("month")).compareTo(month) <= 0 ? 1 : 2;
			}
		}
		long unit = num(p.get("unit"));
		String size = unit >= 1048576 ? trim(unit / 1048576.0) + "G" : trim(unit / 1024.0) + "M";
		return map("productname", p.get("name"), "productshortid", p.get("id"), "marketid", p.get("marketid"),
				"marketlongid", p.get("marketlongid"), "marketname", p.get("name"), "fee", p.get("fee"),
				"displayname", p.get("fee") + "元" + size + "B", "freesource", unit, "unit", size,
				"desc1", p.get("desc"), "state", state, "sucesstime", "1", "ischeck", false, "can_open", true,
				"number", 0, "picpath", "");
	}

	static Map<String, Object> bill(String name, long fee, long total, long used) {
		return map("productName", name, "fee", String.valueOf(fee), "totalFlow", size(total), "usedFlow", size(used),
				"percentage", (total > 0 ? used * 100 / total : 0) + "%");
	}

	static String size(long kb) {
		return kb >= 1048576 ? trim(kb / 1048576.0) + "GB" : kb >= 1024 ? trim(kb / 1024.0) + "MB" : kb + "KB";
	}
}
