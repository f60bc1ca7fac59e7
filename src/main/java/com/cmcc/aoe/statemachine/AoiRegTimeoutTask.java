/*
 * Timer task run when an AOI registration request gets no reply in time. It reports the timeout
 * through AoeStateMachine.onTimeout. While the session's aoiRegCount is below 3, it reconnects
 * with the configured token and retry count. Otherwise it gives up: it cancels the request's
 * timer, resets the count, drops the socket, sets connection state 4, and arms a retry path chosen
 * by AoeConfig.secure.
 */
package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.common.AoeConfig;
import com.cmcc.aoe.log.AoeLogger;
import com.cmcc.aoe.message.RegMessage;
import com.cmcc.aoe.timer.AoeTimer;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 *    A task that is performed when register aoi request execution
 *    period has elapsed.
 */
final class AoiRegTimeoutTask extends TimerTask {
    /** The enclosing instance of AoiRegTimeoutTask. */  
    final AoeStateMachine session;
    
    private final RegMessage aoiRequest;
    /** 
     * Constructor of AoiRegTimeoutTask.
     * @param session  session manager
     * @param aoiRequest register aoi request message
     */    
    AoiRegTimeoutTask(final AoeStateMachine session, final RegMessage aoiRequest) {
        super();
        this.session = session;
        this.aoiRequest = aoiRequest;
    }
    /** 
     * @see java.util.TimerTask#run().
     */
    @Override
    public void run() {
        AoeLogger.error("AOE", "REG AOI TIME OUT, mSendRegAOIMsgCount: " + this.session.aoiRegCount);
        AoeStateMachine.onTimeout(this.aoiRequest);
        if (this.session.aoiRegCount < 3) {
            this.session.connectSocket(AoeConfig.token, AoeConfig.retryCount);
        } else { 
            this.aoiRequest.timer.cancel();
            // Resetting the count gives a later registration cycle its full three attempts before
            // this give-up branch runs again.
            this.session.aoiRegCount = 0;
            this.session.socketClient.disconnect(true);
            this.session.connStatus.setState(4);
            if (!AoeConfig.secure) {
                this.session.startReconnectTimer();
            } else {
              //开启data sms端的定时器
                AoeLogger.info("AOE", "START DATA SMS TIMER");
                AoeLogger.info("AOE", "mDataSMSRevFlag = " + this.session.needReconnect);
                // The data SMS timer is created once and then reused. Stopping it, setting the
                // interval and starting it again makes the 3600-second wait count from now, even
                // if it was already running.
                if (this.session.needReconnect) {
                     if (this.session.dataSmsTimer == null) {
                         this.session.dataSmsTimer = new AoeTimer(this.session, 3600L, TimeUnit.SECONDS, false, this.session.context);
                         }    
                    
                    this.session.dataSmsTimer.stop();
                    this.session.dataSmsTimer.interval = 3600L;
                    this.session.dataSmsTimer.start();
                
                }
                AoeLogger.info("AOE", "START DATA SMS TIMER END");
            }
        }
    }
}
