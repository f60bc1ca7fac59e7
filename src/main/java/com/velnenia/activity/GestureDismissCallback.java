package com.velnenia.activity;

import com.velnenia.widget.ConfirmDialog;

/**
 * On confirm, runs the activity's sendProtectRequest first, then dismisses the dialog it was built
 * with.
 */
final class GestureDismissCallback implements
		ConfirmDialog.ConfirmListener {
	final CheckGestureSecurityActivity activity;
	private final ConfirmDialog dialog;

	GestureDismissCallback(CheckGestureSecurityActivity activity,
			ConfirmDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onConfirm() {
		activity.sendProtectRequest();
		dialog.dismiss();
	}
}
