/*
 * Dialog that shows a message with a confirm button and a cancel button. Confirm clicks go to
 * mListener through ConfirmClickListener, which leaves the dialog open, while cancel clicks
 * dismiss it. The label and visibility fields are read only in onCreate, so they take effect only
 * if set before the dialog is first shown.
 */
package com.velnenia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.businesshall.R;

/**
 * 带确认和取消按钮的提示对话框
 */
public final class ConfirmDialog2 extends Dialog {
	public interface OnConfirmListener {
		void onConfirm();
	}

	public OnConfirmListener mListener;
	public String mButtonText = "";
	private String mMessage;
	private Button mConfirmButton;
	private Button mCancelButton;;
	private TextView mHintView;
	private boolean mUseConfirmText = true;
	private boolean mHideCancel = false;

	public ConfirmDialog2(Context context, String message) {
		super(context, R.style.update_dialog);
		mMessage = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_notitle_confirm);

		mConfirmButton = (Button)findViewById(R.id.btn_queren);
		mCancelButton = (Button)findViewById(R.id.btn_quxiao);
		mHintView = (TextView)findViewById(R.id.sim_hint);
		mConfirmButton.setText(mUseConfirmText ? "确定" : "重试");
		// A non-empty mButtonText replaces whichever default label was just chosen.
		if (!"".equals(mButtonText)) {
			mConfirmButton.setText(mButtonText);
		}
		mConfirmButton.setOnClickListener(new ConfirmClickListener(this));
		// GONE rather than INVISIBLE, so the hidden cancel button takes no space in the layout.
		mCancelButton.setVisibility(mHideCancel ? View.GONE : View.VISIBLE);
		mCancelButton.setOnClickListener(new CancelClickListener(this));
		mHintView.setText(mMessage);
	}
}
