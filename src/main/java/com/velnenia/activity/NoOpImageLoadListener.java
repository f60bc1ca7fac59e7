/*
 * Bitmap load listener for NewLogoActivity that ignores every result; it holds the activity, but
 * loadImage does nothing.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.BitmapCache;

final class NoOpImageLoadListener implements BitmapCache.BitmapLoadListener {

    final NewLogoActivity activity;

    NoOpImageLoadListener(NewLogoActivity activity) {
        super();
        this.activity = activity;
    }

    public final void loadImage(String url, Bitmap bitmap) {
    }
}
