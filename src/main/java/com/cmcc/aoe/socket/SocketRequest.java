package com.cmcc.aoe.socket;

import java.util.HashMap;

/**
 * A request in the socket client's queue: connect, send or received data.
 */
final class SocketRequest {
	final SocketClient client;
	int eventType;
	HashMap params = new HashMap();

	SocketRequest(SocketClient client) {
		this.client = client;
	}
}
