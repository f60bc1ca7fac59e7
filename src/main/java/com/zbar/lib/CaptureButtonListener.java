/*
 * Click handler that sends every tap on its view to the capture activity's goBack.
 */
package com.zbar.lib;

import android.view.View;

final class CaptureButtonListener
  implements View.OnClickListener
{
  final CaptureActivity activity;
  
  CaptureButtonListener(CaptureActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.goBack();
  }
}
