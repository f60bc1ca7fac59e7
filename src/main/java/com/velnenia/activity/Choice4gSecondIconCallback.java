/*
 * Takes an image loaded by BitmapCache and shows it in img2 of Choice4gActivity. The url is
 * ignored, and a null bitmap or null img2 leaves the view unchanged.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.BitmapCache.BitmapLoadListener;

final class Choice4gSecondIconCallback implements BitmapLoadListener {
    final Choice4gActivity activity;

    Choice4gSecondIconCallback(Choice4gActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void loadImage(String url, Bitmap bitmap) {
        if (this.activity.img2 != null && bitmap != null) {
            this.activity.img2.setImageBitmap(bitmap);
        }
    }
}
