/*
 * Shows a non-cancelable dialog with a hint text and a phone-number input, sized to nine tenths of
 * the screen width, and hands every button and icon click to a ShareListener along with the
 * current input text. Its input field is also published through a static reference while the
 * dialog is on screen.
 */
package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.businesshall.R;

/**
 * 分享
 */
public final class ShareDialog2 extends Dialog implements View.OnClickListener {
    private Context context;
    private ShareListener listener;
    /**
     * Points at the input of the dialog most recently created or attached; onDetachedFromWindow
     * clears it only if it still points at this dialog's field, so closing an older dialog leaves
     * a newer one's reference in place.
     */
    public static EditText phoneInput;
    private EditText inputView;
    private ImageView addressIcon;
    private String hints;

    private int theme;
    private String title;

    public ShareDialog2(Context context, ShareListener listener, String title, String hints) {
        super(context, R.style.update_dialog);
        this.context = context;
        this.theme = R.style.update_dialog;
        this.listener = listener;
        this.title = title;
        this.hints = hints;
        // With cancel disabled, the back key and outside taps do not dismiss the dialog; closing
        // is left to the listener.
        this.setCancelable(false);

    }

    public interface ShareListener {
        void onShare(View view, String input);
    }

    @Override
    public void onClick(View view) {
        // Share, cancel and the address icon all land here; the listener tells them apart by the
        // view passed in.
        listener.onShare(view, inputView.getText().toString());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        phoneInput = inputView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (phoneInput == inputView) {
            phoneInput = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.share_layout);
        View layout = (View) this.findViewById(R.id.update_layout_title);
        Button btnShare = (Button) this.findViewById(R.id.btn_share);
        Button btnCancel = (Button) this.findViewById(R.id.btn_cancel);
        TextView shareHints = (TextView) this.findViewById(R.id.share_hints);
        shareHints.setText(hints);
        inputView = (EditText) this.findViewById(R.id.receivePhoneNum);
        phoneInput = inputView;
        addressIcon = (ImageView) this.findViewById(R.id.phone_address);

        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕信息
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int widthL = dm.widthPixels;
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Integer math, so a 1080-pixel-wide screen gives 1080 * 9 / 10 = 972 pixels.
        params.width = widthL * 9 / 10;
        layout.setLayoutParams(params);
        LogUtils.debugWithTag("输出布局的宽度", ">>>>>>>>>>" + params.width);
        btnShare.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        addressIcon.setOnClickListener(this);
    }

}
