/*
 * Handles the update dialog's buttons: the later button closes the dialog and sends the capture
 * activity back, the now button only closes it, and other views are ignored.
 */
package com.zbar.lib;

import android.view.View;

import com.velnenia.utils.UpdateDialog;
import com.example.businesshall.R;

final class UpdateDialogClickListener
  implements UpdateDialog.ButtonListener
{
  final CaptureActivity activity;
  
  UpdateDialogClickListener(CaptureActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick3(View view)
  {
    switch (view.getId())
    {
    case R.id.btn_update_later: 
      this.activity.updateDialog.dismiss();
      this.activity.goBack();
      return;
    case R.id.btn_update_now: 
      this.activity.updateDialog.dismiss();
      return;
    default: 
      return;
    }
  }
}
