/*
 * Drives the spinning ring on the score screen. Each message with what set to 1 starts a
 * RotateAnimation of ringLayout from loadState to offset degrees around its centre. It then
 * advances both values by 10 and posts another message after timeout while loading stays true.
 */
package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

final class RotateHandler extends Handler
{
  final ScoreQueryNewActivity activity;

  RotateHandler(ScoreQueryNewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    // Any what other than 1 returns at once; case 1 falls out of the switch into the animation
    // code.
    switch (msg.what)
    {
    default:
      return;
    case 1:
    }
    this.activity.animation = new RotateAnimation(this.activity.loadState, this.activity.offset, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    this.activity.animation.setDuration(this.activity.timeout);
    this.activity.animation.setFillAfter(true);
    this.activity.ringLayout.startAnimation(this.activity.animation);
    // loadState wraps to 0 after passing 350, and offset is always loadState plus 10. The frames
    // therefore run 340 to 350, then 350 to 360, then 0 to 10.
    this.activity.loadState = (10 + this.activity.loadState);
    if (this.activity.loadState > 350)
      this.activity.loadState = 0;
    this.activity.offset = (10 + this.activity.loadState);
    // Once loading is false no message is posted. The ring stops at the end of the current
    // animation, which setFillAfter holds.
    if (this.activity.loading)
    {
      this.activity.handler.sendEmptyMessageDelayed(1, this.activity.timeout);
      return;
    }
  }
}
