/*
 * Receives the time picked in a TimePickerDialog and applies it to the auto-close setting.
 */
package com.velnenia.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class AutoTimeSetListener
        implements TimePickerDialog.OnTimeSetListener
{
    final AutoActivity activity;

    AutoTimeSetListener(AutoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        // Runs only while closePickerShown is set, so a time delivered at any other moment is
        // dropped without touching the text or sending anything.
        if (this.activity.closePickerShown)
        {
            // Text is hour:minute, each formatted through twoDigits.
            this.activity.autoCloseTimeText.setText(AutoActivity.twoDigits(hourOfDay) + ":" + AutoActivity.twoDigits(minute));
            // The request is submitted after the text is set, and the time layouts are refreshed
            // afterwards.
            this.activity.submitApply("3", true);
            this.activity.refreshTimeLayouts();
        }

    }
}
