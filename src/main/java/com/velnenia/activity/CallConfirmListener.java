/*
 * Confirm handler that dials a hall's number directly and then closes the confirmation dialog it
 * was created for.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.net.Uri;

import com.velnenia.widget.ConfirmDialog2;

final class CallConfirmListener implements ConfirmDialog2.OnConfirmListener
{
	private final ConfirmDialog2	dialog;
	final CallClickListener			parent;
	private final String			phone;

	CallConfirmListener(final CallClickListener parent, final String phone, final ConfirmDialog2 dialog)
	{
		this.parent = parent;
		this.phone = phone;
		this.dialog = dialog;
	}

	@Override
	public final void onConfirm()
	{
		// ACTION_CALL places the call without going through the dialer screen, so the app needs
		// the Android CALL_PHONE permission for it to start.
		final Intent	intent = new Intent(Intent.ACTION_CALL, Uri.parse("" + "tel:" + phone));

		// The activity is reached through the CallClickListener and then its
		// LocationMarkerClickListener, since this listener keeps no direct reference to it.
		parent.parent.activity.startActivity(intent);

		dialog.dismiss();
	}
}
