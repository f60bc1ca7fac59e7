// Stand-in for the Weibo share SDK's exception (com.sina.weibo.sdk.exception.WeiboShareException),
// which no package registry serves: a share that the environment cannot carry out.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public WeiboShareException(String message) {
		super(message);
	}
}
