/*
 * Handles the advert query result for PaymentActivity. On success with a non-empty image URL, it
 * logs the name, image and data, then asks BitmapCache for the bitmap. If the cache returns one,
 * the advert is shown at once; otherwise PaymentAdvertImageListener shows it when loading
 * completes.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.parser.Advert;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.LogUtils;

final class AdvertQueryCallback extends BaseActivity3.DataCallback {

    final PaymentActivity activity;

    AdvertQueryCallback(PaymentActivity activity, BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    public final void processData(Object result, boolean success) throws Exception {
        Advert advert = (Advert) result;
        if (success && advert.getImage() != null && !"".equals(advert.getImage())) {
            LogUtils.debugWithTag("image", (new StringBuilder(String.valueOf(advert.getName()))).append(",").append(advert.getImage()).append(",").append(
                advert.getData()).toString());
            Bitmap bitmap = BitmapCache.getInstance().getBitmap(advert.getImage(), new PaymentAdvertImageListener(this, advert), 2);
            // Both this direct path and the listener check that adImage is not null before calling
            // showAdvert.
            if (bitmap != null && activity.adImage != null)
                activity.showAdvert(bitmap, advert);
        }
    }
}
