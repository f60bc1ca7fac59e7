package com.cmcc.aoe.message;

/**
 * Data that an app posts to the AOI server (frame type 7).
 */
public final class PostMessage extends BaseMessage {
	public String appId;
	public String dstAppId;
	public String dstName;
	public String encoding;
	public byte[] content;
}
