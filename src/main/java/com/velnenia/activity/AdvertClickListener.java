/*
 * Click handler that leaves the logo screen for NewMainActivity by calling skipPage with true and
 * no extra data, using the slide-right-in and slide-left-out animations.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.enterance.NewMainActivity;
import com.example.businesshall.R;

final class AdvertClickListener implements View.OnClickListener {

    final H5LogoActivity activity;

    AdvertClickListener(H5LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
