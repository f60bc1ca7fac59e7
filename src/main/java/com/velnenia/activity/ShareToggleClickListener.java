/*
 * Makes the same shareText call as the confirm listener, but with false instead of true.
 */
package com.velnenia.activity;

import android.view.View;

final class ShareToggleClickListener
  implements View.OnClickListener
{
  final ShareActivity activity;

  ShareToggleClickListener(ShareActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.shareText(false, this.activity.wechatText);
  }
}
