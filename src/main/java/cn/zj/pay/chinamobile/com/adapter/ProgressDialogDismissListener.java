/*
 * Click listener tied to a BoundCardUnbindTask. Its only action is to dismiss the adapter's
 * current errorDialog, which it reaches through the task's adapter field.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.view.View;

final class ProgressDialogDismissListener implements View.OnClickListener {
	final BoundCardListAdapter.BoundCardUnbindTask owner;

	ProgressDialogDismissListener(final BoundCardListAdapter.BoundCardUnbindTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.adapter.errorDialog.dialog.dismiss();
	}
}
