/*
 * Calls shareText on the share activity with true and its wechatText.
 */
package com.velnenia.activity;

import android.view.View;

final class ShareConfirmClickListener
  implements View.OnClickListener
{
  final ShareActivity activity;

  ShareConfirmClickListener(ShareActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.shareText(true, this.activity.wechatText);
  }
}
