/*
 * Dialog in the update_dialog style whose content layout id comes from the caller and is set in
 * onCreate.
 */
package com.velnenia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.example.businesshall.R;

/**
 * 升级Dialog
 */
public final class UpdateDialog extends Dialog
{
	private int layoutResId = 0;

	/** 是否支持Back键 */
	private boolean backEnabled = true;

	public UpdateDialog(Context context, int layoutResId)
	{
		super(context, R.style.update_dialog);
		this.layoutResId = layoutResId;
	}

	/** 支持Back键时才响应返回 */
	@Override
	public final void onBackPressed()
	{
		// With backEnabled false, back is swallowed and the dialog stays open.
		if (backEnabled)
			super.onBackPressed();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(layoutResId);
		// Once created, the dialog can be cancelled by an outside touch as well as by back.
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}
}
