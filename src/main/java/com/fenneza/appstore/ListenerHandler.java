/*
 * Delivers change notifications on the main thread. Message 1 goes to every status listener and
 * then to every update listener with 0x001, but only while updateInfoList is non-null. Message 2
 * goes to update listeners with 0x002, but only when flowPackageList is non-empty. Every other
 * message is ignored.
 */
package com.fenneza.appstore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.appstore.listener.AppUpdateAndFlowPackageListener;
import com.fenneza.appstore.listener.SimpleCallback;

class ListenerHandler extends Handler {
    ListenerHandler(Looper mainLooper) {
        super(mainLooper);
    }

    @Override
    public void handleMessage(Message msg) {
        int size;
        int i;
        switch (msg.what) {
            case 1:
                if (FennezaApplication.updateInfoList != null) {
                    // The size is read once before the loop, so the loop assumes the list is not
                    // changed during dispatch.
                    size = FennezaApplication.statusListeners.size();
                    for (i = 0; i < size; i++) {
                        FennezaApplication.statusListeners.get(i)
                                .onComplete();
                    }
                    size = FennezaApplication.updateListeners.size();
                    for (i = 0; i < size; i++) {
                        FennezaApplication.updateListeners
                                .get(i).onChanged(0x001);
                    }
                    return;
                }
                return;
            case 2:
                if (FennezaApplication.flowPackageList != null
                        && !FennezaApplication.flowPackageList.isEmpty()) {
                    size = FennezaApplication.updateListeners.size();
                    for (i = 0; i < size; i++) {
                        FennezaApplication.updateListeners
                                .get(i).onChanged(0x002);
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
