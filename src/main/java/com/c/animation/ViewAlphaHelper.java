/*
 * Sets a view's opacity: before Honeycomb it stores the value on the view's CompatAnimation and
 * redraws only when the value changes; otherwise it calls the platform setter directly.
 */
package com.c.animation;

import android.view.View;

import com.c.animation.compat.CompatAnimation;

/**
 * Helper class for supporting {@link View#setAlpha(float)}.
 */
public final class ViewAlphaHelper {

  /**
   * @see android.view.View#setAlpha
   */
  public static void setAlpha(View view, float alpha) {
    if (CompatAnimation.PRE_HONEYCOMB) {
      CompatAnimation compatAnimation = CompatAnimation.forView(view);
      if (compatAnimation.alpha != alpha) {
        compatAnimation.alpha = alpha;
        // The view is read back through the weak reference, so a view already collected is
        // skipped.
        view = compatAnimation.view.get();
        if (view != null) {
          view.invalidate();
        }
      }

    } else {
      view.setAlpha(alpha);
    }
  }

}
