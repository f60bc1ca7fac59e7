/*
 * Timer task whose one action, when it fires, is to restart registration by calling the session's
 * regToDNS.
 */
package com.cmcc.aoe.statemachine;

import java.util.TimerTask;

final class ReconnectTask extends TimerTask {

    final AoeStateMachine session;

    ReconnectTask(final AoeStateMachine session) {
        super();
        this.session = session;
    }

    /**
    * @see java.util.TimerTask#run().
    */
    @Override
    public void run() {
        this.session.regToDNS();
    }
}
