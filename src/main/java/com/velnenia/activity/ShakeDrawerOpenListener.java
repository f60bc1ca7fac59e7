/*
 * Runs when the drawer opens. The handle switches to the down drawable, and the title bar slides
 * up by its own full height over 200 ms.
 */
package com.velnenia.activity;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SlidingDrawer;

import com.example.businesshall.R;

final class ShakeDrawerOpenListener
  implements SlidingDrawer.OnDrawerOpenListener
{
  final ShakeActivity activity;

  ShakeDrawerOpenListener(ShakeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDrawerOpened()
  {
    this.activity.handleButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.shake_down));
    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
    animation.setDuration(200L);
    // setFillAfter(true) keeps the bar shifted up after the animation; the close listener then
    // animates it back from -1 to 0.
    animation.setFillAfter(true);
    this.activity.titleBar.startAnimation(animation);
  }
}
