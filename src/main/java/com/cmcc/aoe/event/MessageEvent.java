package com.cmcc.aoe.event;

import com.cmcc.aoe.message.BaseMessage;

/**
 * Bytes received or failed to send, or a message to send.
 */
public final class MessageEvent extends AoeEvent {
	public byte[] data;
	public int dataLength;
	public BaseMessage message;
}
