/*
 * Shows a two-button dialog that the user cannot cancel, with a title, built from a layout looked
 * up by name through MResource. The constructor shows the dialog, installs the layout and binds
 * the title and both buttons. Callers then set the title and each button's text and listener, and
 * close the dialog with dismiss. Long titles switch to start alignment the same way as in the
 * one-button variant.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

/**
 * 自定义覆盖AlertDialog(有两个按钮)
 */
public class ZJ_CHINAMOBILE_PAY_AlertDialogTwo {
	private AlertDialog ad;
	private Context context;
	private TextView titleView;
	private LinearLayout zjchinamobilepay_alert_linearlayout;
	private Button zjchinamobilepay_alert_positive;
	private Button zjchinamobilepay_alert_negative;
	
	public ZJ_CHINAMOBILE_PAY_AlertDialogTwo(Context context) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		ad.setCancelable(false);// 点击空白处不关闭dialog
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(MResource.getIdByName(context, "layout","zjchinamobilepay_layout_dialogtwo"));
        titleView = (TextView) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_title"));
        zjchinamobilepay_alert_positive=(Button) window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_alert_positive"));
        zjchinamobilepay_alert_negative=(Button) window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_alert_negative"));
        zjchinamobilepay_alert_linearlayout = (LinearLayout) window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_alert_linearlayout"));
	}
	
	//AlertDialog字体左对齐
	public void setTextLeft(){
		// CENTER_VERTICAL alone drops horizontal centering, which leaves the title aligned to the
		// start edge.
		titleView.setGravity(Gravity.CENTER_VERTICAL);
	}
	
	public void dismiss() {
		ad.dismiss();
	}
	
	/**
	 * The listener replaces any earlier one on the negative button. A click does not dismiss the
	 * dialog unless the listener does so.
	 */
	public void setNegativeButton(String negative,
			final View.OnClickListener listener) {
		zjchinamobilepay_alert_negative.setText(negative);
		zjchinamobilepay_alert_negative.setOnClickListener(listener);
	}

	/**
	 * The positive button behaves the same way: the dialog stays visible until some listener calls
	 * dismiss().
	 */
	public void setPositiveButton(String positive,
			final View.OnClickListener listener) {
		zjchinamobilepay_alert_positive.setText(positive);
		zjchinamobilepay_alert_positive.setOnClickListener(listener);
	}

	/**
	 * rid is resolved as a string resource by TextView.setText(int).
	 */
	public void setTitle(final int rid) {
		titleView.setText(rid);
	}
	
	/**
	 * title文本超过14判断左对齐
	 */
	public void setTitle(String title) {
		// title must be non-null, because length() is called on it. A title longer than 14
		// characters, such as one with 15, switches to start-aligned gravity.
		titleView.setText(title);
		if (title.length() > 14) {
			titleView.setGravity(Gravity.CENTER_VERTICAL);
		}
	}
}
