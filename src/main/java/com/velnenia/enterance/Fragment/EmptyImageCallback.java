/*
 * Listener handed to BitmapCache by the pull-push check. A finished load triggers nothing here;
 * the message is looked at again only when message 4 runs next.
 */
package com.velnenia.enterance.Fragment;

import android.graphics.Bitmap;

import com.velnenia.utils.BitmapCache;

/**
 * Empty image load callback.
 */
final class EmptyImageCallback implements BitmapCache.BitmapLoadListener {

    final BannerMessageHandler owner;

    EmptyImageCallback(BannerMessageHandler ownerHandler) {
        owner = ownerHandler;
    }

    @Override
    public final void loadImage(String url, Bitmap bitmap) {
    }
}
