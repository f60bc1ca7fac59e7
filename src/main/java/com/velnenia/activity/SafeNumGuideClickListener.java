/*
 * Ends the guide screen on click, comparing guideType without regard to case. appguide stores its
 * flag and opens NewMainActivity; safenumguide stores its own flag and returns RESULT_OK to the
 * caller.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.PrefsHelper;

final class SafeNumGuideClickListener
  implements View.OnClickListener
{
  final SafeNumGuideActivity activity;

  SafeNumGuideClickListener(SafeNumGuideActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Any other guideType, including null, makes the click do nothing and leaves the guide on
    // screen.
    if ("appguide".equalsIgnoreCase(this.activity.guideType))
    {
      PrefsHelper.putString(this.activity, "sp", "guide", "guide");
      Intent intent = new Intent(this.activity, NewMainActivity.class);
      this.activity.startActivity(intent);
      this.activity.finish();
    }
    else if ("safenumguide".equalsIgnoreCase(this.activity.guideType))
    {
      PrefsHelper.putString(this.activity, "sp", "safenumguide", "safenumguide");
      this.activity.setResult(Activity.RESULT_OK);
      this.activity.finish();
    }
  }
}
