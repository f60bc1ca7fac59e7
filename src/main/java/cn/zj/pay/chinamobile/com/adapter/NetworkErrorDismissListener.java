/*
 * Button listener for the network-error dialog that DeleteConfirmClickListener shows. It reaches
 * the adapter through two owner links and dismisses whatever errorDialog the adapter currently
 * holds.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.view.View;

final class NetworkErrorDismissListener implements View.OnClickListener {
	
	final DeleteConfirmClickListener owner;

	NetworkErrorDismissListener(final DeleteConfirmClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.owner.adapter.errorDialog.dialog.dismiss();
	}
}
