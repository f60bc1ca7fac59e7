/*
 * Runs on the given looper and acts on the result of NetworkCheckTask2: message 0 carries a
 * DialogConfig that turns the fragment's wifiDialog into a confirm dialog with the fragment as
 * click listener, and message 1 carries a holder whose download starts once that dialog is
 * dismissed.
 */
package com.fenneza.appstore.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.appstore.util.DialogHelper;
import com.fenneza.appstore.util.DialogHelper.DialogConfig;
import com.mellario.holder.ValueHolder;

class DownloadHandler extends Handler {
    final  GuessListFragment owner;
    private final ValueHolder holder;

    DownloadHandler(GuessListFragment owner, Looper looper, ValueHolder holder) {
        super(looper);
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                DialogConfig config = (DialogConfig) msg.obj;
                config.setClickListeners(owner, owner);
                DialogHelper.populateConfirmDialog(owner.wifiDialog, config, holder);
                break;
            }
            case 1: {
                ValueHolder holder = (ValueHolder) msg.obj;
                owner.wifiDialog.dismiss();
                owner.handleDownloadClick(holder);
            }
            default:
                break;
        }
    }
}
