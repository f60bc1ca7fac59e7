/*
 * Bitmap load listener for HalfSizeActivity that does nothing when an image finishes loading; the
 * URL and bitmap are not read.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.BitmapCache;

final class HalfSizeImageCallback implements BitmapCache.BitmapLoadListener {

    final HalfSizeActivity activity;

    HalfSizeImageCallback(HalfSizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadImage(String url, Bitmap bm) {

    }
}
