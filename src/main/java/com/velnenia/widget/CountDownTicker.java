/*
 * Ticks a CountDownButton once a second: each run lowers the remaining seconds and shows them in
 * parentheses, then posts the button's tick task for the next whole second; at zero it reports
 * finish and posts nothing more.
 */
package com.velnenia.widget;

import android.os.SystemClock;

/** 倒数计时器 */
public final class CountDownTicker implements Runnable
{
	final CountDownButton button;

	public CountDownTicker(CountDownButton button)
	{
		this.button = button;
	}

	@Override
	public final void run()
	{
		if (button.stopped) {
			return;
		}

		/** 倒数结束 */
		if (button.remainingSeconds <= 0)
		{
			if (button.listener != null)
				button.listener.onFinish();

		}else
		{
			button.remainingSeconds -= 1;
			button.setText(new StringBuilder().append("(").append(button.remainingSeconds).append(")").toString());

			/** 刷新button */
			button.invalidate();
			/** 计算下次倒数的时间 */
			long uptime = SystemClock.uptimeMillis();
			// Rounds up to the next whole second of uptime: 12345 ms gives 12345 + 655 = 13000,
			// and an exact 13000 gives 14000.
			long nextTime = uptime + (1000L - uptime % 1000L);
			/** 传递nextTime，参数让handler在指定时间执行指定任务 */
			button.handler.postAtTime(button.tickTask, nextTime);
		}
	}
}
