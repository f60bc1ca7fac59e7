/*
 * Click listener that dismisses the order screen's confirm dialog. It reads the dialog field at
 * click time, so it acts on whichever dialog is stored at that moment.
 */
package com.chinamobile.flow.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissDialogListener implements OnClickListener {
	final FlowOrderActivity activity;

	DismissDialogListener(FlowOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.dialog.dismiss();
	}
}
