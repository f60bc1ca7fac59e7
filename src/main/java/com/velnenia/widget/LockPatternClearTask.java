/*
 * Runnable that clears a LockPatternView's drawn pattern, so the clear can be posted.
 */
package com.velnenia.widget;

final class LockPatternClearTask implements Runnable
{
	final LockPatternView patternView;

	LockPatternClearTask(LockPatternView patternView)
	{
		this.patternView = patternView;
	}

	@Override
	public final void run()
	{
		patternView.clearPattern();
	}
}
