/*
 * Shows a one-button dialog that the user cannot cancel, with a title, built from a layout looked
 * up by name through MResource. The constructor shows it and binds the title and button. Callers
 * then set the title text, size, colour or alignment and the button, and finally call dismiss. The
 * String form of setTitle also switches alignment for long titles.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

/**
 * 自定义覆盖AlertDialog(只有一个按钮)
 */
public class ZJ_CHINAMOBILE_PAY_AlertDialogOne {
	private AlertDialog ad;
	private Context context;
	private TextView titleView;
	private LinearLayout zjchinamobilepay_alert_linearlayout;
	private Button zjchinamobilepay_alert_positive;

	public ZJ_CHINAMOBILE_PAY_AlertDialogOne(Context context) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		ad.setCancelable(false);
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(MResource.getIdByName(context, "layout","zjchinamobilepay_layout_dialogone"));
        titleView = (TextView) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_title"));
        zjchinamobilepay_alert_positive=(Button) window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_alert_positive"));
        zjchinamobilepay_alert_linearlayout = (LinearLayout) window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_alert_linearlayout"));
	}
	
	//AlertDialog显示的字体大小
	public void setTitleSize(int textSize) {
		 titleView.setTextSize(textSize);
	}
	
	//字体颜色
	public void setTitleText() {
		// Applies a fixed colour to the title text; it does not change the text itself.
		titleView.setTextColor(Color.parseColor("#468CCA"));
	}

	//AlertDialog字体左对齐
	public void setTextLeft(){
		// Setting only CENTER_VERTICAL replaces any horizontal centering, so the text moves to the
		// start edge.
		titleView.setGravity(Gravity.CENTER_VERTICAL);
	}

	public void dismiss() {
		ad.dismiss();
	}

	public void setPositiveButton(String positive,
			final View.OnClickListener listener) {
		zjchinamobilepay_alert_positive.setText(positive);
		zjchinamobilepay_alert_positive.setOnClickListener(listener);
	}

	/**
	 * rid is a string resource id, resolved by TextView.setText(int).
	 */
	public void setTitle(final int rid) {
		titleView.setText(rid);
	}

	/**
	 * title文本超过14判断左对齐
	 */
	public void setTitle(String title) {
		// A null title is replaced by a fixed error text, so setText always receives a string.
		if (title == null) {
			title = "系统错";
		}
		titleView.setText(title);
		// Titles longer than 14 characters get start-aligned gravity; for example, a 20-character
		// message is aligned to the left, while a 10-character one keeps the layout's gravity.
		if (title != null && title.length() > 14) {
			titleView.setGravity(Gravity.CENTER_VERTICAL);
		}
	}
}
