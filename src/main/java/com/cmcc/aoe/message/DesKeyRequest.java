package com.cmcc.aoe.message;

import java.util.Timer;

/**
 * Request for the DES key over SSL (frame type 15).
 */
public final class DesKeyRequest extends BaseMessage {
	/** the user id (LID) */
	public String uid;
	public boolean hasPassword;
	/** 15 characters (the IMSI) when hasPassword */
	public String password;

	public DesKeyRequest() {
		timer = new Timer(true);
	}
}
