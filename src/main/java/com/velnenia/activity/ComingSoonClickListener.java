/*
 * Shows a long toast saying the feature is coming soon each time the bound view is clicked;
 * nothing else changes.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.Toast;

/**
 * 敬请期待提示点击事件监听器
 * 
 */
final class ComingSoonClickListener implements View.OnClickListener {

    final ShareActivity activity;

    ComingSoonClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(activity, "敬请期待", Toast.LENGTH_LONG).show();
    }
}
