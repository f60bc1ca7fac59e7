/*
 * Click handler for a hall's phone button: it opens a ConfirmDialog2 showing the hall's number
 * with a "呼叫" button, and HallCallDialogListener places the call once the user confirms.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.model.HallInfos;
import com.velnenia.widget.ConfirmDialog2;

final class HallCallButtonListener implements View.OnClickListener {
    
    final LocationActivity activity;

    private final HallInfos.HallInfo info;

    HallCallButtonListener(LocationActivity activity, HallInfos.HallInfo info) {
        this.activity = activity;
        this.info = info;
    }
    
    @Override
    public void onClick(View view) {
        final ConfirmDialog2 dialog = new ConfirmDialog2(activity, info.getTelnumber() + "");
        dialog.mListener = new HallCallDialogListener(this, info, dialog);
        dialog.mButtonText = "呼叫";
        dialog.show();
    }
}
