/*
 * Reacts only to scroll state changes. A finger drag or a fling calls hideDialPanels on the dial
 * activity, and other states do nothing.
 */
package com.velnenia.activity;

import android.widget.AbsListView;

/**
 * Closes the dial keypad (the screen's own keyboard) once the list starts moving.
 */
final class DialScrollListener
  implements AbsListView.OnScrollListener
{
  final SafeNumDialActivity activity;

  DialScrollListener(SafeNumDialActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Position updates during a scroll are ignored; only the state callback below reacts.
   */
  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    switch (scrollState)
    {
    case SCROLL_STATE_TOUCH_SCROLL:
      this.activity.hideDialPanels();
      break;
    case SCROLL_STATE_FLING:
      this.activity.hideDialPanels();
      break;
    // SCROLL_STATE_IDLE falls here, so the panels keep whatever state they had when scrolling
    // stops.
    default:
      break;
    }
  }
}
