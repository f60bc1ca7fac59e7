package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.businesshall.R;

/**
 * Tells that an order went through and what it costs a month; its confirm button (btn_queren)
 * goes to the listener.
 */
public class SuccessDialog extends Dialog implements View.OnClickListener {

	public interface SuccessConfirmListener {
		void onViewClick(View view);
	}

	private final SuccessConfirmListener listener;
	private final int totalFee;

	public SuccessDialog(Context context, SuccessConfirmListener listener, int totalFee) {
		super(context, R.style.update_dialog);
		this.listener = listener;
		this.totalFee = totalFee;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success_dialog);
		((TextView) findViewById(R.id.tv_success_fee)).setText("办理成功，月费合计" + totalFee + "元");
		findViewById(R.id.btn_queren).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		listener.onViewClick(view);
	}
}
