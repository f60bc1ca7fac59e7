package com.cmcc.aoe.event;

/**
 * Result of a push state message, for the service; stateText is "(appid,YES);(appid,NO)".
 */
public final class PushStateRsp extends AoeEvent {
	public int errorCode;
	public String stateText;
}
