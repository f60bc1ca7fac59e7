package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.common.AoeConfig;
import com.cmcc.aoe.log.AoeLogger;
import com.cmcc.aoe.message.AoeMessage;

import java.util.TimerTask;

/** 
 *    A task that is performed when act message execution period
 *    has elapsed.
 */
final class ActTimeoutTask extends TimerTask {
    /** The act message that timed out. */
    private final AoeMessage message;
    /** The enclosing instance of ActTimeoutTask. */  
    final AoeStateMachine session;
    /** 
     * Constructor of ActTimeoutTask.
     * @param session the session manager
     * @param message act request message 
     */ 
    ActTimeoutTask(final AoeStateMachine session, final AoeMessage message) {
        // Keeps the session and the act message so run() can report this exact message when it
        // times out.
        super();
        this.session = session;
        this.message = message;
    }
    /**
    * @see java.util.TimerTask#run().
    */
    @Override
    public void run() {
        AoeLogger.error("AOE", "ACT TIME OUT");
        // The order matters: the timeout is reported, then the heartbeat and the socket are
        // stopped, and status 4 is set before any reconnect starts. If AoeConfig.secure is false
        // it reconnects at once, otherwise it arms the 5-day timer. sendStaTypeMessage runs on
        // both paths.
        AoeStateMachine.onTimeout(this.message);

        this.session.stopHeartbeatTimer();
        this.session.socketClient.disconnect(true);
        this.session.connStatus.setState(4);

        // 没有sim卡，重连
        if (!AoeConfig.secure) {
            AoeLogger.error("AOE", "ACT TIME OUT: SIM CARD IS NOT EXIST, RECONNECT");
            this.session.connectSocket(AoeConfig.token, AoeConfig.retryCount);
        } else { 
            // 有sim卡，定时重连
            this.session.startReconnect5DayTimer();
        }
        
        this.session.sendStaTypeMessage();
    }
}
