/*
 * Bitmap load listener for the logo screen's start advert that takes no action when an image
 * finishes loading.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.BitmapCache;

final class StartAdvertCallback implements BitmapCache.BitmapLoadListener {

    final H5LogoActivity activity;

    StartAdvertCallback(H5LogoActivity activity) {
        this.activity= activity;
    }

    @Override
    public void loadImage(String url, Bitmap bm) {
    }
}
