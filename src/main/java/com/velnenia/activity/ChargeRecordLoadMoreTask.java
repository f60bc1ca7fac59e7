/*
 * Runnable that, when run, asks the charge-record activity to load more records, passing it the
 * activity's own loadMoreView.
 */
package com.velnenia.activity;

final class ChargeRecordLoadMoreTask implements Runnable {
	final ChargeRecordActivity activity;

	ChargeRecordLoadMoreTask(ChargeRecordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loadMore(activity.loadMoreView);
	}
}
