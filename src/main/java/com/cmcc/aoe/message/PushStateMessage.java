package com.cmcc.aoe.message;

/**
 * The push states of apps, sent to the AOI server (frame type 11).
 */
public final class PushStateMessage extends BaseMessage {
	public String appId;
	/** "(appid,YES);(appid,NO)" */
	public String stateText;
}
