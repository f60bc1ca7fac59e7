/*
 * Non-cancelable single-button dialog with a custom layout, shown as soon as it is constructed.
 * Its setters change the title text, colour, size and gravity, and attach the button's text and
 * listener. Callers close it through the public dialog field, usually from the button's listener.
 */
package cn.zj.pay.chinamobile.com.view;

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

public final class SingleButtonDialog {
    private Context context;
    public AlertDialog dialog;
    private TextView title;
    private Button positiveButton;
    private LinearLayout contentLayout;

    public SingleButtonDialog(Context context) {
        this.context = context;
        this.dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        // show() must come before setContentView; otherwise the dialog's own content, installed on
        // first show, would replace the custom layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(MResource.getIdByName(context, "layout","zjchinamobilepay_layout_dialogone"));
        title = (TextView)window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_alert_title"));
        positiveButton = (Button)window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_alert_positive"));
        contentLayout = (LinearLayout)window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_alert_linearlayout"));
    }

    public final void highlightTitle() {
        title.setTextColor(Color.parseColor("#468CCA"));
    }

    /**
     * A null title is replaced by a default error text, so setText and the length check always
     * receive a non-null string.
     */
    public final void setTitle(String _title) {
		if (_title == null) {
			_title = "系统错";
		}
        title.setText(_title);

        if (_title != null) {
            // Titles longer than 14 characters switch to CENTER_VERTICAL, which replaces the
            // layout's gravity. TextView then adds START as the horizontal gravity. For example, a
            // 20-character title is left-aligned, while a 10-character title keeps the layout's
            // gravity.
            if (_title.length() > 14) {
                    title.setGravity(Gravity.CENTER_VERTICAL);
            }
        }
    }

    public final void setPositiveButton(String text,View.OnClickListener onClickListener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(onClickListener);
    }
    
    public final void setTitleLarge() {
        // setTextSize with one argument uses scaled pixels, so 24 is 24sp.
        this.title.setTextSize(24);
    }
    
    /**
     * Replaces the title's whole gravity, so horizontal alignment falls back to START.
     */
    public final void centerTitle() {
        this.title.setGravity(Gravity.CENTER_VERTICAL);
    }
}
