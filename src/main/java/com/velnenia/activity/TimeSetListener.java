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
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Ignored unless the open-time picker is the one shown; the text is hour and minute, each
		// passed through twoDigits.
		if (activity.openPickerShown) {
			MyTextView timeText = activity.autoOpenTimeText;
			StringBuilder text = (new StringBuilder())
					.append(AutoActivity.twoDigits(hourOfDay)).append(":");
			timeText.setText(text.append(AutoActivity.twoDigits(minute)).toString());
			activity.submitApply("3", true);
			activity.refreshTimeLayouts();
		}
	}
}
