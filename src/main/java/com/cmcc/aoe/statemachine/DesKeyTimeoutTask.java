package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.event.AoeEvent;
import com.cmcc.aoe.log.AoeLogger;
import com.cmcc.aoe.message.DesKeyRequest;

import java.util.TimerTask;

/**
 * The key request got no answer in 10 s: it leaves the sending queue and is sent again.
 */
final class DesKeyTimeoutTask extends TimerTask {
	final AoeStateMachine session;
	private final DesKeyRequest request;

	DesKeyTimeoutTask(AoeStateMachine session, DesKeyRequest request) {
		super();
		this.session = session;
		this.request = request;
	}

	@Override
	public final void run() {
		AoeLogger.error("AOE", "REQUEST DES KEY TIME OUT, count: " + this.session.sslRspCount);
		AoeStateMachine.onTimeout(this.request);
		AoeEvent event = new AoeEvent();
		event.eventType = 13;
		this.session.addEventQueue(event);
	}
}
