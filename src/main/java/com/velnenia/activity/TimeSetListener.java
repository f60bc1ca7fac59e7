package com.velnenia.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.custom.view.MyTextView;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final AutoActivity activity;

	TimeSetListener(AutoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeSet(TimePicker timepicker, int hourOfDay, int minute) {
		// Ignored unless the open-time picker is the one shown; the text is hour and minute, each
		// passed through padTwoDigits.
		if (activity.openPickerShown) {
			MyTextView mytextview = activity.autoOpenTimeText;
			StringBuilder stringbuilder = (new StringBuilder())
					.append(AutoActivity.padTwoDigits(hourOfDay)).append(":");
			mytextview.setText(stringbuilder.append(AutoActivity.padTwoDigits(minute)).toString());
			activity.handleTimeSelected("3");
			activity.refreshTimeLayouts();
		}
	}
}
