/*
 * Runnable that makes the floating window update its balance view each time it runs.
 */
package com.velnenia.widget;

final class RefreshRunnable implements Runnable {
	final FloatWindowView mTarget;

	RefreshRunnable(FloatWindowView floatWindowView) {
		mTarget = floatWindowView;
	}

	public void run() {
		mTarget.updateBalanceView();
	}
}
