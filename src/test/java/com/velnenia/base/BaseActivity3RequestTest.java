package com.velnenia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.Balance;
import com.velnenia.model.Base;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BalanceParse;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.PrefsHelper;

import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.example.businesshall.AppRunner;

import stubserver.StubServer;

/**
 * A screen on BaseActivity3 queries the balance (OpBalance.do, as FlowPackageQueryActivity sends
 * it) from the stand-in server: the reply arrives parsed in processData; an expired session is
 * answered 9999 and the request is repeated after a silent login; a bad signature is refused.
 */
@RunWith(AppRunner.class)
public class BaseActivity3RequestTest {
	private final StubServer server = AppRunner.server();

	/** The screen under test: BaseActivity3 and nothing else. */
	public static class Screen extends BaseActivity3 {
	}

	/** What reached the callback. */
	static final class Outcome {
		Object data;
		Boolean ok;
	}

	private Screen screen;

	@Before
	public void setUp() {
		screen = Robolectric.buildActivity(Screen.class).setup().get();
		// What the login screen keeps of a login with "remember password" and "auto login".
		PrefsHelper.putString(screen, "user", "account", "13800000001");
		PrefsHelper.putString(screen, "user", "userName", "13800000001");
		PrefsHelper.putString(screen, "user", "userPwd", "123456");
		PrefsHelper.putBoolean(screen, "user", "auto_login", true);
	}

	@Test
	public void balanceArrivesParsedAfterLogin() throws Exception {
		assertTrue(login());
		Outcome out = queryBalance(signature());
		assertEquals(Boolean.TRUE, out.ok);
		Balance balance = (Balance) out.data;
		assertEquals("国内通用流量", balance.getList().get(0).getName());
		assertEquals(524288f, balance.getList().get(0).getAmount(), 0f);
	}

	@Test
	public void expiredSessionLogsInAgainAndRepeatsTheRequest() throws Exception {
		assertTrue(login());
		String oldSession = PrefsHelper.getString2(screen, "user", "session", "");
		server.expireSessions();
		Outcome out = queryBalance(signature());
		assertEquals(Boolean.TRUE, out.ok);
		assertEquals(3, ((Balance) out.data).getList().size());
		assertFalse(oldSession.equals(PrefsHelper.getString2(screen, "user", "session", "")));
		assertTrue(screen.requestmap.isEmpty());
	}

	@Test
	public void badSignatureIsRefusedAndExpiredSessionWithoutPasswordOpensLogin() throws Exception {
		assertTrue(login());
		Outcome out = queryBalance("bm90IGEgc2lnbmF0dXJl");
		assertEquals(Boolean.FALSE, out.ok);
		assertEquals("签名校验失败", ((Base) out.data).getMsg());

		PrefsHelper.putString(screen, "user", "userPwd", "");
		server.expireSessions();
		DataRequest request = balanceRequest(signature());
		screen.buildData(request, screen.new DataCallback() {
			@Override
			public void processData(Object obj, boolean ok) {
			}
		});
		Intent next = null;
		for (int i = 0; i < 500 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(screen).getNextStartedActivity();
			Thread.sleep(10);
		}
		assertNotNull(next);
		assertEquals(BaseActivity3.LOGIN_ACTIVITY, next.getComponent().getClassName());
		assertEquals(2, PrefsHelper.getInt(screen, "user", "bsession", 0));
	}

	private boolean login() throws Exception {
		final AtomicReference<Boolean> result = new AtomicReference<Boolean>();
		screen.loginforsession(screen, new BaseActivity3.LoginCallback() {
			@Override
			public void onResult(boolean ok) {
				result.set(ok);
			}
		}, null, false, true);
		for (int i = 0; i < 500 && result.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return Boolean.TRUE.equals(result.get());
	}

	private String signature() throws Exception {
		return CryptoUtils.encrypt(CommonUtils.buildSignSource(screen, ""));
	}

	private DataRequest balanceRequest(String vcode) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("num", "13800000001");
		params.put("vcode", vcode);
		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "OpBalance.do";
		request.jsonParse = new BalanceParse();
		request.requestParams = new RequestParams(params);
		return request;
	}

	private Outcome queryBalance(String vcode) throws Exception {
		final Outcome out = new Outcome();
		screen.buildData(balanceRequest(vcode), screen.new DataCallback() {
			@Override
			public void processData(Object obj, boolean ok) {
				out.data = obj;
				out.ok = ok;
			}
		});
		for (int i = 0; i < 500 && out.ok == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return out;
	}
}
