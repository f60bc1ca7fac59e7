package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;

import com.example.businesshall.R;

import java.util.ArrayList;

/**
 * Fills phoneEdit with the chosen contact, puts the cursor at its end, requeries the offer and
 * closes the dialog 100 ms later.
 */
final class OptionClickListener implements View.OnClickListener {
	final PaymentActivity activity;
	private final ArrayList contacts;
	private final int position;

	OptionClickListener(PaymentActivity activity, ArrayList contacts, int position) {
		this.activity = activity;
		this.contacts = contacts;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		((ImageView) view.findViewById(R.id.iv_state))
				.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
		String selected = (String) this.contacts.get(this.position);
		activity.phoneEdit.setText(selected);
		activity.phoneEdit.setSelection(activity.phoneEdit.getText().toString()
				.length());
		// The query uses the last entry in previousInputs, not the chosen contact; an empty
		// history skips it.
		if (activity.previousInputs.size() > 0) {
			String lastInput = activity.previousInputs.get(activity.previousInputs
					.size() - 1);
			activity.queryRechargeOffer(lastInput);
		}
		PaymentActivity.handler.postDelayed(new DismissDialogRunnable(this), 100L);
	}
}
