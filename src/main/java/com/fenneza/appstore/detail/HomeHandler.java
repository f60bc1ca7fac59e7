/*
 * Main-looper handler for HomeFragment. Message 1, which loadCondition posts as TYPE_INITIAL,
 * starts AppDataManager's fetch, and every other message is ignored.
 */
package com.fenneza.appstore.detail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneza.appstore.util.AppDataManager;

class HomeHandler extends Handler {
    final HomeFragment homeFragment;

    HomeHandler(HomeFragment homefragment, Looper looper) {
        super(looper);
        this.homeFragment = homefragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AppDataManager.getInstance().startFetch();
                break;
        }

    }
}
