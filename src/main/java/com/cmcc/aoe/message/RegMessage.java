package com.cmcc.aoe.message;

import java.util.Timer;

/**
 * Registration of apps at the AOI server (frame type 1).
 */
public final class RegMessage extends BaseMessage {
	/** the event that asked for it, which decides where the response goes */
	public int eventType;
	/** a SIM card is present: the IMSI is sent */
	public boolean secure;
	/** the user id (LID) */
	public String password;
	public String nonce;
	public String apnName;
	/** the app ids to register, "+" or "-" in front, "," after each */
	public String appIds;
	public String imsi;
	/** more header lines, each ending in CRLF */
	public String extraHeaders = "";

	public RegMessage() {
		timer = new Timer(true);
	}
}
