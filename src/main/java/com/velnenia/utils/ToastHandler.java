/*
 * Shows toast text posted as message 0 with a "text" string in its data Bundle, reusing one Toast
 * for all messages and doing nothing while no current activity is set.
 */
package com.velnenia.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (GlobalUi.currentActivity != null) {
                    Bundle b = msg.getData();
                    String text = b.getString("text");
                    if (GlobalUi.toast == null) {
                        // The first current activity becomes the Toast's context; later messages
                        // only swap the text.
                        GlobalUi.toast = Toast.makeText(GlobalUi.currentActivity, text, Toast.LENGTH_SHORT);
                    } else {
                        GlobalUi.toast.setText(text);
                    }
                    GlobalUi.toast.show();
                }
                break;
            default:
                break;
        }
    }
}
