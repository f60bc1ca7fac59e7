/*
 * Receives bitmaps from BitmapCache for one ImageView and sizes and sets them through
 * SafeNumApplyView.setScaledBitmap. The url argument is ignored, and a null view or bitmap is
 * skipped.
 */
package com.velnenia.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velnenia.utils.BitmapCache;

final class PictureLoadListener implements BitmapCache.BitmapLoadListener {
    final SafeNumApplyView owner;
    private final ImageView imageView;

    PictureLoadListener(SafeNumApplyView safeNumApplyView, ImageView imageView) {
        this.owner = safeNumApplyView;
        this.imageView = imageView;
    }

    @Override
    public final void loadImage(String url, Bitmap bitmap) {
        if (imageView != null && bitmap != null) {
            SafeNumApplyView.setScaledBitmap(imageView, bitmap);
        }
    }
}
