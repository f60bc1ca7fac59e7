package com.cmcc.aoe.message;

import java.util.Timer;

/**
 * A message of the AOI protocol: a frame of version (3 bytes), type (1 byte), sequence number
 * (4 bytes), body length (4 bytes) and body.
 */
public class AoeMessage {
	/** the frame type */
	public int msgType;
	/** the sequence number (MSEQ) that a response repeats */
	public int msgSeq;
	/** for a received message: 200 if it is well formed, else the result code sent back */
	public int errorCode;
	/** runs the timeout of a request until its response comes */
	public Timer timer;
}
