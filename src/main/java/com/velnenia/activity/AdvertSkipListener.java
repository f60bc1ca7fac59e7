/*
 * Skip button handler on the splash advert. It clears the activity's running flag, then opens the
 * page chosen by action: the guide-or-main flow for 1, and NewMainActivity with slide animations
 * for 2.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.enterance.NewMainActivity;
import com.example.businesshall.R;

final class AdvertSkipListener implements android.view.View.OnClickListener {

    final AdvertAnimationListener parent;
    private final int action;

    AdvertSkipListener(AdvertAnimationListener adanimationlistener, int i) {
        super();
        parent = adanimationlistener;
        action = i;
    }

    public final void onClick(View view) {
        parent.activity.running = false;
        if (action == 1)
            NewLogoActivity.showGuideOrMain(parent.activity);
        else if (action == 2)
            parent.activity.skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
