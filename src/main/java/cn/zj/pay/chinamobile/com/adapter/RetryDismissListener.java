/*
 * Click listener tied to a BoundCardUnbindTask. It only dismisses the adapter's current
 * errorDialog, reached through the task's adapter field; it starts no new task.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.view.View;

final class RetryDismissListener implements View.OnClickListener {
	final BoundCardListAdapter.BoundCardUnbindTask owner;

	RetryDismissListener(final BoundCardListAdapter.BoundCardUnbindTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.adapter.errorDialog.dialog.dismiss();
	}
}
