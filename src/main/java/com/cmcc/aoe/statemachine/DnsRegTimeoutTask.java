package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.common.AoeConfig;
import com.cmcc.aoe.log.AoeLogger;
import com.cmcc.aoe.message.DnsRegMessage;

import java.util.TimerTask;

/** A task that is performed when Dns register request execution period 
 *    has elapsed.
 */
final class DnsRegTimeoutTask extends TimerTask {
    /** The enclosing instance of DnsRegTimeoutTask. */  
    final AoeStateMachine session;
    
    private final DnsRegMessage dnsRequest;
    /** 
     * Constructor of DnsRegTimeoutTask.
     * @param session the session manager
     * @param dnsRequest register dns request message   
     */    
    DnsRegTimeoutTask(final AoeStateMachine session, final DnsRegMessage dnsRequest) {
        super();
        this.session = session;
        this.dnsRequest = dnsRequest;
    }
    /**
    * @see java.util.TimerTask#run().
    */
    @Override
    public void run() {
        AoeLogger.error("AOE", "REG DNS TIME OUT");
        AoeStateMachine.onTimeout(this.dnsRequest);
        // Below three sent registrations, a timeout just connects again. On the third, the task
        // cancels its own timeout, resets the counters, sets status 0, stops the socket and leaves
        // the retry to the re-registration timer.
        if (this.session.dnsRegSent < 3) {
            // Connects to the DNS service host on port 6503.
            this.session.connectSocket(AoeConfig.dnsHost, AoeConfig.dnsPort);
        } else {
            this.dnsRequest.timer.cancel();
            this.session.resetCounters();
            this.session.connStatus.setState(0);
            this.session.socketClient.disconnect(true);
            this.session.startReRegDnsTimer();
        }
    }
}
