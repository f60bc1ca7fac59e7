/*
 * Handles a tap on one entry of the number selection list. It marks the entry as selected, writes
 * the cleaned number into VirtualActivity's phone input, and schedules the dialog to close.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;

import com.example.businesshall.R;

import java.util.ArrayList;

/**
 * 号码列表项点击事件监听器
 * 
 */
final class VirtualNumberClickListener implements View.OnClickListener {

    final VirtualActivity activity;

    /**
     * A raw list of phone strings; only the entry at index is read, when the entry is clicked.
     */
    private final ArrayList phoneList;

    private final int index;

    VirtualNumberClickListener(VirtualActivity activity, ArrayList phoneList, int index) {
        this.activity = activity;
        this.phoneList = phoneList;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // Only the tapped row's state icon changes; the other rows keep theirs.
        ImageView imageView = ((ImageView) v.findViewById(R.id.iv_state));
        imageView.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
        String phone = (String) phoneList.get(index);
        // Drops the +86 country prefix, then trims and removes every space, e.g. "+86 138 0000
        // 0000" becomes "13800000000". Other separators such as dashes are kept.
        if (phone.startsWith("+86")) {
            phone = phone.substring(3);
        }
        activity.phoneInput.setText(phone.trim().replace(" ", ""));
        // Puts the cursor at the end of the number. The popup closes 100 ms later through the
        // activity's handler.
        activity.phoneInput.setSelection(activity.phoneInput.getText().toString().length());
        // 关闭弹窗
        activity.handler.postDelayed(new PopupDismissRunnable(this), 100);
    }
}
