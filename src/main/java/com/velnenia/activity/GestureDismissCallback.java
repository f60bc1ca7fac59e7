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

	GestureDismissCallback(CheckGestureSecurityActivity paramCheckGestureSecurityActivity,
			ConfirmDialog paramConfirmDialog) {
		super();
		activity = paramCheckGestureSecurityActivity;
		dialog = paramConfirmDialog;
	}

	@Override
	public final void onConfirm() {
		activity.sendProtectRequest();
		dialog.dismiss();
	}
}
