/*
 * Turns StatusCheckTask's status codes into the web tab's state: 200 loads the fragment's webUrl
 * and shows the web layout, and any other code shows the error layout. It overrides
 * dispatchMessage, so it works on msg.what directly.
 */
package com.velnenia.enterance.Fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

final class FindMessageHandler extends Handler {
    final FindFragment owner;
    FindMessageHandler(FindFragment owner) {
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        Log.e("TEST", "msg.what" + msg.what);
        switch (msg.what) {
            case FindFragment.COMPLETED:
                owner.webView.loadUrl(owner.webUrl);
                owner.webviewLayout.setVisibility(View.VISIBLE);
                owner.errorLayout.setVisibility(View.GONE);
                break;
            default:
                owner.errorLayout.setVisibility(View.VISIBLE);
                owner.webviewLayout.setVisibility(View.GONE);
                break;
        }
    }
}
