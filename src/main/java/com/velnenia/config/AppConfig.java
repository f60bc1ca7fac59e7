package com.velnenia.config;

public final class AppConfig {
	public static String baseUrl = "http://app.example/zjweb/";
	public static String backupBaseUrl = "http://app.example/zjweb/";
	public static String channel = "zjapp";
	/**
	 * Only the value 1 makes BaseActivity2.onCreate load and apply a saved network environment.
	 */
	public static int debugMode = 0;
	public static boolean enabled = true;
	public static String httpsBaseUrl = "https://app.example/zjweb/";
	public static String userName = "";
	public static String traceUrl = "http://trace.example:8080/TRACEProbeService/accept";

	public static String xxzxUrl = "https://info.example/mci/";

	/**
	 * The system property businesshall.server (such as http://127.0.0.1:8080/) points the
	 * business-server addresses at one host, such as the stand-in server in stubs/server.
	 */
	static {
		String server = System.getProperty("businesshall.server");
		if (server != null && server.length() > 0) {
			baseUrl = server;
			backupBaseUrl = server;
			httpsBaseUrl = server;
			xxzxUrl = server + "mci/";
			traceUrl = server + "trace";
		}
	}

}
