package com.cmcc.aoe.message;

/**
 * The DNS server's answer: "REGRSP AOP/1.0 <code>" with MSEQ and AOI (IP, PORT, SSLPORT, LOGURL).
 */
public final class DnsResponse extends BaseMessage {
	public int rspCode;
	public String ip;
	public int port;
	/** -1 when the answer names none */
	public int sslPort = -1;
	public String logUrl;
}
