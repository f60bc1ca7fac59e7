package com.velnenia.widget;

/**
 * Clears the view's drawn pattern when run and holds the view until then.
 */
final class LockPatternClearTask implements Runnable
{
	final LockPatternView patternView;

	LockPatternClearTask(LockPatternView paramLockPatternView)
	{
		patternView = paramLockPatternView;
	}

	@Override
	public final void run()
	{
		patternView.clearPattern();
	}
}
