/*
 * Shows a dialog that the user cannot cancel, with an image, a message, a positive button and a
 * negative button, built from a layout looked up by name through MResource. The constructor shows
 * the dialog at once, installs the layout, binds all four widgets and sets the image and message.
 * The caller then labels and wires each button separately and closes the dialog with dismiss.
 * setTextCenter works on the message view bound in the constructor.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

public class ZJ_CHINAMOBILENOCLOSE_AlertDialogTwo {
	private AlertDialog ad;
	private Context context;
	private ImageView zjchinamobilenoclose_alert_image;
	private TextView zjchinamobilenoclose_alert_message;
	private Button zjchinamobilenoclose_alert_positive;
	private Button zjchinamobilenoclose_alert_negative;
	
	/**
	 * Sets CENTER gravity on the message view, which centers the text both horizontally and
	 * vertically.
	 */
	public void setTextCenter(){
		zjchinamobilenoclose_alert_message.setGravity(Gravity.CENTER);
	}

	public ZJ_CHINAMOBILENOCLOSE_AlertDialogTwo(Context context,int resId,String msg) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		ad.setCancelable(false);
		// The dialog must be shown before its window takes the custom content view; otherwise the
		// lookups below would not find the layout's widgets.
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(MResource.getIdByName(context, "layout","zjchinamobilenoclose_cancelnotere_dialogtwo"));
		zjchinamobilenoclose_alert_image=(ImageView)
				 window.findViewById(MResource.getIdByName(context, "id","zjchinamobilenoclose_alert_image"));
        zjchinamobilenoclose_alert_message=(TextView)
                 window.findViewById(MResource.getIdByName(context, "id","zjchinamobilenoclose_alert_message"));
        zjchinamobilenoclose_alert_positive=(Button)
                 window.findViewById(MResource.getIdByName(context, "id","zjchinamobilenoclose_alert_positive"));
        zjchinamobilenoclose_alert_negative=(Button)
                 window.findViewById(MResource.getIdByName(context, "id","zjchinamobilenoclose_alert_negative"));
        // resId is applied as a drawable resource, and msg becomes the message text.
        zjchinamobilenoclose_alert_image.setImageResource(resId);
        zjchinamobilenoclose_alert_message.setText(msg);
	}

	public void dismiss() {
		ad.dismiss();
	}

	/**
	 * Clicking this button runs only the given listener and does not dismiss the dialog. The
	 * listener must call dismiss() if the dialog should close.
	 */
	public void setNegativeButton(final String negative,final View.OnClickListener listener) {
		zjchinamobilenoclose_alert_negative.setText(negative);
		zjchinamobilenoclose_alert_negative.setOnClickListener(listener);
	}

	/**
	 * Like the negative button, the dialog stays open after a click unless the listener closes it.
	 */
	public void setPositiveButton(String positive,final View.OnClickListener listener) {
		zjchinamobilenoclose_alert_positive.setText(positive);
		zjchinamobilenoclose_alert_positive.setOnClickListener(listener);
	}
}
