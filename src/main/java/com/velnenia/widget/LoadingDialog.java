/*
 * Dialog styled by loading_dialog whose outside touches do not dismiss it.
 */
package com.velnenia.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.example.businesshall.R;

public final class LoadingDialog extends AlertDialog
{
	public LoadingDialog(Context context)
	{
		super(context, R.style.loading_dialog);
		setCanceledOnTouchOutside(false);
	}
}
