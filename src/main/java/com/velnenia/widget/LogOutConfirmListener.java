/*
 * Confirm-button handler for the log-out dialog: it asks the owning view's activity to submit
 * action "3", then closes the dialog.
 */
package com.velnenia.widget;

final class LogOutConfirmListener implements ConfirmDialog.ConfirmListener {
	private final ConfirmDialog dialog;
	final SafeNumView owner;
	
	LogOutConfirmListener(SafeNumView safeNumView, ConfirmDialog confirmDialog) {
		owner = safeNumView;
		dialog = confirmDialog;
	}
	
	@Override
    public final void onConfirm() {
        owner.activity.submitAction("3");
        dialog.dismiss();
    }
}
