/*
 * Negative-button listener for the delete-card confirmation; it only dismisses the adapter's
 * current confirmDialog, which it reaches through the owning CardDeleteClickListener2.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.view.View;

final class CancelDismissListener implements View.OnClickListener {
	final CardDeleteClickListener2 owner;

	CancelDismissListener(final CardDeleteClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.adapter.confirmDialog.dialog.dismiss();
	}
}
