package com.velnenia.activity;

import android.view.View;

final class HideViewClickListener implements View.OnClickListener {
	final PaymentActivity activity;

	HideViewClickListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// GONE, so the advert layout also stops taking space.
		this.activity.advertLayout.setVisibility(View.GONE);
	}
}
