package com.cmcc.aoe.common;

/**
 * Result of an upload: the HTTP status code.
 */
public final class BaseResponse2 {
	public int errorCode;
}
