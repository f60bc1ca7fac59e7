/*
 * Non-cancelable two-button dialog with a custom layout, shown as soon as it is constructed.
 * setTitle sets the title and, for long titles, its gravity; the button setters attach text and
 * listeners. Callers close it through the public dialog field, as the listeners in the adapter
 * package do.
 */
package cn.zj.pay.chinamobile.com.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

public final class TwoButtonDialog {
    private Context context;
    public AlertDialog dialog;
    private TextView title;
    private Button positiveButton;
    private Button negativeButton;
    private LinearLayout contentLayout;

    public TwoButtonDialog(Context context) {
        this.context = context;
        this.dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        // Showing before setContentView keeps the dialog's default content from replacing the
        // custom layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(MResource.getIdByName(context, "layout","zjchinamobilepay_layout_dialogtwo"));
        title = (TextView)window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_alert_title"));
        positiveButton = (Button)window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_alert_positive"));
        negativeButton = (Button)window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_alert_negative"));
        contentLayout = (LinearLayout)window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_alert_linearlayout"));
    }

    public final void centerTitle() {
        this.title.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * _title must be non-null, because length() is called on it right after setText. For example,
     * the 11-character delete question keeps the layout's gravity, while a longer title is
     * switched to CENTER_VERTICAL.
     */
    public final void setTitle(String _title) {
        title.setText(_title);

        if (_title.length() > 14) {
            // CENTER_VERTICAL replaces the layout's gravity, and TextView then adds START, so long
            // titles become left-aligned.
            title.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    public final void setPositiveButton(String text,View.OnClickListener onClickListener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(onClickListener);
    }
    
    public final void setNegativeButton(String text,View.OnClickListener onClickListener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(onClickListener);
    }
}
