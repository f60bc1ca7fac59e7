// Stand-in for the carrier's ordering, family-network and virtual-network requests (part of the
// business server of StubServer). The product catalogue, 4G packages, virtual networks and "more"
// entries come from stubs/server/order.json; an account's ordered services are its "services" in
// accounts.json (id = the product's short id), its family network is seeded from its "family".
// Ordering adds the service to the account, unsubscribing removes it; a service already ordered,
// not allowed for the account's brand, or a number that is no carrier number or already a member
// is refused.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderRequests {
	private final StubServer server;
	private final Map<String, Object> data;
	/** Family networks by owner number; each a list of entries (owner first) phonenum/shortnum/name/flag. */
	private final Map<String, List<Map<String, Object>>> families = new LinkedHashMap<String, List<Map<String, Object>>>();
	/** Upgrade options of each family network, by owner: bit 1 unlimited calls, bit 2 free SMS. */
	private final Map<String, Integer> familyOptions = new HashMap<String, Integer>();
	/** Invites used today, by account. */
	private final Map<String, Integer> invitesUsed = new HashMap<String, Integer>();

	/** The order area of each server: FlowRequests, which answers Order.do and OpOrder.do first, hands it the products it does not sell. */
	static final Map<StubServer, OrderRequests> AREAS = new java.util.WeakHashMap<StubServer, OrderRequests>();

	@SuppressWarnings("unchecked")
	public OrderRequests(StubServer server) throws IOException {
		this.server = server;
		AREAS.put(server, this);
		File f = new File(System.getProperty("stubserver.order", "stubs/server/order.json"));
		data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		for (Map<String, Object> account : server.accounts.values()) {
			String number = (String) account.get("number");
			List<Object> seed = (List<Object>) account.get("family");
			if (seed == null || seed.isEmpty() || familyOf(number) != null) {
				continue;
			}
			boolean owner = true;
			for (Object o : seed) {
				owner &= !"owner".equals(((Map<String, Object>) o).get("role"));
			}
			if (!owner) {
				continue;
			}
			List<Map<String, Object>> net = new ArrayList<Map<String, Object>>();
			net.add(entry(number, "661", (String) account.get("name"), "0"));
			for (Object o : seed) {
				Map<String, Object> m = (Map<String, Object>) o;
				net.add(entry((String) m.get("number"), freeShortNum(net), (String) m.get("name"), "1"));
			}
			families.put(number, net);
			familyOptions.put(number, 0);
		}
	}

	// ---- products and orders ----

	/** The products of a market, each with can_open for this account; the 4G market's package groups. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> ProductList(StubServer.Call c) {
		Map<String, Object> account = c.account();
		Map<String, Object> choice = (Map<String, Object>) data.get("choice4g");
		if (choice.get("marketid").equals(c.require("marketid"))) {
			return StubServer.ok("marketid", choice.get("marketid"), "marketshortid", choice.get("marketshortid"),
					"list", choice.get("list"));
		}
		Map<String, Object> market = market(c.require("marketid"));
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> p : products(market)) {
			Map<String, Object> item = new LinkedHashMap<String, Object>(p);
			item.put("marketid", market.get("marketid"));
			item.put("marketname", market.get("marketname"));
			item.put("marketshortid", market.get("marketshortid"));
			item.put("marketlongid", market.get("marketlongid"));
			item.put("state", "0");
			item.put("can_open", allowed(account, market) && service(account, (String) p.get("productshortid")) == null);
			list.add(item);
		}
		return StubServer.ok("list", list);
	}

	/** The description of a market; useflag "0" with reason "1" when the brand may not order it. */
	public Map<String, Object> Scheme(StubServer.Call c) {
		Map<String, Object> account = c.account();
		Map<String, Object> market = market(c.require("marketid"));
		Map<String, Object> item = new LinkedHashMap<String, Object>(market);
		item.remove("products");
		item.put("configflag", "1");
		item.put("photodesc", market.get("shortdesc"));
		item.put("useflag", allowed(account, market) ? "1" : "0");
		item.put("reason", allowed(account, market) ? "" : "1");
		return StubServer.ok("list", list(item));
	}

	/**
	 * action 2 checks (can_open), 1 and 3 order the target (a product short id, or the 4G
	 * packages joined by commas), 0 unsubscribes it.
	 */
	public Map<String, Object> Order(StubServer.Call c) {
		Map<String, Object> account = c.account();
		String action = c.require("action");
		String target = c.require("target");
		if ("0".equals(action)) {
			return unsubscribe(account, target);
		}
		String refusal = orderRefusal(account, target);
		if ("2".equals(action)) {
			return StubServer.ok("can_open", refusal == null);
		}
		if (refusal != null) {
			throw new StubServer.Refusal(StubServer.FAILED, refusal);
		}
		for (String id : target.split(",")) {
			addService(account, id);
		}
		return StubServer.ok("can_open", true, "msg", "办理成功");
	}

	/** Orders one product of a market (the confirm page). */
	public Map<String, Object> OpOrder(StubServer.Call c) {
		Map<String, Object> account = c.account();
		String target = c.require("target");
		String refusal = orderRefusal(account, target);
		if (refusal != null) {
			throw new StubServer.Refusal(StubServer.FAILED, refusal);
		}
		addService(account, target);
		return StubServer.ok("msg", "办理成功");
	}

	/** The account's ordered services, with the tab (type) of each. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> OpOrderList(StubServer.Call c) {
		Map<String, Object> account = c.account();
		List<Object> list = new ArrayList<Object>();
		for (Object o : services(account)) {
			Map<String, Object> s = (Map<String, Object>) o;
			String id = (String) s.get("id");
			Map<String, Object> market = marketOf(id);
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("name", s.get("name"));
			item.put("prodid", id);
			item.put("shortid", id);
			item.put("fee", String.valueOf(s.get("fee")));
			item.put("type", market == null ? "4" : market.get("type"));
			item.put("begintime", s.containsKey("begintime") ? s.get("begintime") : "2024-01-01");
			item.put("endtime", "2099-12-31");
			item.put("unsubscribe", true);
			item.put("cancel", "0");
			item.put("donetime", "1");
			list.add(item);
		}
		return StubServer.ok("currentime", String.valueOf(System.currentTimeMillis()), "list", list);
	}

	/** Unsubscribes the service prodid: status "0" when done. */
	public Map<String, Object> OpUnsubscribe(StubServer.Call c) {
		Map<String, Object> r = unsubscribe(c.account(), c.require("prodid"));
		r.put("status", "0");
		return r;
	}

	/** Markets of a category, or whose name holds the category text (the business search). */
	public Map<String, Object> Search(StubServer.Call c) {
		c.account();
		String category = c.require("category");
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> m : markets()) {
			if (category.equals(m.get("categoryid")) || ((String) m.get("marketname")).contains(category)) {
				list.add(summary(m));
			}
		}
		return StubServer.ok("list", list);
	}

	/** All markets under their first letters A..Z. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> BusinessList(StubServer.Call c) {
		c.account();
		Map<String, Object> letters = new LinkedHashMap<String, Object>();
		for (Map<String, Object> m : markets()) {
			String letter = (String) m.get("letter");
			if (!letters.containsKey(letter)) {
				letters.put(letter, new ArrayList<Object>());
			}
			((List<Object>) letters.get(letter)).add(summary(m));
		}
		return StubServer.ok("list", letters);
	}

	/** Up to four markets with a product the account has not ordered. */
	public Map<String, Object> WhatYouLike(StubServer.Call c) {
		Map<String, Object> account = c.account();
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> m : markets()) {
			boolean open = products(m).isEmpty();
			for (Map<String, Object> p : products(m)) {
				open |= service(account, (String) p.get("productshortid")) == null;
			}
			if (open && list.size() < 4) {
				list.add(summary(m));
			}
		}
		return StubServer.ok("likelist", list);
	}

	/** The "more services" entries. */
	public Map<String, Object> OpMoreQueryList(StubServer.Call c) {
		c.account();
		return StubServer.ok("list", data.get("more"));
	}

	// ---- family network ----

	/**
	 * action 0 load, 1 create with members, 2 add a member, 3 remove a member, 4 dismantle, 5 leave,
	 * 6 upgrade (option 1 or 2), 7 cancel an upgrade, 8 change a short number, 9 check a number.
	 */
	public Map<String, Object> OpFamily(StubServer.Call c) {
		Map<String, Object> account = c.account();
		String number = (String) account.get("number");
		String action = c.require("action");
		List<Map<String, Object>> net = familyOf(number);
		String owner = net == null ? null : (String) net.get(0).get("phonenum");
		boolean isOwner = number.equals(owner);
		if ("0".equals(action)) {
			return family(net, owner);
		} else if ("9".equals(action)) {
			String member = carrierNumber(c.require("member"));
			return StubServer.ok("flag", familyOf(member) != null);
		} else if ("1".equals(action)) {
			if (net != null) {
				throw new StubServer.Refusal(StubServer.FAILED, "您已加入亲情网");
			}
			net = new ArrayList<Map<String, Object>>();
			net.add(entry(number, "661", (String) account.get("name"), "0"));
			for (String m : c.require("member").split(",")) {
				newMember(net, m);
				net.add(entry(m, freeShortNum(net), "", "1"));
			}
			families.put(number, net);
			familyOptions.put(number, 0);
			return family(net, number);
		}
		if (net == null) {
			throw new StubServer.Refusal(StubServer.FAILED, "您尚未加入亲情网");
		}
		if ("5".equals(action)) {
			if (isOwner) {
				throw new StubServer.Refusal(StubServer.FAILED, "主号请使用拆网");
			}
			net.remove(member(net, number));
			dropIfEmpty(owner);
			return StubServer.ok("msg", "退网成功");
		}
		if (!isOwner) {
			throw new StubServer.Refusal(StubServer.FAILED, "只有主号可以办理");
		}
		if ("2".equals(action)) {
			String m = c.require("member");
			if (net.size() >= 19) {
				throw new StubServer.Refusal(StubServer.FAILED, "亲情网人数不得多于19人");
			}
			newMember(net, m);
			Map<String, Object> e = entry(m, freeShortNum(net), "", "1");
			net.add(e);
			return StubServer.ok("member", m, "shortnum", e.get("shortnum"));
		} else if ("3".equals(action)) {
			Map<String, Object> e = member(net, c.require("member"));
			if (e == net.get(0)) {
				throw new StubServer.Refusal(StubServer.FAILED, "不能删除主号");
			}
			net.remove(e);
			dropIfEmpty(owner);
			return StubServer.ok("msg", "删除成功");
		} else if ("4".equals(action)) {
			families.remove(owner);
			familyOptions.remove(owner);
			return StubServer.ok("msg", "拆网成功");
		} else if ("6".equals(action) || "7".equals(action)) {
			int option = Integer.parseInt(c.require("option"));
			if (option != 1 && option != 2) {
				throw new StubServer.Refusal(StubServer.FAILED, "参数错误");
			}
			int old = familyOptions.get(owner);
			int now = "6".equals(action) ? old | option : old & ~option;
			if (now == old) {
				throw new StubServer.Refusal(StubServer.FAILED, "6".equals(action) ? "已开通，无需重复办理" : "未开通该功能");
			}
			familyOptions.put(owner, now);
			return StubServer.ok("options", String.valueOf(now));
		} else if ("8".equals(action)) {
			Map<String, Object> e = member(net, c.require("member"));
			String shortnum = c.require("shortnum");
			int n = shortnum.matches("\\d{3}") ? Integer.parseInt(shortnum) : 0;
			if (!(n >= 662 && n <= 669 || n >= 680 && n <= 689)) {
				throw new StubServer.Refusal(StubServer.FAILED, "短号须为662-669或680-689");
			}
			for (Map<String, Object> other : net) {
				if (shortnum.equals(other.get("shortnum"))) {
					throw new StubServer.Refusal(StubServer.FAILED, "家庭亲情网短号已被占用,请重新输入");
				}
			}
			e.put("shortnum", shortnum);
			return StubServer.ok("member", e.get("phonenum"), "shortnum", shortnum);
		}
		throw new StubServer.Refusal(StubServer.FAILED, "不支持的操作");
	}

	// ---- virtual network ----

	/**
	 * action m best friends, 2 the network of a friend (to join it), 3 join, 4 leave, 7 the
	 * network of a number (none: the caller's), 8 the networks of several numbers, 9 invite a
	 * number into the caller's network, a the invites left today.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> OpVirtual(StubServer.Call c) {
		Map<String, Object> account = c.account();
		String number = (String) account.get("number");
		String action = c.require("action");
		Map<String, Object> own = vpmnOf(number);
		if ("m".equals(action)) {
			List<Object> list = new ArrayList<Object>();
			List<String> friends = new ArrayList<String>();
			if (own != null) {
				friends.addAll(((Map<String, Object>) own.get("members")).keySet());
			} else {
				friends.addAll(server.accounts.keySet());
			}
			friends.remove(number);
			for (String f : friends) {
				if (list.size() < 5) {
					Map<String, Object> v = vpmnOf(f);
					list.add(map("vnphone", f, "level", String.valueOf(list.size() + 1), "vnid",
							v == null ? "" : v.get("vpmn_id"), "vnname", v == null ? "" : v.get("vpmn_name"),
							"vnshort", v == null ? "" : ((Map<String, Object>) v.get("members")).get(f),
							"cityid", "571", "cityname", "杭州"));
				}
			}
			return StubServer.ok("list", list);
		} else if ("2".equals(action)) {
			Map<String, Object> v = vpmnOf(carrierNumber(c.require("vpmn_phone")));
			if (own != null) {
				throw new StubServer.Refusal(StubServer.FAILED, "您已加入" + own.get("vpmn_name"));
			}
			if (v == null) {
				throw new StubServer.Refusal(StubServer.FAILED, "该号码未加入虚拟网");
			}
			return StubServer.ok("vpmn_id", v.get("vpmn_id"), "vpmn_name", v.get("vpmn_name"), "list", v.get("fees"));
		} else if ("3".equals(action)) {
			Map<String, Object> v = vpmn(c.require("vpmn_id"));
			String feeId = c.require("fee_id");
			boolean known = false;
			for (Object fee : (List<Object>) v.get("fees")) {
				known |= feeId.equals(((Map<String, Object>) fee).get("fee_id"));
			}
			if (own != null || !known) {
				throw new StubServer.Refusal(StubServer.FAILED, own != null ? "您已加入虚拟网" : "资费不存在");
			}
			String shortNo = join(v, number);
			return StubServer.ok("vpmn_id", v.get("vpmn_id"), "vpmn_name", v.get("vpmn_name"), "short_no", shortNo,
					"msg", "办理成功，短号" + shortNo);
		} else if ("4".equals(action)) {
			if (own == null) {
				throw new StubServer.Refusal(StubServer.FAILED, "您尚未加入虚拟网");
			}
			((Map<String, Object>) own.get("members")).remove(number);
			return StubServer.ok("vpmn_name", own.get("vpmn_name"), "msg", "退网成功");
		} else if ("7".equals(action)) {
			String phone = c.param("phone");
			String who = phone == null || phone.isEmpty() ? number : carrierNumber(phone);
			Map<String, Object> v = vpmnOf(who);
			Map<String, Object> r = StubServer.ok("billid", who, "is_white", own != null,
					"validcount", String.valueOf(invitesLeft(number)));
			r.put("vpmn_id", v == null ? "" : v.get("vpmn_id"));
			r.put("vpmn_name", v == null ? "" : v.get("vpmn_name"));
			r.put("short_no", v == null ? "" : ((Map<String, Object>) v.get("members")).get(who));
			r.put("city_no", v == null ? "571" : v.get("city_no"));
			r.put("rent_time", v == null ? "" : v.get("rent_time"));
			r.put("fee", v == null ? "" : v.get("fee"));
			return r;
		} else if ("8".equals(action)) {
			List<Object> list = new ArrayList<Object>();
			for (String phone : c.require("phones").split(",")) {
				if (isCarrierNumber(phone)) {
					Map<String, Object> v = vpmnOf(phone);
					list.add(map("billid", phone, "cityid", "571", "groupid", v == null ? "" : v.get("vpmn_id"),
							"groupname", v == null ? "" : v.get("vpmn_name"),
							"shortnum", v == null ? "" : ((Map<String, Object>) v.get("members")).get(phone)));
				}
			}
			return StubServer.ok("list", list);
		} else if ("9".equals(action)) {
			String phone = carrierNumber(c.require("phone"));
			Map<String, Object> v = vpmn(c.require("vpmnid"));
			if (own != v) {
				throw new StubServer.Refusal(StubServer.FAILED, "您不在该虚拟网中");
			}
			if (vpmnOf(phone) != null) {
				throw new StubServer.Refusal(StubServer.FAILED, "该号码已加入虚拟网");
			}
			if (invitesLeft(number) <= 0) {
				throw new StubServer.Refusal(StubServer.FAILED, "您今日邀请的好友数已达到限额");
			}
			invitesUsed.put(number, invitesUsed.containsKey(number) ? invitesUsed.get(number) + 1 : 1);
			String shortNo = join(v, phone);
			return StubServer.ok("short_no", shortNo, "vpmn_id", v.get("vpmn_id"), "vpmn_name", v.get("vpmn_name"),
					"msg", "已将" + phone + "加入" + v.get("vpmn_name") + "，短号" + shortNo);
		} else if ("a".equals(action)) {
			return StubServer.ok("validcount", String.valueOf(invitesLeft(number)));
		}
		throw new StubServer.Refusal(StubServer.FAILED, "不支持的操作");
	}

	// ---- helpers ----

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> markets() {
		return (List<Map<String, Object>>) (List<?>) data.get("markets");
	}

	private Map<String, Object> market(String marketid) {
		for (Map<String, Object> m : markets()) {
			if (marketid.equals(m.get("marketid"))) {
				return m;
			}
		}
		throw new StubServer.Refusal(StubServer.FAILED, "该业务不存在");
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> products(Map<String, Object> market) {
		Object p = market.get("products");
		return p == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) p;
	}

	/** The product (or 4G package) with this short id, with "market" holding its market id. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> product(String id) {
		for (Map<String, Object> m : markets()) {
			for (Map<String, Object> p : products(m)) {
				if (id.equals(p.get("productshortid"))) {
					Map<String, Object> r = new LinkedHashMap<String, Object>(p);
					r.put("market", m.get("marketid"));
					return r;
				}
			}
		}
		Map<String, Object> choice = (Map<String, Object>) data.get("choice4g");
		for (Object g : (List<Object>) choice.get("list")) {
			for (Object p : (List<Object>) ((Map<String, Object>) g).get("productlist")) {
				if (id.equals(((Map<String, Object>) p).get("productshortid"))) {
					Map<String, Object> r = new LinkedHashMap<String, Object>((Map<String, Object>) p);
					r.put("market", choice.get("marketid"));
					return r;
				}
			}
		}
		return null;
	}

	private Map<String, Object> marketOf(String productId) {
		Map<String, Object> p = product(productId);
		return p == null ? null : market((String) p.get("market"));
	}

	@SuppressWarnings("unchecked")
	private static boolean allowed(Map<String, Object> account, Map<String, Object> market) {
		List<Object> brands = (List<Object>) market.get("brands");
		return brands == null || brands.contains(account.get("brand"));
	}

	/** Why the account may not order the target (ids joined by commas); null if it may. */
	private String orderRefusal(Map<String, Object> account, String target) {
		for (String id : target.split(",")) {
			Map<String, Object> p = product(id);
			if (p == null) {
				return "该业务不存在";
			}
			if (!allowed(account, marketOf(id))) {
				return "由于品牌限制，不可办理";
			}
			if (service(account, id) != null) {
				return "您已订购" + p.get("productname");
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> services(Map<String, Object> account) {
		List<Object> s = (List<Object>) account.get("services");
		if (s == null) {
			s = new ArrayList<Object>();
			account.put("services", s);
		}
		return s;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> service(Map<String, Object> account, String id) {
		for (Object o : services(account)) {
			if (id.equals(((Map<String, Object>) o).get("id"))) {
				return (Map<String, Object>) o;
			}
		}
		return null;
	}

	private void addService(Map<String, Object> account, String id) {
		Map<String, Object> p = product(id);
		Map<String, Object> s = new LinkedHashMap<String, Object>();
		s.put("id", id);
		s.put("name", p.get("productname"));
		s.put("fee", Double.parseDouble((String) p.get("fee")));
		s.put("begintime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		services(account).add(s);
	}

	private Map<String, Object> unsubscribe(Map<String, Object> account, String id) {
		Map<String, Object> s = service(account, id);
		if (s == null) {
			throw new StubServer.Refusal(StubServer.FAILED, "您未订购该业务");
		}
		services(account).remove(s);
		return StubServer.ok("msg", "退订成功");
	}

	private static Map<String, Object> summary(Map<String, Object> m) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "marketid", "marketname", "categoryid", "configflag", "shortdesc" }) {
			r.put(k, m.get(k));
		}
		r.put("androidIcon", "");
		return r;
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int k = 0; k + 1 < keysAndValues.length; k += 2) {
			m.put((String) keysAndValues[k], keysAndValues[k + 1]);
		}
		return m;
	}

	private static List<Object> list(Object... items) {
		List<Object> l = new ArrayList<Object>();
		for (Object o : items) {
			l.add(o);
		}
		return l;
	}

	@SuppressWarnings("unchecked")
	private boolean isCarrierNumber(String phone) {
		return phone != null && phone.matches("1\\d{10}")
				&& ((List<Object>) data.get("carrierPrefixes")).contains(phone.substring(0, 3));
	}

	/** The number, or a refusal when it is no number of this carrier. */
	private String carrierNumber(String phone) {
		if (!isCarrierNumber(phone)) {
			throw new StubServer.Refusal(StubServer.FAILED, "该号码不是本省移动手机号");
		}
		return phone;
	}

	private static Map<String, Object> entry(String phone, String shortnum, String name, String flag) {
		Map<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("phonenum", phone);
		e.put("shortnum", shortnum);
		e.put("name", name == null ? "" : name);
		e.put("flag", flag);
		return e;
	}

	private List<Map<String, Object>> familyOf(String number) {
		for (List<Map<String, Object>> net : families.values()) {
			for (Map<String, Object> e : net) {
				if (number.equals(e.get("phonenum"))) {
					return net;
				}
			}
		}
		return null;
	}

	private static Map<String, Object> member(List<Map<String, Object>> net, String phone) {
		for (Map<String, Object> e : net) {
			if (phone.equals(e.get("phonenum"))) {
				return e;
			}
		}
		throw new StubServer.Refusal(StubServer.FAILED, "该号码不是亲情网成员");
	}

	/** Refuses a number that may not join the network. */
	private void newMember(List<Map<String, Object>> net, String phone) {
		carrierNumber(phone);
		for (Map<String, Object> e : net) {
			if (phone.equals(e.get("phonenum"))) {
				throw new StubServer.Refusal(StubServer.FAILED, "该号码已加入亲情网");
			}
		}
		if (familyOf(phone) != null) {
			throw new StubServer.Refusal(StubServer.FAILED, "该号码已加入其他亲情网");
		}
	}

	private static String freeShortNum(List<Map<String, Object>> net) {
		for (int n = 662; n <= 689; n = n == 669 ? 680 : n + 1) {
			boolean used = false;
			for (Map<String, Object> e : net) {
				used |= String.valueOf(n).equals(e.get("shortnum"));
			}
			if (!used) {
				return String.valueOf(n);
			}
		}
		throw new StubServer.Refusal(StubServer.FAILED, "没有可用的短号");
	}

	private void dropIfEmpty(String owner) {
		if (families.get(owner).size() <= 1) {
			families.remove(owner);
			familyOptions.remove(owner);
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> family(List<Map<String, Object>> net, String owner) {
		Map<String, Object> r = StubServer.ok("info", data.get("familyInfo"));
		r.put("options", net == null ? "0" : String.valueOf(familyOptions.get(owner)));
		r.put("list", net == null ? new ArrayList<Object>() : net);
		return r;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> vpmnOf(String phone) {
		for (Object o : (List<Object>) data.get("virtualNets")) {
			Map<String, Object> v = (Map<String, Object>) o;
			if (((Map<String, Object>) v.get("members")).containsKey(phone)) {
				return v;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> vpmn(String id) {
		for (Object o : (List<Object>) data.get("virtualNets")) {
			if (id.equals(((Map<String, Object>) o).get("vpmn_id"))) {
				return (Map<String, Object>) o;
			}
		}
		throw new StubServer.Refusal(StubServer.FAILED, "虚拟网不存在");
	}

	/** Adds the number to the network with the next free short number 6xxx. */
	@SuppressWarnings("unchecked")
	private static String join(Map<String, Object> v, String phone) {
		Map<String, Object> members = (Map<String, Object>) v.get("members");
		int n = 6001;
		while (members.containsValue(String.valueOf(n))) {
			n++;
		}
		members.put(phone, String.valueOf(n));
		return String.valueOf(n);
	}

	private int invitesLeft(String number) {
		int max = ((Number) data.get("invitesPerDay")).intValue();
		return max - (invitesUsed.containsKey(number) ? invitesUsed.get(number) : 0);
	}
}
