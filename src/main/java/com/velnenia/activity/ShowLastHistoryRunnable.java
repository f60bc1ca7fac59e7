package com.velnenia.activity;

final class ShowLastHistoryRunnable implements Runnable {
	final PaymentActivity activity;

	ShowLastHistoryRunnable(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Queries only the most recent input; an empty history does nothing.
		if (this.activity.previousInputs.size() > 0) {
			String previousInput = this.activity.previousInputs
					.get(this.activity.previousInputs.size() - 1);
			this.activity.queryRechargeOffer(previousInput);
		}
	}
}
