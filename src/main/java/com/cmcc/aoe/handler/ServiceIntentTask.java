/*
 * Wraps a PushManager and an Intent in a TimerTask so that a Timer can later hand that intent to
 * startAoeService on the timer's thread.
 */
package com.cmcc.aoe.handler;

import android.content.Intent;

import java.util.TimerTask;

public final class ServiceIntentTask extends TimerTask {
	final PushManager manager;
	private final Intent intent;
    public ServiceIntentTask(PushManager manager, Intent intent)
    {
    	this.manager = manager;
    	this.intent = intent;
    }

	@Override
	public final void run() {
		manager.startAoeService(this.intent);
	}
}
