/*
 * Listener handed to BitmapCache when the gift image is fetched. A finished load does nothing
 * here; GiftShowRunnable retries through showGift instead.
 */
package com.velnenia.enterance.Fragment;

import android.graphics.Bitmap;

import com.velnenia.utils.BitmapCache;

/**
 * Empty image load callback for gift.
 */
final class GiftImageCallback implements BitmapCache.BitmapLoadListener {

    final GiftShowRunnable owner;

    GiftImageCallback(GiftShowRunnable giftShowRunnable) {
        owner = giftShowRunnable;
    }

    @Override
    public final void loadImage(String url, Bitmap bitmap) {
    }
}
