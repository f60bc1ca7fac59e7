/*
 * Click listener that closes MoreActivities.
 */
package com.velnenia.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
	final MoreActivities activity;

	BackClickListener(MoreActivities activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}
}
