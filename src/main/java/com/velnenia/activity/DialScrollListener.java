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

  @Override
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    switch (paramInt)
    {
    // 1 is touch scroll and 2 is fling; idle (0) leaves the keyboard as it is.
    case 1:
      this.activity.hideDialPanels();
      break;
    case 2:
      this.activity.hideDialPanels();
      break;
    default:
      break;
    }
  }
}
