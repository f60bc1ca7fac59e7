/*
 * Selects the "next" option in the order dialog: it marks the next checkbox as clicked, clears the
 * now checkbox and sets successTime to "0", which FlowOrderConfirmClickListener later copies into
 * the product.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.example.businesshall.R;

final class FlowOrderNextClickListener implements View.OnClickListener {
	final FlowOrderActivity activity;
	
	FlowOrderNextClickListener(FlowOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.dialog.findViewById(R.id.next)
				.setBackgroundResource(R.drawable.checkbox_click);
		activity.dialog.findViewById(R.id.now)
				.setBackgroundResource(R.drawable.checkbox_normal);
		activity.successTime = "0";
	}
}
