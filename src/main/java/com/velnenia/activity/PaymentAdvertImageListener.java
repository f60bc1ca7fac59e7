/*
 * Bitmap load listener created by AdvertQueryCallback. Once the image arrives, it shows its advert
 * on PaymentActivity, provided adImage and the bitmap are both non-null.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.model.parser.Advert;
import com.velnenia.utils.BitmapCache;

final class PaymentAdvertImageListener implements BitmapCache.BitmapLoadListener {

    final AdvertQueryCallback parent;
    private final Advert advert;

    PaymentAdvertImageListener(AdvertQueryCallback parent, Advert advert) {
        super();
        this.parent = parent;
        this.advert = advert;
    }

    public final void loadImage(String url, Bitmap bitmap) {
        if (parent.activity.adImage != null && bitmap != null)
            parent.activity.showAdvert(bitmap, advert);
    }
}
