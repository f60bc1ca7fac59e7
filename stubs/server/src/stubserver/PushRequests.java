// Part of the stand-in for the push server (see PushServer): starts the push protocol servers
// with the stand-in and answers the push SDK's HTTP requests under /self_help/ on the
// stand-in's own port (aoe.server.host): the device and package reports
// (/self_help/aoe/applist), the one-time device upload (/self_help/aoe/device.do), an app's tags
// (/self_help/tag/report) and the statistics (/self_help/aoe/statistic). Each report is kept.
// The business server's SpPushToken.do keeps the push token that a logged-in number sends.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushRequests {
	/** Reports received, in order: "path JSON". */
	private static final List<String> reports = new ArrayList<String>();
	/** The push token of each number's device, as sent by SpPushToken.do. */
	private static final Map<String, String> deviceTokens = new ConcurrentHashMap<String, String>();

	public PushRequests(StubServer server) throws Exception {
		PushServer.start(Integer.getInteger("aoe.dns.port", 6503));
	}

	public static List<String> reports() {
		synchronized (reports) {
			return new ArrayList<String>(reports);
		}
	}

	/** The push token of the logged-in number's device. */
	public Map<String, Object> SpPushToken(StubServer.Call c) {
		Map<String, Object> account = c.account();
		deviceTokens.put((String) account.get("number"), c.require("token"));
		return StubServer.ok();
	}

	public static String tokenOf(String number) {
		return deviceTokens.get(number);
	}

	/** The SDK posts a JSON body; the stand-in's form parser leaves it whole as one key. */
	@SuppressWarnings("unchecked")
	public Object other(String path, StubServer.Call c) {
		if (!path.startsWith("/self_help/")) {
			return null;
		}
		String body = null;
		for (String key : c.params.keySet()) {
			if (key.startsWith("{")) {
				body = key;
			}
		}
		Map<String, Object> json = body == null ? null : (Map<String, Object>) Json.parse(body);
		if (path.equals("/self_help/tag/report") && (json == null || json.get("appId") == null)) {
			throw new StubServer.Refusal(StubServer.FAILED, "缺少参数appId");
		} else if (!path.equals("/self_help/aoe/applist") && !path.equals("/self_help/aoe/device.do")
				&& !path.equals("/self_help/tag/report") && !path.equals("/self_help/aoe/statistic")) {
			return null;
		}
		synchronized (reports) {
			reports.add(path + " " + (body == null ? "" : body));
		}
		return StubServer.ok();
	}
}
