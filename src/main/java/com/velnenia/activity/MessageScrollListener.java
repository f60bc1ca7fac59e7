/*
 * Turns scroll positions of the message screen's MyScrollView into handler messages with what set
 * to 1. Above half the screen height arg1 is 2 and sent at once; below it arg1 is 1 and sent after
 * 150 ms.
 */
package com.velnenia.activity;

import android.os.Message;
import android.util.DisplayMetrics;

import com.velnenia.widget.MyScrollView;

final class MessageScrollListener
  implements MyScrollView.ScrollListener
{
  final SafeNumMessageActivity activity;

  MessageScrollListener(SafeNumMessageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onScrollChanged(int scrollY)
  {
    Message message = new Message();
    message.what = 1;
    DisplayMetrics metrics = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int screenHeight = metrics.heightPixels;
    if (scrollY < screenHeight / 2)
    {
      message.arg1 = 2;
      this.activity.handler.sendMessage(message);
    }
    // A scrollY of exactly half the height sends nothing. On a 1920-pixel display, 960 is skipped,
    // 959 sends arg1 2 and 961 sends arg1 1.
    if (scrollY > screenHeight / 2)
    {
      message.arg1 = 1;
      this.activity.handler.sendMessageDelayed(message, 150L);
    }
  }
}
