/*
 * Bitmap load listener that sets a loaded image as the background of the ImageView it was given; a
 * null bitmap leaves the view unchanged.
 */
package com.velnenia.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.velnenia.utils.BitmapCache;

final class PaymentBackgroundImageListener implements BitmapCache.BitmapLoadListener {

    final PaymentActivity activity;
    private final ImageView imageView;

    PaymentBackgroundImageListener(PaymentActivity activity, ImageView imageView) {
        super();
        this.activity = activity;
        this.imageView = imageView;
    }

    @SuppressLint("NewApi")
    public final void loadImage(String url, Bitmap bitmap) {
        if (bitmap != null) {
            // The bitmap replaces the view's background, not its image source, so any src drawable
            // on the ImageView stays as it was.
            android.graphics.drawable.BitmapDrawable background = new BitmapDrawable(bitmap);
            imageView.setBackgroundDrawable(background);
        }
    }
}
