package com.cmcc.aoe.socket;

/**
 * What the receiver thread reports to its socket client.
 */
interface SocketCallback {
	void onDisconnected();

	void onReceive(byte[] data);
}
