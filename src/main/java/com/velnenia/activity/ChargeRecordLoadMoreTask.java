package com.velnenia.activity;

/**
 * Reads loadMoreView when run, not when posted, so it sees the current view.
 */
final class ChargeRecordLoadMoreTask implements Runnable {
	final ChargeRecordActivity activity;

	ChargeRecordLoadMoreTask(ChargeRecordActivity paramChargeRecordActivity) {
		super();
		activity = paramChargeRecordActivity;
	}

	@Override
	public final void run() {
		activity.loadMore(activity.loadMoreView);
	}
}
