/*
 * Bitmap load listener for the logo screen that only writes a verbose log line when an image
 * finishes loading, doing nothing with the URL or bitmap.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.LogUtils;

final class AdvertImageCallback implements BitmapCache.BitmapLoadListener {

    final H5LogoActivity activity;

    AdvertImageCallback(H5LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadImage(String url, Bitmap bm) {
        LogUtils.verbose("afterAnim.beingAdvertUrl下载完成");
    }
}
