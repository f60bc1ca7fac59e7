/*
 * Builds, shows and returns an alert dialog with up to two buttons. A button is added only when
 * its text is non-empty and its listener is non-null. The two buttons swap positive and negative
 * slots depending on the platform version. The dialog cannot be cancelled by touching outside it,
 * and a DialogKeyListener handles its key events.
 */
package com.alipay.sdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

public final class DialogFactory {
    /**
     * Computed once in the static initializer and read on every createDialog call.
     */
    private static boolean honeycombOrLater;

    static {
        DialogFactory.honeycombOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static Dialog createDialog(Context context, String title, String content, String button1Txt, DialogInterface.OnClickListener listener1, String button2Txt, DialogInterface.OnClickListener listener2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The button order depends on the platform version
        if (DialogFactory.honeycombOrLater) {
            // On Honeycomb and later, button 2 takes the positive slot and button 1 the negative
            // one; on older versions the mapping is reversed.
            if ((!TextUtils.isEmpty(button2Txt)) && (listener2 != null)) {
                builder.setPositiveButton(button2Txt, listener2);
            }

            if ((!TextUtils.isEmpty(button1Txt)) && (listener1 != null)) {
                builder.setNegativeButton(button1Txt, listener1);
            }
        } else {
            if ((!TextUtils.isEmpty(button1Txt)) && (listener1 != null)) {
                builder.setPositiveButton(button1Txt, listener1);
            }

            if ((!TextUtils.isEmpty(button2Txt)) && (listener2 != null)) {
                builder.setNegativeButton(button2Txt, listener2);
            }
        }

        builder.setTitle(title);
        builder.setMessage(content);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogKeyListener());
        // The returned dialog is already visible, so callers do not need to call show again.
        dialog.show();
        return dialog;
    }
}
