/*
 * Non-cancelable loading indicator built on a ProgressDialog whose window content is swapped for a
 * custom layout. The constructor shows the dialog, then finds the message TextView and the image,
 * and starts the loading animation on the image. Callers change the text through setMessage and
 * close the dialog through the public progressDialog field.
 */
package cn.zj.pay.chinamobile.com.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

public final class LoadingDialog {
    private Context context;
    public ProgressDialog progressDialog;
    private TextView message;
    private ImageView image;
    public LoadingDialog(Context context) {
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
        // With cancelable set to false, the back key cannot close it, so the caller must dismiss
        // progressDialog.
        progressDialog.setCancelable(false);
        // show() comes before setContentView because the dialog installs its own content when it
        // is first created. Setting the layout earlier would be replaced.
        progressDialog.show();
        Window window = progressDialog.getWindow();
        window.setContentView(MResource.getIdByName(context, "layout","zjchinamobilepay_layout_progressbar"));
        message = (TextView)window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_progressbar_msg"));
        image = (ImageView)window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_progressbar_img"));
        // The animation starts at construction, so the image animates as soon as the dialog
        // appears.
        image.startAnimation(AnimationUtils.loadAnimation(context,MResource.getIdByName(context, "anim","zjchinamobilepay_loading_anim" )));
    }

    public final void setMessage(String _message) {
        message.setText(_message);
    }
}
