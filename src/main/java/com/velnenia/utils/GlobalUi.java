/*
 * Process-wide UI state: the activity toasts use, one shared Toast, and the handler that shows it.
 */
package com.velnenia.utils;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

public final class GlobalUi {
    public static Activity topActivity = null;
    public static Activity currentActivity = null;
    static Toast toast;

    public static Handler handler = new ToastHandler();
}
