package com.cmcc.aoe.event;

/**
 * Result of an unregistration, for the service.
 */
public final class UnregisterResponse extends AoeEvent {
	public String appIds;
	public int errorCode;
}
