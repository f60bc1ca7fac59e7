/*
 * Receives a bitmap from BitmapCache and scales it into the ImageView and width it was built with,
 * through HuodongAdapter.showScaledBitmap. A null view or a null bitmap returns with nothing
 * drawn.
 */
package com.velnenia.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velnenia.utils.BitmapCache;

/**
 * @FileName: ImageLoadCallback.java
 * @Description: 图片加载回调
 */
final class ImageLoadCallback implements BitmapCache.BitmapLoadListener {

    private final ImageView imageView;
    private final int targetWidth;
    final HuodongAdapter owner;

    ImageLoadCallback(HuodongAdapter adapter, ImageView view, int width) {
        owner = adapter;
        imageView = view;
        targetWidth = width;
    }

    public final void loadImage(String url, Bitmap bitmap) {
        if ((imageView == null) || (bitmap == null))
            return;
        HuodongAdapter.showScaledBitmap(imageView, bitmap, targetWidth);
    }
}
