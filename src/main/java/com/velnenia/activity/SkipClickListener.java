/*
 * Click handler that leaves NewLogoActivity for NewMainActivity with the slide-right-in and
 * slide-left-out animations. Unlike AdvertSkipListener, it does not touch the running flag.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.enterance.NewMainActivity;
import com.example.businesshall.R;

final class SkipClickListener implements android.view.View.OnClickListener {

    final NewLogoActivity activity;

    SkipClickListener(NewLogoActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
