/*
 * Non-cancelable notice dialog with a custom layout, a fixed message carrying two clickable
 * coloured spans, and two buttons. Each span wraps a listener that sends a different empty message
 * (3 or 2) to the Handler passed in. The buttons get their text and listeners only when
 * setPositiveButton and setNegativeButton are called after construction.
 */
package cn.zj.pay.chinamobile.com.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

public final class RechargeNoticeDialog {
    private Context context;
    public AlertDialog dialog;
    private TextView title;
    private TextView message;
    private SpannableString spannableMessage;
    private Button positiveButton;
    private Button negativeButton;

    public RechargeNoticeDialog(Context context,Handler handler) {
        this.context = context;
        this.dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        // The dialog is shown before its window content is replaced, so the custom layout is not
        // overwritten when the dialog builds its default content.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(MResource.getIdByName(context, "layout","zjchinamobilepay_layout_dialognew"));
        title = (TextView)window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_alert_title"));
        message = (TextView)window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_alert_message"));
        spannableMessage = new SpannableString("忘记充值被停机？我们为您提供了充值宝业务，当您的话费余额不足时，系统将会为您自动充值。更多业务介绍>>");
        // Offsets count characters of the message. 15 to 18 covers the three-character service
        // name in the first sentence, and 43 to 51 runs from the trailing "更多业务介绍>>" to the end of
        // the 51-character text. Both spans are end-exclusive, so editing these words or the text
        // before them means recomputing the offsets.
        spannableMessage.setSpan(new LinkSpan(Color.parseColor("#81C200"),new ConfirmMessageClickListener(this,handler)), 15, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableMessage.setSpan(new LinkSpan(Color.parseColor("#468CCA"),new LearnMoreMessageClickListener(this,handler)), 43, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setText(spannableMessage);
        // LinkMovementMethod is what delivers touches to the ClickableSpans; without it, the
        // coloured text would not respond.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        positiveButton = (Button)window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_alert_positive"));
        negativeButton = (Button)window.findViewById(MResource.getIdByName(context, "id","zjchinamobilepay_alert_negative"));
    }

    public final void setTitle(String _title) {
        title.setText(_title);
    }
    
    /**
     * Until this is called, the positive button has no listener. Because the dialog is not
     * cancelable, it closes only through code such as a listener.
     */
    public final void setPositiveButton(String text,View.OnClickListener onClickListener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(onClickListener);
    }
    
    public final void setNegativeButton(String text,View.OnClickListener onClickListener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(onClickListener);
    }
    
    /**
     * Clickable span that delegates clicks to a wrapped View.OnClickListener and draws its text in
     * a fixed colour.
     */
    final class LinkSpan extends ClickableSpan implements View.OnClickListener{
        
        private final View.OnClickListener listener;
        private int color;
        
        public LinkSpan(int color,View.OnClickListener listener) {
            this.listener = listener;
            this.color = color;
        }

        @Override
		public final void onClick(View view) {
            listener.onClick(view);
        }
		
        @Override
		public final void updateDrawState(TextPaint ds) {
            ds.setColor(color); //设置文字颜色
            ds.setUnderlineText(false); //设置无下划线
        }
    }
}
