/*
 * Advances a CircleProgress task on messages with what 16: while the task is running, each message
 * adds one to its value, pushes the value to the view, stamps the tick time and calls onComplete
 * at maxProgress.
 */
package com.velnenia.widget;

import android.os.Handler;
import android.os.Message;

final class CircleProgressHandler extends Handler
{
	final CircleProgress.ProgressTask progress;

	CircleProgressHandler(CircleProgress.ProgressTask progress)
	{
		super();
		this.progress = progress;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			default:
				break;
			case 16:
			if (progress.running)
			{
				progress.progressValue = (1.0F + progress.progressValue);
				progress.circleProgress.setMainProgress((int) progress.progressValue);
				long currentTime = System.currentTimeMillis();
				progress.lastTickTime = currentTime;
				// For example, 99.0 with maxProgress 100 becomes 100.0, which triggers onComplete.
				if (progress.progressValue >= progress.circleProgress.maxProgress)
					progress.onComplete();
			}
			break;
		}
	}
}
