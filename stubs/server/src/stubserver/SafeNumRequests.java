// Part of the stand-in for the carrier's business server (see StubServer): the requests of the
// safe-number screens (OpAssistBills.do) and of the password screens (PswdProtect.do for the
// security question and the gesture-lock switch, OpResetPwd.do for the service password). Its
// state is seeded from stubs/server/safenum.json, by account number, beside the accounts file.
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SafeNumRequests {
	private static final String DAY = "yyyy-MM-dd";

	private final List<Object> offers = new ArrayList<Object>();
	private final List<Object> questions = new ArrayList<Object>();
	/** Per account number: safeNum (null: none), trialUsed, security (null: none), gestureLock, history. */
	private final Map<String, Map<String, Object>> states = new LinkedHashMap<String, Map<String, Object>>();

	@SuppressWarnings("unchecked")
	public SafeNumRequests(StubServer server) throws Exception {
		File accounts = new File(System.getProperty("stubserver.data", "stubs/server/accounts.json"));
		File data = new File(accounts.getAbsoluteFile().getParentFile(), "safenum.json");
		if (!data.exists()) {
			return;
		}
		Map<String, Object> seed = (Map<String, Object>) Json.parse(
				new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
		offers.addAll((List<Object>) seed.get("offers"));
		questions.addAll((List<Object>) seed.get("questions"));
		Map<String, Object> byNumber = (Map<String, Object>) seed.get("accounts");
		for (Map.Entry<String, Object> e : byNumber.entrySet()) {
			states.put(e.getKey(), (Map<String, Object>) e.getValue());
		}
	}

	/** The account's state, made empty on first use. */
	private synchronized Map<String, Object> state(Map<String, Object> account) {
		String number = (String) account.get("number");
		Map<String, Object> st = states.get(number);
		if (st == null) {
			st = new LinkedHashMap<String, Object>();
			st.put("gestureLock", Boolean.FALSE);
			states.put(number, st);
		}
		if (!st.containsKey("history")) {
			st.put("history", new ArrayList<Object>());
		}
		return st;
	}

	// ---- safe number ----

	/**
	 * action 1 query; 2 apply (apply_type 1) or extend (apply_type 2) with offer_id; 3 close; 4
	 * switch on (apply_type 1) or off (2), set the on/off schedule (3, open_time and close_time as
	 * HHmm) or drop it (4); 5 records. Apply and extend charge the offer's fee to the balance.
	 */
	@SuppressWarnings("unchecked")
	public synchronized Map<String, Object> OpAssistBills(StubServer.Call c) {
		Map<String, Object> account = c.account();
		Map<String, Object> st = state(account);
		Map<String, Object> safe = (Map<String, Object>) st.get("safeNum");
		String action = c.require("action");
		if ("1".equals(action)) {
			return info(safe);
		}
		if ("5".equals(action)) {
			return StubServer.ok("bill_id", account.get("number"), "list", st.get("history"));
		}
		if ("2".equals(action)) {
			Map<String, Object> offer = offer(c.require("offer_id"));
			boolean extend = "2".equals(c.require("apply_type"));
			if (extend && safe == null) {
				throw new StubServer.Refusal(StubServer.FAILED, "您尚未开通安心小号");
			}
			if (!extend && safe != null) {
				throw new StubServer.Refusal(StubServer.FAILED, "您已开通安心小号");
			}
			if ("1".equals(offer.get("chargetype")) && Boolean.TRUE.equals(st.get("trialUsed"))) {
				throw new StubServer.Refusal(StubServer.FAILED, "体验资费只能办理一次");
			}
			charge(account, ((Number) offer.get("fee")).doubleValue());
			if (!extend) {
				safe = new LinkedHashMap<String, Object>();
				String number = (String) account.get("number");
				safe.put("assist_bill", "1700" + number.substring(number.length() - 7));
				safe.put("stop_state", "1");
				safe.put("is_set_timing", "0");
				safe.put("open_time", "0800");
				safe.put("close_time", "2300");
				safe.put("eff_time", today(0));
				safe.put("exp_time", today(-1));
				st.put("safeNum", safe);
			}
			if ("1".equals(offer.get("chargetype"))) {
				st.put("trialUsed", Boolean.TRUE);
			}
			String from = later((String) safe.get("exp_time"), today(-1));
			safe.put("exp_time", addDays(from, ((Number) offer.get("days")).intValue()));
			record(st, safe);
			return info(safe);
		}
		if (safe == null) {
			throw new StubServer.Refusal(StubServer.FAILED, "您尚未开通安心小号");
		}
		if (!safe.get("assist_bill").equals(c.require("assist_bill_id"))) {
			throw new StubServer.Refusal(StubServer.FAILED, "小号不存在");
		}
		if ("3".equals(action)) {
			safe.put("exp_time", today(0));
			record(st, safe);
			st.put("safeNum", null);
			return info(null);
		}
		if ("4".equals(action)) {
			String type = c.require("apply_type");
			if ("1".equals(type) || "2".equals(type)) {
				safe.put("stop_state", type);
			} else if ("3".equals(type)) {
				String open = c.require("open_time");
				String close = c.require("close_time");
				if (!hhmm(open) || !hhmm(close)) {
					throw new StubServer.Refusal(StubServer.FAILED, "时间格式错误");
				}
				if (open.equals(close)) {
					throw new StubServer.Refusal(StubServer.FAILED, "开机与关机时间不能相同");
				}
				safe.put("is_set_timing", "1");
				safe.put("open_time", open);
				safe.put("close_time", close);
			} else if ("4".equals(type)) {
				safe.put("is_set_timing", "0");
			} else {
				throw new StubServer.Refusal(StubServer.FAILED, "不支持的操作");
			}
			return info(safe);
		}
		throw new StubServer.Refusal(StubServer.FAILED, "不支持的操作");
	}

	/** The SafeNumInfo reply: the number's state (ishasbill "0" without one) and the offers. */
	private Map<String, Object> info(Map<String, Object> safe) {
		Map<String, Object> m = StubServer.ok("ishasbill", safe == null ? "0" : "1", "ishasoffer",
				offers.isEmpty() ? "0" : "1", "list", offers, "picture_url", "", "charge_status", "1");
		if (safe != null) {
			for (String k : new String[] { "assist_bill", "stop_state", "is_set_timing", "open_time", "close_time",
					"eff_time", "exp_time" }) {
				m.put(k, safe.get(k));
			}
			String exp = (String) safe.get("exp_time");
			m.put("detail", "对方看到的是您的安心小号，不是您的手机号");
			m.put("price_detail", "有效期至" + exp);
			m.put("remaind_time", "剩余" + daysBetween(today(0), exp) + "天");
		}
		return m;
	}

	private Map<String, Object> offer(String id) {
		for (Object o : offers) {
			@SuppressWarnings("unchecked")
			Map<String, Object> offer = (Map<String, Object>) o;
			if (id.equals(offer.get("offerid"))) {
				return offer;
			}
		}
		throw new StubServer.Refusal(StubServer.FAILED, "资费不存在");
	}

	private static void charge(Map<String, Object> account, double fee) {
		double balance = ((Number) account.get("balance")).doubleValue();
		if (fee > balance) {
			throw new StubServer.Refusal(StubServer.FAILED, "余额不足，请先充值");
		}
		account.put("balance", Math.round((balance - fee) * 100) / 100.0);
	}

	@SuppressWarnings("unchecked")
	private static void record(Map<String, Object> st, Map<String, Object> safe) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("assist_bill_id", safe.get("assist_bill"));
		// The records give date and time, as the app's list cuts the date off at the space.
		r.put("eff_time", safe.get("eff_time") + " 00:00:00");
		r.put("exp_time", safe.get("exp_time") + " 23:59:59");
		((List<Object>) st.get("history")).add(0, r);
	}

	private static boolean hhmm(String t) {
		return t.matches("([01][0-9]|2[0-3])[0-5][0-9]");
	}

	private static String today(int plusDays) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, plusDays);
		return new SimpleDateFormat(DAY).format(cal.getTime());
	}

	private static String later(String a, String b) {
		return a.compareTo(b) >= 0 ? a : b;
	}

	private static String addDays(String day, int days) {
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(new SimpleDateFormat(DAY).parse(day));
			cal.add(Calendar.DAY_OF_MONTH, days);
			return new SimpleDateFormat(DAY).format(cal.getTime());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static long daysBetween(String from, String to) {
		try {
			Date a = new SimpleDateFormat(DAY).parse(from);
			Date b = new SimpleDateFormat(DAY).parse(to);
			return Math.max(0, (b.getTime() - a.getTime()) / 86400000L);
		} catch (Exception e) {
			return 0;
		}
	}

	// ---- security question and gesture lock ----

	/**
	 * action 1 the questions and the account's own (myQuestion, myStarAnswer); 2 check the answer
	 * (myQuestion, myAnswer); 3 set them (with myStarAnswer); 4 apply for a reset of a forgotten
	 * answer; 5 the gesture-lock switch (type 5 on, 6 off).
	 */
	@SuppressWarnings("unchecked")
	public synchronized Map<String, Object> PswdProtect(StubServer.Call c) {
		Map<String, Object> st = state(c.account());
		Map<String, Object> security = (Map<String, Object>) st.get("security");
		String action = c.require("action");
		if ("1".equals(action)) {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("questions", questions);
			data.put("myQuestion", security == null ? 0 : security.get("question"));
			data.put("myStarAnswer", security == null ? "" : security.get("star"));
			data.put("myAnswer", "");
			return StubServer.ok("data", data);
		}
		if ("2".equals(action)) {
			if (security == null) {
				throw new StubServer.Refusal(StubServer.FAILED, "您尚未设置密保问题");
			}
			if (!String.valueOf(security.get("question")).equals(c.require("myQuestion"))
					|| !security.get("answer").equals(c.require("myAnswer"))) {
				throw new StubServer.Refusal(StubServer.FAILED, "密保问题答案错误");
			}
			return StubServer.ok();
		}
		if ("3".equals(action)) {
			long question = Long.parseLong(c.require("myQuestion"));
			boolean known = false;
			for (Object q : questions) {
				known |= ((Number) ((Map<String, Object>) q).get("id")).longValue() == question;
			}
			if (!known) {
				throw new StubServer.Refusal(StubServer.FAILED, "请选择密保问题");
			}
			security = new LinkedHashMap<String, Object>();
			security.put("question", question);
			security.put("answer", c.require("myAnswer"));
			security.put("star", c.require("myStarAnswer"));
			st.put("security", security);
			return StubServer.ok();
		}
		if ("4".equals(action)) {
			st.put("resetApplied", today(0));
			return StubServer.ok();
		}
		if ("5".equals(action)) {
			String type = c.require("type");
			if (!"5".equals(type) && !"6".equals(type)) {
				throw new StubServer.Refusal(StubServer.FAILED, "不支持的操作");
			}
			st.put("gestureLock", "5".equals(type));
			return StubServer.ok();
		}
		throw new StubServer.Refusal(StubServer.FAILED, "不支持的操作");
	}

	// ---- service password ----

	/**
	 * Changes the service (login) password. oldPwd is the old password and newPwd the new one, each
	 * AES-encrypted with the old password as key (CommonUtils.encryptNumber), so a wrong old
	 * password is refused; the new one is six digits.
	 */
	public synchronized Map<String, Object> OpResetPwd(StubServer.Call c) {
		Map<String, Object> account = c.account();
		String password = (String) account.get("password");
		if (!password.equals(StubServer.aesDecrypt(c.require("oldPwd"), password))) {
			throw new StubServer.Refusal(StubServer.FAILED, "原密码错误");
		}
		String newPwd = StubServer.aesDecrypt(c.require("newPwd"), password);
		if (newPwd == null || !newPwd.matches("\\d{6}")) {
			throw new StubServer.Refusal(StubServer.FAILED, "新密码须为6位数字");
		}
		account.put("password", newPwd);
		return StubServer.ok();
	}
}
