/*
 * Starts AboutUsActivity from the held ShareActivity each time the bound view is clicked, passing
 * no extras with the intent.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;

/**
 * 关于我们点击事件监听器
 * 
 */
final class AboutUsClickListener implements View.OnClickListener {

    final ShareActivity activity;

    AboutUsClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent it = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(it);
    }
}
