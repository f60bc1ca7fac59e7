/*
 * Mirror of the auto-login rule: unchecking remember-password also unchecks auto-login. The click
 * is then reported to two analytics trackers.
 */
package com.velnenia.activity;

import android.widget.CompoundButton;

import com.chinaMobile.MobileAgent;
import probe.agent.Analytics;

final class RememberPassCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final NewLoginActivity activity;

    RememberPassCheckListener(NewLoginActivity newLoginActivity) {
        super();
        activity = newLoginActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // If AutoLoginCheckListener is registered on that box, it fires with isChecked false. It
        // then leaves this box alone, so the two listeners do not bounce.
        if (!isChecked && activity.autoLoginCheck.isChecked())
            activity.autoLoginCheck.setChecked(false);
        Analytics.onEvent(activity, "cb_remember_pass", "click");
        // An exception from the second tracker is only printed, and the checkbox changes above
        // remain.
        try
        {
            MobileAgent.onEvent(activity.context, "cb_remember_pass");
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
