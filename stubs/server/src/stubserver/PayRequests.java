// Part of the stand-in servers (see StubServer): the payment gateway (PhoneAppPay) that the
// cashier SDK (cn/zj/pay, com/jalnovia/zjchinamobile/uitl) and the auto-recharge SDK
// (com/jalnovia/zjchinamobile/noclose) post to; the app finds it under the system property
// pay.gateway. A request is the form json={"AdvPay":{"PubInfo":{...},"BusiData":"<hex>"}}&enctype=1
// in GBK: BusiData is the URL-encoded (GBK) JSON, DES-encrypted with the first 8 characters of the
// merchant's private key, and PubInfo.VerifyCode is its SHA1withRSA signature (merchant key) over
// TransactionId + BusiData. The reply has the same shape, signed with the gateway's key over the
// BusiData as the app's fastjson writes it again (keys in java.util.HashMap order). Requests are
// named by PubInfo.BusiCode. Bound cards and auto-recharge agreements are kept per account,
// seeded from stubs/server/pay.json. Every payment is answered as unpaid (Status "1"); only a
// test may make the gateway pay (setPaid), and then it posts OrderId and Status 0 to the order's
// PayNotifyIntURL. The WeChat and Alipay legs hand back a signature for the other app, which
// the stand-ins of those apps answer as not paid or not signed.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class PayRequests {
	/** While false (always, but in tests that say otherwise) no payment is ever paid. */
	private static volatile boolean paid;

	/** For tests alone: from now on a payment with the right SMS code is paid and notified. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	private static Map<String, Object> seed;

	private final StubServer server;

	private final Map<String, List<Map<String, Object>>> cards = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final Map<String, Map<String, Object>> agreements = new LinkedHashMap<String, Map<String, Object>>();
	/** Payments by PaySeq: the order's id, notify address, account and amounts. */
	private final Map<String, Map<String, Object>> payments = new LinkedHashMap<String, Map<String, Object>>();
	/** Cards checked for a payment (by its PaySeq) or for signing (by ContractSeq). */
	private final Map<String, Map<String, Object>> checks = new LinkedHashMap<String, Map<String, Object>>();
	/** SMS codes sent, by the sequence they confirm. */
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private int seq;

	/** A refused request: the reply's ReturnCode and ReturnMsg. */
	private static final class Refused extends RuntimeException {
		final String code;

		Refused(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	@SuppressWarnings("unchecked")
	public PayRequests(StubServer server) throws IOException {
		this.server = server;
		for (Map.Entry<String, Object> e : map(seed().get("cards")).entrySet()) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Object card : (List<Object>) e.getValue()) {
				list.add(new LinkedHashMap<String, Object>(map(card)));
			}
			cards.put(e.getKey(), list);
		}
		for (Map.Entry<String, Object> e : map(seed().get("agreements")).entrySet()) {
			agreements.put(e.getKey(), new LinkedHashMap<String, Object>(map(e.getValue())));
		}
	}

	/** The data file, read once. */
	static synchronized Map<String, Object> seed() throws IOException {
		if (seed == null) {
			File data = new File(System.getProperty("stubserver.pay", "stubs/server/pay.json"));
			seed = map(Json.parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)));
		}
		return seed;
	}

	/** The keys that the business server puts into an order's BusiData for the app. */
	public static Map<String, Object> orderKeys() throws IOException {
		Map<String, Object> keys = new LinkedHashMap<String, Object>();
		keys.put("privateKey", map(seed().get("merchantKey")).get("private"));
		keys.put("publicKey", map(seed().get("gatewayKey")).get("public"));
		return keys;
	}

	/**
	 * The business server's order for the auto-recharge SDK (OpAutoRecharge.do): an agreement
	 * query (3041) of the caller's number, with the keys, as the app hands it to the SDK.
	 */
	public synchronized Map<String, Object> OpAutoRecharge(StubServer.Call c) throws IOException {
		String number = str(c.account().get("number"));
		Map<String, Object> pub = new LinkedHashMap<String, Object>();
		pub.put("BusiCode", "3041");
		pub.put("Version", "1.0");
		pub.put("TransactionId", next("A"));
		pub.put("TransactionDate", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		Map<String, Object> busi = new LinkedHashMap<String, Object>();
		busi.put("AccountCode", number);
		busi.put("AccountType", "0");
		busi.putAll(orderKeys());
		Map<String, Object> advPay = new LinkedHashMap<String, Object>();
		advPay.put("PubInfo", pub);
		advPay.put("BusiData", busi);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("AdvPay", advPay);
		return StubServer.ok("data", data);
	}

	public synchronized Object other(String path, StubServer.Call c) throws Exception {
		if (!path.endsWith("/PhoneAppPay")) {
			return null;
		}
		Map<String, Object> advPay = map(map(Json.parse(c.require("json"))).get("AdvPay"));
		Map<String, Object> pub = new LinkedHashMap<String, Object>(map(advPay.get("PubInfo")));
		String transactionId = str(pub.get("TransactionId"));
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		String returnCode = "0000";
		String msg;
		try {
			String busiText;
			try {
				busiText = URLDecoder.decode(new String(des(Cipher.DECRYPT_MODE, unhex(str(advPay.get("BusiData")))), StandardCharsets.UTF_8), "GBK");
			} catch (Exception e) {
				throw new Refused("9002", "报文解密失败");
			}
			if (!verify(transactionId + busiText, str(pub.get("VerifyCode")))) {
				throw new Refused("9001", "签名校验失败");
			}
			Map<String, Object> busi = map(Json.parse(busiText));
			busi.remove("privateKey");
			busi.remove("publicKey");
			msg = answer(str(pub.get("BusiCode")), busi, out);
		} catch (Refused r) {
			returnCode = r.code;
			msg = r.getMessage();
			out.clear();
		}
		String busiOut = appJson(out);
		pub.remove("VerifyCode");
		pub.put("ReturnCode", returnCode);
		pub.put("ReturnMsg", msg);
		pub.put("VerifyCode", sign(transactionId + busiOut));
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("PubInfo", pub);
		reply.put("BusiData", hex(des(Cipher.ENCRYPT_MODE, busiOut.getBytes(StandardCharsets.UTF_8))));
		Map<String, Object> root = new LinkedHashMap<String, Object>();
		root.put("AdvPay", reply);
		return root;
	}

	/** Answers one BusiCode into out; returns the ReturnMsg. */
	private String answer(String code, Map<String, Object> busi, Map<String, Object> out) throws IOException {
		String account = str(busi.get("AccountCode"));
		switch (code) {
		case "5003": // pay methods of an order; the payment starts here
		case "3028": { // a scanned payment code: the order goes straight to its BankCode
			String paySeq = next("P");
			Map<String, Object> payment = new LinkedHashMap<String, Object>(busi);
			payment.put("Status", "1");
			payments.put(paySeq, payment);
			out.putAll(busi);
			out.put("PaySeq", paySeq);
			out.put("PayPlatformList", seed().get("payPlatformList"));
			return "成功";
		}
		case "3026": { // bound cards of the account
			List<Object> bind = new ArrayList<Object>();
			Map<String, Object> agreement = agreements.get(account);
			for (Map<String, Object> card : cards(account)) {
				Map<String, Object> b = new LinkedHashMap<String, Object>();
				b.put("ContractNo", card.get("ContractNo"));
				b.put("BankCardNo", card.get("BankCardNo"));
				b.put("BankCardType", card.get("BankCardType"));
				b.put("AgreementTypeId", agreement != null && card.get("ContractNo").equals(agreement.get("ContractNo")) ? "7" : "0");
				Map<String, Object> element = new LinkedHashMap<String, Object>();
				element.put("BindElementValue", card.get("BindElementValue"));
				b.put("BindElementInfo", element);
				bind.add(b);
			}
			if (!bind.isEmpty()) {
				out.put("BindInfo", bind);
			}
			out.put("AccountCode", account);
			return "成功";
		}
		case "3030": { // a card checked for a payment: a bound one by ContractNo, or a new one
			Map<String, Object> payment = payment(str(busi.get("DoneSeq")));
			Map<String, Object> card = cardCheck(str(payment.get("AccountCode")), busi);
			out.put("Result", card == null ? "0" : "1");
			if (card != null) {
				checks.put(str(busi.get("DoneSeq")), card);
			}
			return card == null ? "银行卡信息有误" : "银行卡校验通过";
		}
		case "3032": { // a card checked for signing the auto-recharge agreement
			Map<String, Object> card = cardCheck(account, busi);
			if (card == null) {
				throw new Refused("3032", "银行卡信息有误，请核对后重新输入");
			}
			String contractSeq = next("S");
			card.put("AccountCode", account);
			checks.put(contractSeq, card);
			out.put("ContractSeq", contractSeq);
			out.put("Result", "1");
			return "银行卡校验通过";
		}
		case "3031": { // SMS code to the card's phone
			String doneSeq = str(busi.get("DoneSeq"));
			if (!checks.containsKey(doneSeq)) {
				throw new Refused("3031", "请先校验银行卡");
			}
			smsCodes.put(doneSeq, str(seed().get("smsCode")));
			System.err.println("PayRequests: SMS code " + seed().get("smsCode") + " sent for " + doneSeq);
			return "短信验证码已发送";
		}
		case "3023": { // pay
			String paySeq = str(busi.get("PaySeq"));
			Map<String, Object> payment = payment(paySeq);
			String bank = str(busi.get("BankCode"));
			out.put("PaySeq", paySeq);
			if ("10".equals(bank)) {
				smsCheck(paySeq, busi);
				Map<String, Object> card = checks.remove(paySeq);
				if ("0".equals(busi.get("HandleQuicklyPay")) && card != null) {
					bind(str(payment.get("AccountCode")), card);
				}
				if (paid) {
					payment.put("Status", "0");
					notifyPaid(payment);
					out.put("Status", "0");
					out.put("StatusInfo", "支付成功");
				} else {
					out.put("Status", "1");
					out.put("StatusInfo", "支付未成功，银行未确认扣款，请稍后查询");
				}
				return "成功";
			}
			out.put("Status", "1");
			String amount = str(payment.get("PayAmount"));
			if ("WX".equals(bank)) {
				out.put("AppSignature", "appid:wxpaystand,partnerid:1000,prepayid:" + paySeq + ",noncestr:" + next("N")
						+ ",timestamp:" + System.currentTimeMillis() / 1000 + ",package:Sign=WXPay,sign:" + paySeq);
			} else if ("AP".equals(bank)) {
				out.put("AppSignature", "out_trade_no=" + paySeq + "&total_fee=" + amount + "&subject=" + payment.get("OrderId"));
			} else {
				out.put("AppSignature", server.url() + "PhoneAppPay/hebao?PaySeq=" + paySeq);
			}
			return "成功";
		}
		case "3027": { // the app's notice of a result: the gateway keeps its own state
			out.put("Status", payment(str(busi.get("TransactionId"))).get("Status"));
			return "成功";
		}
		case "3029": { // unbind a card
			String contractNo = str(busi.get("ContractNo"));
			for (List<Map<String, Object>> list : cards.values()) {
				list.removeIf(card -> contractNo.equals(card.get("ContractNo")));
			}
			return "解绑成功";
		}
		case "3025": { // sign with the SMS code
			String contractSeq = str(busi.get("ContractSeq"));
			smsCheck(contractSeq, busi);
			Map<String, Object> card = checks.remove(contractSeq);
			String owner = str(card.get("AccountCode"));
			bind(owner, card);
			Map<String, Object> agreement = new LinkedHashMap<String, Object>();
			agreement.put("AgreementTypeId", "7");
			agreement.put("ContractNo", card.get("ContractNo"));
			agreement.put("AutoAmount", fen(str(busi.get("AutoAmount"))));
			agreements.put(owner, agreement);
			out.put("ContractNo", card.get("ContractNo"));
			out.put("Status", "0");
			return "签约成功";
		}
		case "3041": // the agreement and the cards it may use
			agreementInfo(account, out);
			return "签约关系查询成功";
		case "3042": { // WeChat (13) or Alipay (14): the other app signs, the gateway only hands over
			String type = str(busi.get("AgreementType"));
			String contractSeq = next("S");
			out.put("ContractSeq", contractSeq);
			if ("13".equals(type)) {
				out.put("AppSignature", "appid=wxpaystand&mch_id=1000&plan_id=1&contract_code=" + contractSeq
						+ "&request_serial=" + seq + "&contract_display_account=" + account + "&notify_url=none");
			} else {
				out.put("AppSignature", "service=alipay.dut.customer.agreement.page.sign&external_sign_no=" + contractSeq);
			}
			return "成功";
		}
		case "3043": { // cancel
			Map<String, Object> agreement = agreementOf(str(busi.get("ContractNo")));
			agreements.values().remove(agreement);
			out.put("Status", "SUCCESS");
			out.put("StatusInfo", "已取消");
			return "取消成功";
		}
		case "3003": { // change the amount (element 1004, in fen)
			Map<String, Object> agreement = agreementOf(str(busi.get("ContractNo")));
			Object list = busi.get("BindElementModifyInfo");
			if (list instanceof List) {
				for (Object o : (List<?>) list) {
					if ("1004".equals(map(o).get("BindElementCode"))) {
						agreement.put("AutoAmount", str(map(o).get("BindElementValue")));
					}
				}
			}
			out.put("Status", "0");
			return "修改成功";
		}
		default:
			throw new Refused("9999", "不支持的业务" + code);
		}
	}

	private Map<String, Object> payment(String paySeq) {
		Map<String, Object> payment = payments.get(paySeq);
		if (payment == null) {
			throw new Refused("3023", "支付流水不存在");
		}
		return payment;
	}

	private Map<String, Object> agreementOf(String contractNo) {
		for (Map<String, Object> a : agreements.values()) {
			if (contractNo.equals(a.get("ContractNo"))) {
				return a;
			}
		}
		throw new Refused("3041", "签约关系不存在");
	}

	private List<Map<String, Object>> cards(String account) {
		List<Map<String, Object>> list = cards.get(account);
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
			cards.put(account, list);
		}
		return list;
	}

	/**
	 * A bound card of the account by ContractNo (the phone, when given, must be its own), or a
	 * new card from its number, holder, ID and phone: null when it does not check out.
	 */
	private Map<String, Object> cardCheck(String account, Map<String, Object> busi) {
		String contractNo = str(busi.get("ContractNo"));
		String phone = str(busi.get("ExtMobile"));
		String number = str(busi.get("BankCardNo"));
		if (!contractNo.isEmpty() && number.isEmpty()) {
			for (Map<String, Object> card : cards(account)) {
				if (contractNo.equals(card.get("ContractNo")) && (phone.isEmpty() || phone.equals(card.get("BindElementValue")))) {
					return new LinkedHashMap<String, Object>(card);
				}
			}
			return null;
		}
		if (!luhn(number) || phone.length() != 11 || str(busi.get("BankCustName")).isEmpty()) {
			return null;
		}
		Map<String, Object> card = new LinkedHashMap<String, Object>();
		card.put("ContractNo", contractNo.isEmpty() ? next("C") : contractNo);
		card.put("BankCardNo", number);
		card.put("BankCardType", str(busi.get("BankCardType")));
		card.put("BankCustName", busi.get("BankCustName"));
		card.put("CardId", str(busi.get("CardId")));
		card.put("BindElementValue", phone);
		return card;
	}

	private void bind(String account, Map<String, Object> card) {
		List<Map<String, Object>> list = cards(account);
		list.removeIf(c -> c.get("ContractNo").equals(card.get("ContractNo")));
		Map<String, Object> bound = new LinkedHashMap<String, Object>(card);
		bound.remove("AccountCode");
		list.add(bound);
	}

	private void smsCheck(String seq, Map<String, Object> busi) {
		String code = smsCodes.get(seq);
		if (code == null || !code.equals(busi.get("MsgVerifyCode"))) {
			throw new Refused("3031", "短信验证码错误，请重新输入");
		}
		smsCodes.remove(seq);
	}

	private void agreementInfo(String account, Map<String, Object> out) {
		Map<String, Object> agreement = agreements.get(account);
		List<Object> used = new ArrayList<Object>();
		for (Map<String, Object> card : cards(account)) {
			Map<String, Object> u = new LinkedHashMap<String, Object>();
			u.put("UsedBankCardNo", card.get("BankCardNo"));
			u.put("UsedContractNo", card.get("ContractNo"));
			used.add(u);
		}
		out.put("AccountCode", account);
		if (!used.isEmpty()) {
			out.put("BankCardInfo", used);
		}
		if (agreement == null) {
			return;
		}
		Map<String, Object> card = null;
		for (Map<String, Object> c : cards(account)) {
			if (c.get("ContractNo").equals(agreement.get("ContractNo"))) {
				card = c;
			}
		}
		Map<String, Object> bind = new LinkedHashMap<String, Object>();
		bind.put("AgreementTypeId", agreement.get("AgreementTypeId"));
		bind.put("BindState", "1");
		bind.put("ContractNo", agreement.get("ContractNo"));
		bind.put("BankCardType", card == null ? "" : card.get("BankCardType"));
		bind.put("BankCardNo", card == null ? "" : card.get("BankCardNo"));
		List<Object> elements = new ArrayList<Object>();
		Map<String, Object> element = new LinkedHashMap<String, Object>();
		element.put("BindElementCode", "CHARGE_VALUE");
		element.put("BindElementName", "充值金额");
		element.put("BindElementValue", agreement.get("AutoAmount"));
		elements.add(element);
		bind.put("BindElementInfo", elements);
		out.put("BindInfo", bind);
	}

	/** Posts the paid order to the business server, as the real gateway notifies it. */
	private static void notifyPaid(Map<String, Object> payment) {
		String url = str(payment.get("PayNotifyIntURL"));
		String form = "OrderId=" + URLEncoder.encode(str(payment.get("OrderId")), StandardCharsets.UTF_8) + "&Status=0";
		// Another thread: the server answers one request at a time, this one first.
		new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream o = conn.getOutputStream()) {
					o.write(form.getBytes(StandardCharsets.UTF_8));
				}
				conn.getResponseCode();
				conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
	}

	private String next(String prefix) {
		return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq);
	}

	/** Yuan to fen: "50" gives "5000". */
	private static String fen(String yuan) {
		return yuan.isEmpty() ? "0" : String.valueOf(Math.round(Double.parseDouble(yuan) * 100));
	}

	private static boolean luhn(String number) {
		if (!number.matches("\\d{16,19}")) {
			return false;
		}
		int sum = 0;
		for (int k = 0; k < number.length(); k++) {
			int d = number.charAt(number.length() - 1 - k) - '0';
			sum += k % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
		}
		return sum % 10 == 0;
	}

	/** JSON as the app's fastjson writes it again after reading it: objects in HashMap key order. */
	static String appJson(Object v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof Map) {
			Map<String, Object> h = new HashMap<String, Object>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (e.getValue() != null) {
					h.put(String.valueOf(e.getKey()), e.getValue());
				}
			}
			sb.append('{');
			for (Map.Entry<String, Object> e : h.entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(appJson(e.getKey())).append(':').append(appJson(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (v instanceof List) {
			sb.append('[');
			for (Object o : (List<?>) v) {
				sb.append(sb.length() > 1 ? "," : "").append(appJson(o));
			}
			return sb.append(']').toString();
		}
		sb.append('"');
		for (char ch : String.valueOf(v).toCharArray()) {
			sb.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < ' ' ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
		}
		return sb.append('"').toString();
	}

	private byte[] des(int mode, byte[] data) throws Exception {
		String key = str(map(seed().get("merchantKey")).get("private"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		return cipher.doFinal(data);
	}

	private boolean verify(String data, String sign) {
		try {
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(unhex(str(map(seed().get("merchantKey")).get("public"))))));
			s.update(data.getBytes(StandardCharsets.UTF_8));
			return s.verify(unhex(sign));
		} catch (Exception e) {
			return false;
		}
	}

	private String sign(String data) throws Exception {
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(unhex(str(map(seed().get("gatewayKey")).get("private"))))));
		s.update(data.getBytes(StandardCharsets.UTF_8));
		return hex(s.sign());
	}

	public static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	public static byte[] unhex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
	}

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}
}
