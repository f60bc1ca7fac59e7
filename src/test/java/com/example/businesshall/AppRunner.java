package com.example.businesshall;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import stubserver.StubServer;

/**
 * Runs the app's tests and the start command (Device) as the app runs here: every server address
 * of the app points at the stand-in server on this machine (port stub.port, 18321 unless set),
 * which is started once for the JVM and shared with the tests (its package stays outside
 * Robolectric's class loader).
 */
public class AppRunner extends RobolectricTestRunner {
	public static final int PORT = Integer.getInteger("stub.port", 18321);
	public static final String URL = "http://127.0.0.1:" + PORT;

	static {
		// the app binds its own services (push SDK): Robolectric then creates them as Android does
		setDefault("robolectric.bindRealServices", "true");
		setDefault("businesshall.server", URL + "/");
		setDefault("pay.gateway", URL + "/PhoneAppPay");
		setDefault("fenneza.server.url", URL);
		setDefault("aoe.dns.host", "127.0.0.1");
		setDefault("aoe.server.host", "127.0.0.1:" + PORT);
		setDefault("aoe.dns.port", String.valueOf(PORT + 1000));
		// the device's platform: BKS key stores and "X509" key managers for the push SDK's TLS step
		java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
		java.security.Security.addProvider(new org.bouncycastle.jsse.provider.BouncyCastleJsseProvider());
	}

	private static void setDefault(String key, String value) {
		if (System.getProperty(key) == null) {
			System.setProperty(key, value);
		}
	}

	/** The stand-in server, started on first use. */
	public static StubServer server() {
		try {
			return StubServer.shared(PORT);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server on port " + PORT, e);
		}
	}

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		server();
	}

	/**
	 * Each test is a fresh start of the app's process against the servers as they start: the app
	 * store keeps one application object per process (FennezaManager.init builds it once), which a
	 * new process starts without.
	 */
	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		Field store = sandbox.getRobolectricClassLoader().loadClass("com.fenneza.appstore.FennezaManager").getDeclaredField("mpApplication");
		store.setAccessible(true);
		store.set(null, null);
		server().reset();
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("stubserver.").build();
	}
}
