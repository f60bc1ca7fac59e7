/*
 * Takes an image loaded by BitmapCache and shows it in img3 of Choice4gActivity. The url is
 * ignored, and a null bitmap or null img3 leaves the view unchanged.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.BitmapCache.BitmapLoadListener;

final class Choice4gThirdIconCallback implements BitmapLoadListener {
    final Choice4gActivity activity;

    Choice4gThirdIconCallback(Choice4gActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void loadImage(String url, Bitmap bitmap) {
        if (this.activity.img3 != null && bitmap != null) {
            this.activity.img3.setImageBitmap(bitmap);
        }
    }
}
