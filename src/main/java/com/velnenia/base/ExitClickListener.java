package com.velnenia.base;

import android.content.Context;
import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	private final Context context;

	ExitClickListener(Context context) {
		this.context = context;
	}

	/**
	 * Any button dismisses the dialog and restarts the app; the button index is ignored.
	 */
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		ActivityStack.getInstance().restartApp(this.context);
	}
}
