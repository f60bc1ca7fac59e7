/*
 * Dialog with a custom layout that shows a fixed message with one highlighted phrase. The
 * constructor shows it and fills it in; callers work with the public title, context and
 * buttonLayout fields afterwards. Unlike the other dialogs here, it is not set non-cancelable, so
 * the back key can close it.
 */
package cn.zj.pay.chinamobile.com.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

public final class StopWarningDialog {
    public Context context;
    AlertDialog dialog;
    public TextView title;
    TextView message;
    private SpannableString spannableMessage;
    
    public LinearLayout contentLayout;
    public LinearLayout buttonLayout;

    
    
	public int style = 1;
	
	
    public boolean cancelable;

    public StopWarningDialog(final Context context) {
        this.context = context;
        this.dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown first so the custom layout set on its window is not replaced by the
        // default content.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(MResource.getIdByName(context, "layout","zjchinamobilepay_layout_dialog"));
        title = (TextView)window.findViewById(MResource.getIdByName(context, "id","title"));
        message = (TextView)window.findViewById(MResource.getIdByName(context, "id","message"));
        this.spannableMessage = new SpannableString("不想忘记充值被停机？我们为您提供了永不停机功能，当您的话费余额不足时系统将会自动为您充值。让您的号码永不停机，安心无忧！");
        // Characters 17 to 21 (end-exclusive) are the four-character service name "永不停机". Changing
        // the text before it means recomputing the offsets.
        this.spannableMessage.setSpan(new ForegroundColorSpan(Color.parseColor("#81C200")), 17, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setText(spannableMessage);
        
        // buttonLayout is public so callers can add their own buttons; this class creates none.
        buttonLayout = (LinearLayout)window.findViewById(MResource.getIdByName(context, "id","buttonLayout"));
        
    }
}
