package com.cmcc.aoe.event;

/**
 * Result of a post, for the service.
 */
public final class PostResponse extends AoeEvent {
	public String appId;
	public byte[] content;
	public int errorCode;
}
