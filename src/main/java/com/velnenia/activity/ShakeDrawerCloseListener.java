/*
 * Runs when the shake report drawer closes. The handle gets the up dragger drawable, and the title
 * bar slides into place over 200 ms from one full height above.
 */
package com.velnenia.activity;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SlidingDrawer;

import com.example.businesshall.R;

final class ShakeDrawerCloseListener
  implements SlidingDrawer.OnDrawerCloseListener
{
  final ShakeActivity activity;

  ShakeDrawerCloseListener(ShakeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDrawerClosed()
  {
    this.activity.handleButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.shake_report_dragger_up));
    // Y moves from -1 to 0 of the bar's own height. Since it ends at 0, no fill-after is needed to
    // keep the final position.
    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
    animation.setDuration(200L);
    animation.setFillAfter(false);
    this.activity.titleBar.startAnimation(animation);
  }
}
