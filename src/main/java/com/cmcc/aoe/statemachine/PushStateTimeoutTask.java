package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.common.AoeConfig;
import com.cmcc.aoe.handler.NetworkUtils;
import com.cmcc.aoe.log.AoeLogger;
import com.cmcc.aoe.message.PushStateMessage;

import java.util.TimerTask;

/**
 * A task that is performed when push state request execution
 * period has elapsed.
 */
final class PushStateTimeoutTask extends TimerTask {
    
    /** The message. */  
    private final PushStateMessage pushStateRequest;
    
    /** The enclosing instance of PushStateTimeoutTask. */
    final AoeStateMachine session;
    
    /** 
     * Constructor of PushStateTimeoutTask.
     * @param session  manager
     * @param pushStateRequest push state request message
     */
    PushStateTimeoutTask(final AoeStateMachine session, final PushStateMessage pushStateRequest) {
        super();
        this.session = session;      
        this.pushStateRequest = pushStateRequest;
    }
    
    /**
    * @see java.util.TimerTask#run().
    */
    @Override
    public void run() {        
        AoeLogger.error("AOE", "SEND PUSH STATE MESSAGE TIME OUT APPID = " + this.pushStateRequest.appId + " MSEQ = " + this.pushStateRequest.msgSeq);
        // The service gets error -6 for this message before the timeout is recorded, whatever the
        // connection state.
        session.sendPushStateErrorToService(this.pushStateRequest, -6);
        AoeStateMachine.onTimeout(this.pushStateRequest);
        // The connection is torn down only in state 3. In any other state the timeout only
        // produces the error report.
        if (this.session.connStatus.getState() == 3) {
            this.session.stopHeartbeatTimer();
            // With a network it reconnects now. Without one it marks the connection pending,
            // resets the counters, sets status 6 and waits for the reconnect timer.
            if (NetworkUtils.isNetworkConnected(this.session.context)) {
                this.session.connectSocket(AoeConfig.token, AoeConfig.retryCount);
            } else {
                this.session.connStatus.setConnectFlag(true);
                this.session.resetCounters();
                this.session.connStatus.setState(6);
                this.session.startReconnectTimer();
            }
        }
    }

}
