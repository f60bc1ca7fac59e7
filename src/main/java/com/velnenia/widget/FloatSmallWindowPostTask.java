/*
 * Runnable that FloatSmallWindow posts 100 ms after hiding its windows when there is no login.
 */
package com.velnenia.widget;

final class FloatSmallWindowPostTask implements Runnable
{
	final FloatSmallWindow smallWindow;

	FloatSmallWindowPostTask(FloatSmallWindow smallWindow)
	{
		this.smallWindow = smallWindow;
	}

	@Override
	public final void run()
	{
	}
}
