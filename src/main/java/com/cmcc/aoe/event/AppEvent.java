package com.cmcc.aoe.event;

import java.util.HashMap;

/**
 * An event on behalf of an app: register, unregister, post or push state.
 */
public final class AppEvent extends AoeEvent {
	/** the app id, for register/unregister with a "+" or "-" in front; a list ends each id with "," */
	public String appId;
	/** the data to post */
	public byte[] postData;
	/** app id to push state ("1" on, else off) */
	public HashMap pushStateMap;
}
