/*
 * Opens the share activity's share dialog through its static showShareDialog.
 */
package com.velnenia.activity;

import android.view.View;

final class ShareClickListener
  implements View.OnClickListener
{
  final ShareActivity activity;

  ShareClickListener(ShareActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    ShareActivity.showShareDialog(this.activity);
  }
}
