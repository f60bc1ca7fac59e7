/*
 * Bitmap load listener that puts a loaded image into OrderActivity's adImage, skipping the update
 * when either the view or the bitmap is null.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.BitmapCache;

final class OrderImageLoadListener implements BitmapCache.BitmapLoadListener {

    final OrderActivity activity;

    OrderImageLoadListener(OrderActivity activity) {
        super();
        this.activity = activity;
    }

    public final void loadImage(String url, Bitmap bitmap) {
        if (activity.adImage != null && bitmap != null)
            activity.adImage.setImageBitmap(bitmap);
    }
}
