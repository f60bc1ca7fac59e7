/*
 * Timer task that fails a post message left too long in the waiting queue. It reports -6 and sends
 * a status message when the network is connected, or reports -3 when it is not. In both cases it
 * then removes the message from the waiting queue.
 */
package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.handler.NetworkUtils;
import com.cmcc.aoe.log.AoeLogger;
import com.cmcc.aoe.message.PostMessage;

import java.util.TimerTask;

final class PostQueueErrorTask extends TimerTask {
	final AoeStateMachine session;
	private final PostMessage message;

	PostQueueErrorTask(AoeStateMachine session, PostMessage message) {
		super();
		this.session = session;
		this.message = message;
	}

	public final void run() {
		if (NetworkUtils.isNetworkConnected(this.session.context)) {
			AoeLogger.error("AOE", "POST MESSAGE ERROR( WAITING QUEUE ) -6 AOE_ERROR_TIME_OUT APPID = "
					+ this.message.dstAppId + " MSEQ = " + this.message.msgSeq);
			session.sendPostErrorToService(this.message, -6);
			session.sendStaTypeMessage();
		} else {
			AoeLogger.error("AOE", "POST MESSAGE ERROR( WAITING QUEUE) -3AOE_ERROR_NO_NETWORK APPID = "
					+ this.message.dstAppId + " MSEQ = " + this.message.msgSeq);
			session.sendPostErrorToService(this.message, -3);
		}

		AoeStateMachine.removeMsgFromWaitingQueue(this.message);
	}
}
