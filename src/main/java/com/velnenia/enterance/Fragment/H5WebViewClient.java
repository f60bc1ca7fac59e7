/*
 * Sends each link the page follows to the fragment's status probe and returns true, so the web
 * view never loads the link itself.
 */
package com.velnenia.enterance.Fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class H5WebViewClient extends WebViewClient {
    final FindFragment owner;
    H5WebViewClient(FindFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        owner.checkUrlStatus(url);
        return true;
    }
}
