package com.mellario.net;

/**
 * A failed network or data task. Codes: 100 data error, 101 no network, 102 I/O failure, an HTTP
 * status, or a result code of the server.
 */
public class TaskException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int code;

	public TaskException(int code) {
		super(String.valueOf(code));
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
