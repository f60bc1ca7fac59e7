/*
 * Click handler that closes its confirm dialog first and then calls restartScan on the capture
 * activity.
 */
package com.zbar.lib;

import android.view.View;

import com.velnenia.widget.ConfirmDialog;

public final class DismissDialogClickListener
  implements View.OnClickListener
{
  final CaptureActivity activity;
  private final ConfirmDialog dialog;
  
  public DismissDialogClickListener(CaptureActivity activity, ConfirmDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
    this.activity.restartScan();
  }
}
