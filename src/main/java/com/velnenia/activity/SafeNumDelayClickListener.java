package com.velnenia.activity;

import android.view.View;

/**
 * Forwards every click on an offer tile to the activity's selectOffer.
 */
final class SafeNumDelayClickListener
  implements View.OnClickListener
{
  final SafeNumDelayActivity activity;

  SafeNumDelayClickListener(SafeNumDelayActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.selectOffer(view);
  }
}
