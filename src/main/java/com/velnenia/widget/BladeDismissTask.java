/*
 * Runnable that dismisses the BladeView's popup when run, and does nothing if no popup is set.
 */
package com.velnenia.widget;

final class BladeDismissTask implements Runnable
{
	final BladeView bladeView;

	BladeDismissTask(BladeView bladeView)
	{
		this.bladeView = bladeView;
	}

	@Override
	public final void run()
	{
		if (bladeView.popup != null)
			bladeView.popup.dismiss();
	}
}
