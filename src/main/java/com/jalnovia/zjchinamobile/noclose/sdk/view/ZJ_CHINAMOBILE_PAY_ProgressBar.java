/*
 * Shows a progress dialog that the user cannot cancel, using a custom layout with a message and a
 * spinning image, looked up by name through MResource. The constructor shows it, installs the
 * layout, binds the views and starts the loading animation on the image. Callers then set the
 * message with setTitle and close the dialog with dismiss.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

/**
 * 自定义覆盖Dialog(进度条)
 */
public class ZJ_CHINAMOBILE_PAY_ProgressBar {
	private ProgressDialog pd;
	private Context context;
	private TextView titleView;
	private ImageView zjchinamobilepay_progressbar_img;

	public ZJ_CHINAMOBILE_PAY_ProgressBar(Context context) {
		this.context = context;
		pd = new ProgressDialog(context);
		pd.setCancelable(false);// 点击空白处不关闭dialog
		// The dialog is shown before its window gets the custom content view, so that the view
		// lookups search the new layout.
		pd.show();
		Window window = pd.getWindow();
		window.setContentView(MResource.getIdByName(context, "layout","zjchinamobilepay_layout_progressbar"));
        titleView = (TextView) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_progressbar_msg"));
        zjchinamobilepay_progressbar_img=(ImageView) window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_progressbar_img"));
        // 动画显示
        Animation animation = AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "zjchinamobilepay_loading_anim"));
        zjchinamobilepay_progressbar_img.startAnimation(animation);
	}

	public void dismiss() {
		pd.dismiss();
	}

	/**
	 * Sets the text of the message view, not the window title.
	 */
	public void setTitle(final String title) {
		titleView.setText(title);
	}
}
