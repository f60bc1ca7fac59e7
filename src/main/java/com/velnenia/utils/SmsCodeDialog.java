package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.businesshall.R;
import com.velnenia.widget.CountDownButton;

/**
 * The login screen's SMS random-password dialog: a close button and a send button that asks
 * 10086 for the password by SMS and then counts down. Both clicks go to the listener.
 */
public class SmsCodeDialog extends Dialog implements View.OnClickListener {

	public interface OnSmsCodeClickListener {
		void onDialogClick(View v);
	}

	private final OnSmsCodeClickListener listener;
	public CountDownButton sendButton;

	public SmsCodeDialog(Context context, OnSmsCodeClickListener listener) {
		super(context, R.style.update_dialog);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_code_dialog);
		sendButton = (CountDownButton) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		listener.onDialogClick(v);
	}
}
