/*
 * Animates a VerticalProgressBar up to a target with repeated delayed messages, as started by
 * FlowMonthlyAdapter.
 */
package com.chinamobile.flow.adapter;

import android.os.Handler;
import android.os.Message;

import com.chinamobile.flow.view.VerticalProgressBar;

final class ProgressHandler extends Handler {

	private final int targetProgress;
	private final VerticalProgressBar bar;
	final FlowMonthlyAdapter adapter;

	ProgressHandler(FlowMonthlyAdapter adapter, VerticalProgressBar bar, int targetProgress) {
		this.adapter = adapter;
		this.bar = bar;
		this.targetProgress = targetProgress;
	}

	@Override public final void handleMessage(Message msg) {
		// Each step adds 3 and reschedules after 200 ms until the next step would pass the target,
		// then it clamps: target 10 from 0 goes 3, 6, 9, then 10.
		int progress = this.bar.getProgress() + 3;

		if (progress > targetProgress) {
			this.bar.setProgress(targetProgress);
			this.bar.invalidate();

		} else {
			this.bar.setProgress(progress);
			this.bar.invalidate();

			this.sendEmptyMessageDelayed(0, 200);
		}
	}

}
