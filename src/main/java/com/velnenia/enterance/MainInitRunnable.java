package com.velnenia.enterance;

/**
 * Wraps the call to NewMainActivity.startDelayedLoads for one activity so it can run as a Runnable.
 */
final class MainInitRunnable implements Runnable {
	final NewMainActivity mainActivity;

	MainInitRunnable(NewMainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public final void run() {
		NewMainActivity.startDelayedLoads(mainActivity);
	}
}
