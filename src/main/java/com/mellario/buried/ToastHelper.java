/*
 * Shows short messages through one shared Toast built on MP_Application.appContext. A new message
 * replaces the previous text instead of stacking another toast. Null or empty messages are
 * ignored, and cancelToast drops the instance so the next show creates a fresh one.
 */
package com.mellario.buried;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.mellario.MP_Application;

public class ToastHelper {
    private static Toast toast;

    private ToastHelper() {}

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void showResId(int resId) {
        Context context = MP_Application.appContext;
        String msg = context.getResources().getString(resId);
        show(msg);
    }

    public static void show(String msg) {
        showIfNotEmpty(msg, Toast.LENGTH_SHORT);
    }

    public static void showIfNotEmpty(String msg, int duration) {
        if (!TextUtils.isEmpty(msg)) {
            if (null == toast) {
                // The first call creates the toast with the message; later calls only change its
                // duration and text.
                toast = Toast.makeText(MP_Application.appContext, msg, duration);
            }
            toast.setDuration(duration);
            showToast(msg);
        }
    }

    private static void showToast(String msg) {
        if (null == toast) {
            toast = Toast.makeText(MP_Application.appContext, msg, Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.show();
    }
}
