package com.cmcc.aoe.socket;

/**
 * What the socket client reports, on its own thread.
 */
public interface AoeEventListener {
	/** error 4096 when connected, else the failure code */
	void onConnect(String addr, int port, int type, int error);

	void onSend(byte[] data, int mseq, int error);

	void onReceive(byte[] data);

	void onDisconnected();
}
