package com.cmcc.aoe.common;

/**
 * Result of a tag report.
 */
public final class RegisterResult {
	public int errorCode;
	public String appid;
}
