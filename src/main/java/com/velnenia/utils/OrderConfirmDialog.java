package com.velnenia.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.activity.Choice4gActivity;
import com.velnenia.model.Choose4gZuZhuang;
import com.example.businesshall.R;

/**
 * Confirms a 4G plan put together from packages: the chosen packages with their fees and the
 * total. Of its four button rows only the one for the combination shows (1 voice and data, 2 with
 * SMS, 3 with MMS, 4 with both); every view goes to the listener, which tells them apart by id.
 */
public class OrderConfirmDialog extends Dialog implements View.OnClickListener {

	public interface ConfirmListener {
		void onConfirm(View view);
	}

	private final ConfirmListener listener;
	private final Choose4gZuZhuang combo;

	public OrderConfirmDialog(Choice4gActivity activity, ConfirmListener listener, Choose4gZuZhuang combo) {
		super(activity, R.style.update_dialog);
		this.listener = listener;
		this.combo = combo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_confirm_dialog);
		boolean sms = picked(combo.getProductname3());
		boolean mms = picked(combo.getProductname4());
		StringBuilder text = new StringBuilder();
		text.append(combo.getProductname1()).append("  ").append(combo.getFee1()).append("元\n");
		text.append(combo.getProductname2()).append("  ").append(combo.getFee2()).append("元");
		if (sms) {
			text.append('\n').append(combo.getProductname3()).append("  ").append(combo.getFee3()).append("元");
		}
		if (mms) {
			text.append('\n').append(combo.getProductname4()).append("  ").append(combo.getFee4()).append("元");
		}
		((TextView) findViewById(R.id.tv_order_products)).setText(text);
		((TextView) findViewById(R.id.tv_order_total)).setText("合计：" + combo.getFee() + "元/月");
		int row = sms && mms ? 4 : mms ? 3 : sms ? 2 : 1;
		int[] rows = { R.id.ly_order_buttons1, R.id.ly_order_buttons2, R.id.ly_order_buttons3, R.id.ly_order_buttons4 };
		for (int i = 0; i < rows.length; i++) {
			((LinearLayout) findViewById(rows[i])).setVisibility(i + 1 == row ? View.VISIBLE : View.GONE);
		}
		int[] ids = { R.id.btn_left1, R.id.btn_right1, R.id.btn_left2, R.id.btn_right2, R.id.btn_left3,
				R.id.btn_right3, R.id.btn_left4, R.id.btn_right4 };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		((ImageView) findViewById(R.id.iv_cancel)).setOnClickListener(this);
	}

	private static boolean picked(String name) {
		return name != null && name.length() > 0;
	}

	@Override
	public void onClick(View view) {
		listener.onConfirm(view);
	}
}
