// Part of the stand-in for the carrier's servers (see StubServer): its SMS service number 10086,
// which the device (the start command's phone, Device) hands every message sent to it. "2010"
// from an account's number resets that account's service password to six random digits and
// answers with the reset text that the login screen reads from the phone's inbox (SmsObserver).
package stubserver;

import java.security.SecureRandom;
import java.util.Map;

public class SmsRequests {
	private final StubServer server;
	private final SecureRandom random = new SecureRandom();

	public SmsRequests(StubServer server) {
		this.server = server;
	}

	/** The number of the first seeded account: the device's own unless the start command sets one. */
	public String firstNumber() {
		return server.accounts.keySet().iterator().next();
	}

	/** A message from the phone of number from to number to; the answer's text, or null for none. */
	public synchronized String message(String from, String to, String text) {
		Map<String, Object> account = server.accounts.get(from);
		if (!"10086".equals(to) || account == null || !"2010".equals(text.trim())) {
			return null;
		}
		String password = String.format("%06d", random.nextInt(1000000));
		account.put("password", password);
		return "尊敬的客户：您重置后新密码为" + password + "，请及时修改，服务密码可办业务查话费，请注意保密，并可由本机重置，请保管好本机";
	}
}
