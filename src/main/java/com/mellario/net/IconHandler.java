/*
 * Main-looper Handler for IconLoader: it forwards each message to the owner's listener, which is
 * read at delivery time, and drops the message when no listener is set.
 */
package com.mellario.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class IconHandler extends Handler {
        final IconLoader owner;
        IconHandler(IconLoader owner, Looper looper) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner.listener != null) {
                owner.listener.onMessage(msg);
            }
        }
    }
