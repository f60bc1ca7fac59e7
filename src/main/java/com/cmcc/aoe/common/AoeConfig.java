/*
 * Holds process-wide settings for the push client as mutable static fields: server and DNS
 * endpoints, which system properties can override, counters, heartbeat interval, credentials and a
 * key. stripBeforePlus normalises a user string. setKey stores a private copy of the key, and
 * getKey hands back that stored array itself.
 */
package com.cmcc.aoe.common;

import android.os.Environment;

/**
 * AOE常量信息
 */
public final class AoeConfig {

    public static final String protocolVersion = "AOP/1.0";
	
	public static String token = "";
	
	public static String serverHost = System.getProperty("aoe.server.host", "push-server.example");
	
	/**
	 * The DNS registration server, which names the AOI server; the system properties aoe.dns.host
	 * and aoe.dns.port point it (and aoe.server.host the HTTP host) at another machine.
	 */
	public static String dnsHost = System.getProperty("aoe.dns.host", "dns.push.example");
	
	public static int dnsPort = Integer.getInteger("aoe.dns.port", 6503);
	
	public static int retryCount = 0;
	
	public static int serverPort = 6943;
	
	
	public static int errorCode = 0;
	
	public static int heartbeatInterval = 270;
	
	public static String account = "";
	
	
	public static boolean debugMode = false;
	
	public static String userName = null;
	
	public static String password = "";
	
	public static String nonce = "";
	
	public static boolean secure = false;
	
	
	private static byte[] key = null;

    /**
     * 文件路径
     */
    public static final String dataDir = Environment
            .getExternalStorageDirectory() + "/aoe/";
	
	
	/**
	 * 去掉"+"及其之前的部分，空值返回空字符串
	 */
	public static String stripBeforePlus(String user) {
		// Only the first "+" counts, because indexOf finds the first one. For example, "86+user"
		// gives "user" and "a+b+c" gives "b+c".
		if ((user != null) && (user.length() > 0)) {

			if (user.contains("+")) {
				user = user.substring(user.indexOf("+") + 1);
			}
		} else {
			// Null and empty input both give "", so callers never receive null.
			user = "";
		}

		return user;
	}
	
	/**
     *  设置密钥（保存副本）
     * @param k 密钥
     */
    public static void setKey(byte[] k) {
        if (k != null) {
            // Each element is copied into a new array, so later changes to the caller's array do
            // not change the stored key.
            int len = k.length;
            key = new byte[len];
            
            for (int i = 0; i < len; i++) {
                key[i] = k[i];
            }
        } else {
            // Passing null clears the stored key, and getKey then returns null.
            key = null;
        }
    }
    
    /**
     * 获取密钥
     */
    public static byte[] getKey() {
        return key;
    }

}
