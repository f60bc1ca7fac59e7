/*
 * Shows a dialog that the user cannot cancel, with an image, a message and one button, built from
 * a layout and widget ids looked up by name through MResource. The constructor shows the dialog,
 * swaps in the custom layout and fills in the image and message. Callers then attach the button
 * text and listener, and close the dialog with dismiss.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

public class ZJ_CHINAMOBILENOCLOSE_AlertDialogOne {
	private AlertDialog ad;
	private Context context;
	private ImageView zjchinamobilenoclose_alert_image;
	private TextView zjchinamobilenoclose_alert_message;
	private Button zjchinamobilenoclose_alert_positive;

	public ZJ_CHINAMOBILENOCLOSE_AlertDialogOne(Context context,int res,String msg) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		ad.setCancelable(false);
		// show() comes before getWindow().setContentView so that the window already exists. The
		// custom layout then replaces the default AlertDialog content, and the findViewById
		// lookups below search that layout.
		ad.show();
		Window window = ad.getWindow();
		 window.setContentView(MResource.getIdByName(context, "layout","zjchinamobilenoclose_cancelnotere_dialogone"));
		 zjchinamobilenoclose_alert_image=(ImageView)
				 window.findViewById(MResource.getIdByName(context, "id","zjchinamobilenoclose_alert_image"));
         zjchinamobilenoclose_alert_message=(TextView)
                 window.findViewById(MResource.getIdByName(context, "id","zjchinamobilenoclose_alert_message"));
         zjchinamobilenoclose_alert_positive=(Button)
                 window.findViewById(MResource.getIdByName(context, "id","zjchinamobilenoclose_alert_positive"));
      
         // res must be a drawable resource id; msg is the message text that is shown.
         zjchinamobilenoclose_alert_image.setImageResource(res);
         zjchinamobilenoclose_alert_message.setText(msg);
	}

	public void dismiss() {
		ad.dismiss();
	}

	/**
	 * The listener is attached as it is, so a click does not close the dialog unless the listener
	 * itself calls dismiss().
	 */
	public void setPositiveButton(String positive,
			final View.OnClickListener listener) {
		zjchinamobilenoclose_alert_positive.setText(positive);
		zjchinamobilenoclose_alert_positive.setOnClickListener(listener);
	}
}
