package com.alipay.sdk.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the back key from closing the dialog; only its buttons do.
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
