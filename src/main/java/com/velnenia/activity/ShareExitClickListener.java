/*
 * Leaves the share screen. It unregisters from wxApi, opens NewMainActivity only when backToMain
 * is set, and finishes the activity either way.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;

import com.velnenia.enterance.NewMainActivity;

final class ShareExitClickListener
  implements View.OnClickListener
{
  final ShareActivity activity;

  ShareExitClickListener(ShareActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.wxApi.unregisterApp();
    if (this.activity.backToMain)
    {
      Intent intent = new Intent(this.activity, NewMainActivity.class);
      this.activity.startActivity(intent);
    }
    this.activity.finish();
  }
}
