/*
 * Checks whether the current network is free of data charges and reports the result to the owning
 * adapter's wifiHandler. A free network sends what 1 with the row's holder. A non-free result or a
 * TaskException sends what 0 with a dialog config holding a title, a message and two button
 * labels. Each run sends exactly one message.
 */
package com.fenneza.appstore.adapter;

import android.os.Message;

import com.fenneza.appstore.api.FreeFlowRequest;
import com.fenneza.appstore.api.params.PlainRequest;
import com.fenneza.appstore.util.DialogHelper;
import com.mellario.holder.ValueHolder;
import com.mellario.net.TaskException;

class DownloadCheckTask implements Runnable {
    private final ValueHolder holder;
    final BaseAppAdapter owner;

    DownloadCheckTask(BaseAppAdapter owner, ValueHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override // java.lang.Runnable
    public void run() {
        // One message is obtained up front and filled in by whichever path is taken.
        Message msg = owner.wifiHandler.obtainMessage();
        try {
            boolean isFree = FreeFlowRequest.checkFreeFlow(new PlainRequest());
            if (!isFree) {
                msg.what = 0;
                msg.obj = new DialogHelper.DialogConfig(owner.context, "\u4e0b\u8f7d\u63d0\u793a",
                        "\u5f53\u524d\u975eWiFi\u7f51\u7edc\uff0c\u4e0b\u8f7d\u5c06\u8017\u8d39\u6570\u636e\u6d41\u91cf\uff0c\u662f\u5426\u4e0b\u8f7d\uff1f",
                        "\u4e0b\u8f7d", "\u53d6\u6d88");
                owner.wifiHandler.sendMessage(msg);
                return;
            }
            msg.what = 1;
            msg.obj = this.holder;
            owner.wifiHandler.sendMessage(msg);
        } catch (TaskException e) {
            msg.what = 0;
            msg.obj = new DialogHelper.DialogConfig(owner.context, "\u4e0b\u8f7d\u63d0\u793a",
                    "\u5f53\u524d\u975eWiFi\u7f51\u7edc\uff0c\u4e0b\u8f7d\u5c06\u8017\u8d39\u6570\u636e\u6d41\u91cf\uff0c\u662f\u5426\u4e0b\u8f7d\uff1f",
                    "\u4e0b\u8f7d", "\u53d6\u6d88");
            owner.wifiHandler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
