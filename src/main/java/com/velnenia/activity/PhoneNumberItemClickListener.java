/*
 * Copies the clicked number into the activity's input, marks the row selected, and closes the
 * number dialog 100 ms later through DismissDialogRunnable2.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;

import com.example.businesshall.R;

import java.util.ArrayList;

/**
 * 号码列表点击监听器
 * 
 */
class PhoneNumberItemClickListener implements View.OnClickListener {
	/** 号码在列表中的位置 */
	private final int position;
	/** 要输入的号码 */
	private final ArrayList phoneNumbers;
	final VirtualNewActivity activity;

	PhoneNumberItemClickListener(VirtualNewActivity activity,
			ArrayList phoneNumbers, int position) {
		this.activity = activity;
		this.phoneNumbers = phoneNumbers;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ImageView iv = (ImageView) v.findViewById(R.id.iv_state);
		iv.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
		// The list is raw; a non-String entry throws ClassCastException.
		String phoneNumber = (String) this.phoneNumbers.get(this.position);
		// Example: "+86 138 0000 0000" loses the prefix, is trimmed, then has its spaces removed,
		// giving "13800000000".
		if (phoneNumber.startsWith("+86")) {
			phoneNumber = phoneNumber.substring(3);
		}
		activity.numberInput.setText(phoneNumber.trim().replace(" ", ""));
		// Puts the cursor after the inserted number.
		activity.numberInput
				.setSelection(activity.numberInput.getText().toString().length());

		activity.handler
				.postDelayed(new DismissDialogRunnable2(this), 100);
	}
}
