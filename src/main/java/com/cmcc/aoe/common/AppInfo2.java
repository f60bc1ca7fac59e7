package com.cmcc.aoe.common;

/**
 * A registered app with its push state, as the push state table of the DB keeps it.
 */
public final class AppInfo2 {
	public static final int STATE_OFF = 0;
	public static final int STATE_ON = 1;
	/** status of an app that is installed but has not registered yet */
	public static final int STATE_INSTALLED = 2;

	public String appId;
	public String packageName;
	/** STATE_ON when the app wants pushes */
	public int pushState = STATE_ON;
	/** STATE_ON when the server has confirmed pushState */
	public int syncState = STATE_OFF;
	public int status;

	/**
	 * The state a push state response names: "YES" or "1" is on, anything else off.
	 */
	public static int toState(String text) {
		if (text != null && (text.trim().equalsIgnoreCase("YES") || text.trim().equals("1"))) {
			return STATE_ON;
		}
		return STATE_OFF;
	}
}
