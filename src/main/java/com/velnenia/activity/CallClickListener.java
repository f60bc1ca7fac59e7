/*
 * Click handler for a hall's phone button on the map's detail page. It opens a ConfirmDialog2
 * showing the number, and CallConfirmListener places the call once the user confirms.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.widget.ConfirmDialog2;

final class CallClickListener implements View.OnClickListener
{
	final LocationMarkerClickListener	parent;
	private final String				phone;

	CallClickListener(final LocationMarkerClickListener parent, final String phone)
	{
		this.parent = parent;
		this.phone = phone;
	}

	@Override
	public final void onClick(final View v)
	{
		// The dialog's message is the bare phone number; concatenating with "" turns a null number
		// into the text "null".
		final ConfirmDialog2 confirmDialog = new ConfirmDialog2(parent.activity, "" + phone);

		confirmDialog.mListener = new CallConfirmListener(this, phone, confirmDialog);
		confirmDialog.mButtonText = "呼叫";
		confirmDialog.show();
	}
}
