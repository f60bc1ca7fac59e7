/*
 * A modal dialog that shows one message with a confirm button and an optional cancel button, using
 * the update_dialog style and the dialog_sim_confirm layout. The public fields confirmMode and
 * hideCancel are read only in onCreate, which runs when the dialog is first shown, so they must be
 * set before then. The listener is read on each confirm click. Confirm leaves dismissing to the
 * listener, while cancel dismisses the dialog directly.
 */
package com.velnenia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.businesshall.R;

public final class ConfirmDialog extends Dialog {

    private String message;
    private Button confirmButton;
    private Button cancelButton;
    private TextView hintText;
    public boolean confirmMode = true; // 默认显示“确定”按钮
    public boolean hideCancel = false; // 默认显示“取消”按钮
    public ConfirmListener listener; // 当点确定的监听接口

    public ConfirmDialog(Context context, String message) {
        super(context, R.style.update_dialog);
        this.message = message;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_sim_confirm);
        confirmButton = (Button) findViewById(R.id.btn_queren);
        cancelButton = (Button) findViewById(R.id.btn_quxiao);
        hintText = (TextView) findViewById(R.id.sim_hint);

        // When confirmMode is false, the same button is labelled as retry; the click still goes to
        // the listener.
        confirmButton.setText(confirmMode ? "确定" : "重试");
        confirmButton.setOnClickListener(new ConfirmButtonListener(this));
        cancelButton.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(new CancelButtonListener(this));

        hintText.setText(message);
    }
    
    public interface ConfirmListener {
        void onConfirm();
    }

}
