package com.velnenia.activity;

import android.view.View;

/**
 * Forwards every click to the activity's static onClicked handler.
 */
final class SafeNumDelayClickListener
  implements View.OnClickListener
{
  final SafeNumDelayActivity activity;

  SafeNumDelayClickListener(SafeNumDelayActivity paramSafeNumDelayActivity)
  {
    this.activity = paramSafeNumDelayActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    SafeNumDelayActivity.onClicked(this.activity, paramView);
  }
}
