package com.velnenia.activity;

import android.os.Message;
import android.util.DisplayMetrics;

import com.velnenia.widget.MyScrollView;

/**
 * Sends message 1 to the activity handler, with arg1 chosen by scroll position against half the
 * screen height.
 */
final class MessageScrollListener
  implements MyScrollView.ScrollListener
{
  final SafeNumMessageActivity activity;

  MessageScrollListener(SafeNumMessageActivity paramSafeNumMessageActivity)
  {
    this.activity = paramSafeNumMessageActivity;
  }

  @Override
  public final void onScrollChanged(int paramInt)
  {
    Message localMessage = new Message();
    localMessage.what = 1;
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    int i = localDisplayMetrics.heightPixels;
    // On a 1920 px screen the threshold is 960. Below it, arg1 2 is sent at once. Above it, arg1 1
    // is sent after 150 ms. Exactly 960 sends nothing.
    if (paramInt < i / 2)
    {
      localMessage.arg1 = 2;
      this.activity.handler.sendMessage(localMessage);
    }
    if (paramInt > i / 2)
    {
      localMessage.arg1 = 1;
      this.activity.handler.sendMessageDelayed(localMessage, 150L);
    }
  }
}
