/*
 * Restarts the drawer arrow animation once scrolling ends. The frame set is chosen from the
 * visible flag and contentLayout's visibility: visible with the content gone plays the up-shown
 * set, and not visible with the content visible plays the down-shown set.
 */
package com.velnenia.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.velnenia.utils.LogUtils;
import com.example.businesshall.R;

final class ScrollArrowRunnable
  implements Runnable
{
  final ScoreQueryNewActivity.DrawerScrollListener host;
  private final boolean visible;

  ScrollArrowRunnable(ScoreQueryNewActivity.DrawerScrollListener host, boolean visible)
  {
    this.host = host;
    this.visible = visible;
  }

  @Override
  public final void run()
  {
    if ((this.visible) && (this.host.activity.contentLayout.getVisibility() == View.GONE))
    {
      LogUtils.verbose("onScrollEnded GONE");
      // getBackground is cast to AnimationDrawable, so this resource has to be an animation list.
      this.host.activity.arrowView.setBackgroundResource(R.anim.score_arrow_upshown);
      ((AnimationDrawable)this.host.activity.arrowView.getBackground()).start();
    }
    // This loop acts as an if. It returns when visible is true or the content is not VISIBLE, so
    // only the not-visible, content-visible case reaches the down animation.
    while ((this.visible) || (this.host.activity.contentLayout.getVisibility() != View.VISIBLE))
      return;
    LogUtils.verbose("onScrollEnded VISIBLE");
    this.host.activity.arrowView.setBackgroundResource(R.anim.score_arrow_downshown);
    ((AnimationDrawable)this.host.activity.arrowView.getBackground()).start();
  }
}
