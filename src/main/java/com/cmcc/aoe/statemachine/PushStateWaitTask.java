package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.handler.NetworkUtils;
import com.cmcc.aoe.log.AoeLogger;
import com.cmcc.aoe.message.PushStateMessage;

import java.util.TimerTask;

/**
 * A push state message waited in the waiting queue for 10 s without a connection.
 */
final class PushStateWaitTask extends TimerTask {
	final AoeStateMachine session;
	private final PushStateMessage message;

	PushStateWaitTask(AoeStateMachine session, PushStateMessage message) {
		super();
		this.session = session;
		this.message = message;
	}

	@Override
	public final void run() {
		if (NetworkUtils.isNetworkConnected(this.session.context)) {
			AoeLogger.error("AOE", "PUSH STATE MESSAGE ERROR( WAITING QUEUE ) -6 AOE_ERROR_TIME_OUT APPID = "
					+ this.message.appId + " MSEQ = " + this.message.msgSeq);
			session.sendPushStateErrorToService(this.message, -6);
			session.sendStaTypeMessage();
		} else {
			session.sendPushStateErrorToService(this.message, -3);
		}
		AoeStateMachine.removeMsgFromWaitingQueue(this.message);
	}
}
