/*
 * Timer task run when a post request gets no reply in time. It always reports error -6 to the
 * service and passes the request to AoeStateMachine.onTimeout. Only when the connection state is 3
 * does it also stop the heartbeat and recover the link.
 */
package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.common.AoeConfig;
import com.cmcc.aoe.handler.NetworkUtils;
import com.cmcc.aoe.log.AoeLogger;
import com.cmcc.aoe.message.AoeMessage;
import com.cmcc.aoe.message.PostMessage;

import java.util.TimerTask;

/**
 * A task that is performed when post request execution
 * period has elapsed.
 */
final class PostTimeoutTask extends TimerTask {
    
    /** The message. */  
    private final PostMessage postRequest;
    
    /** The enclosing instance of PostTimeoutTask. */
    final AoeStateMachine session;
    
    /** 
     * Constructor of PostTimeoutTask.
     * @param session  manager
     * @param postRequest post request message
     */
    PostTimeoutTask(final AoeStateMachine session, final PostMessage postRequest) {
        super();
        this.session = session;      
        this.postRequest = postRequest;
    }
    
    /**
    * @see java.util.TimerTask#run().
    */
    @Override
    public void run() {        
        AoeLogger.error("AOE", "SEND POST MESSAGE TIME OUT APPID = " + this.postRequest.dstAppId + " MSEQ = " + this.postRequest.msgSeq);
        session.sendPostErrorToService(this.postRequest, -6);
        AoeStateMachine.onTimeout((AoeMessage) this.postRequest);
        if (this.session.connStatus.getState() == 3) {
            this.session.stopHeartbeatTimer();
            // With a network, it reconnects at once using the configured token and retry count.
            // Without one, it sets the connect flag, resets the counters, sets state 6 and leaves
            // the retry to the reconnect timer.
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
