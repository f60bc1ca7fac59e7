package com.mellario.net;

import com.mellario.codec.Request;

/**
 * A plain request without a decoded result, used through serialize for raw reply bodies.
 */
public class RequestBase extends Request<Object> {

	@Override
	protected Object newResult() {
		return null;
	}
}
