/*
 * Receives each Message forwarded from a Handler such as IconHandler.
 */
package com.mellario.net;

import android.os.Message;

/**
 * Handler回调。
 */
public interface MessageListener {
    
    void onMessage(Message message);
    
}
