package com.cmcc.aoe.common;

/**
 * A registered app as the app list of the DB keeps it.
 */
public final class AppInfo {
	public String appId;
	public String imageId;
	public String token;
	/** true when the app is no longer installed */
	public boolean removed;
}
