package com.cmcc.aoe.statemachine;

import com.cmcc.aoe.event.AoeEvent;

import java.util.TimerTask;

/** A task that is performed when keep-alive  execution
 *    period has elapsed.
 */
final class KeepAliveTask extends TimerTask {
    /** The enclosing instance of KeepAliveTask. */  
    final AoeStateMachine session;
    /** 
     * Constructor of KeepAliveTask.
     * @param session the session manager
     */    
    KeepAliveTask(final AoeStateMachine session) {
        super();
        this.session = session;
    }
    /**
    * @see java.util.TimerTask#run().
    */
    @Override
    public void run() {
        // Nothing is sent from here. Event type 7 is queued so that the keep-alive goes through
        // the same event queue as every other event.
        AoeEvent event = new AoeEvent();
        event.eventType = 7;
        this.session.addEventQueue(event);
    }
}
