package com.cmcc.aoe.message;

/**
 * The AOI server's answer to a registration (frame type 2).
 */
public final class AppRegResponse extends BaseMessage {
	/** "(appid,token);(appid,token)" */
	public String tokenList;
	/** the app ids of the registration that it answers */
	public String appIds;
	/** the heartbeat interval in seconds */
	public String heartbeatText;
}
