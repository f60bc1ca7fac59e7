package com.cmcc.aoe.message;

import java.util.Timer;

/**
 * Registration at the DNS server, which answers with the AOI server's address (text "REG AOP/1.0").
 */
public final class DnsRegMessage extends BaseMessage {
	public String imsi;
	public String lid;
	public boolean secureFlag;

	public DnsRegMessage() {
		timer = new Timer(true);
	}
}
