package com.cmcc.aoe.timer;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * A timer that tells its listener after interval (in its unit), once or repeatedly.
 */
public final class AoeTimer {
	public long interval;
	private final TimeoutListener listener;
	private final TimeUnit unit;
	private final boolean repeat;
	private Timer timer;

	public AoeTimer(TimeoutListener listener, long interval, TimeUnit unit, boolean repeat, Context context) {
		this.listener = listener;
		this.interval = interval;
		this.unit = unit;
		this.repeat = repeat;
	}

	public final synchronized void start() {
		stop();
		long millis = Math.max(unit.toMillis(interval), 1L);
		timer = new Timer("AoeTimer", true);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				listener.onTimeout(AoeTimer.this);
			}
		};
		if (repeat) {
			timer.schedule(task, millis, millis);
		} else {
			timer.schedule(task, millis);
		}
	}

	public final synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
