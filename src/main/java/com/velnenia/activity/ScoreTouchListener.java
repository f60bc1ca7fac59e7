/*
 * Handles touches on the score circle. A press scales the circle with mode 1; a release scales it
 * with mode 2 and reloads the data. Each is logged under the devlog tag.
 */
package com.velnenia.activity;

import android.view.MotionEvent;
import android.view.View;

import com.velnenia.utils.LogUtils;

final class ScoreTouchListener
  implements View.OnTouchListener
{
  final ScoreQueryNewActivity activity;

  ScoreTouchListener(ScoreQueryNewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    boolean handled = true;
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      ScoreQueryNewActivity.scaleCircle(this.activity, 1);
      LogUtils.debugWithTag("devlog", "ACTION_DOWN");
      break;
    case MotionEvent.ACTION_UP:
      ScoreQueryNewActivity.scaleCircle(this.activity, 2);
      this.activity.loadData();
      LogUtils.debugWithTag("devlog", "ACTION_UP");
      break;
    default:
      // Returning false for moves and all other actions leaves them to the view's own handling.
      handled = false;
      break;
    }
    return handled;
  }
}
