package com.velnenia.activity;

final class DismissDialogRunnable implements Runnable {
	final OptionClickListener listener;

	DismissDialogRunnable(OptionClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		// The dialog may already be gone or closed by then; these checks make the call a no-op.
		if (this.listener.activity.selectDialog != null
				&& this.listener.activity.selectDialog.isShowing()) {
			this.listener.activity.selectDialog.dismiss();
		}
	}
}
