/*
 * Bitmap load listener for NewLogoActivity that only writes a verbose log line when the advert
 * image has loaded; the URL and bitmap are ignored.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.LogUtils;

final class AdvertImageLoadListener implements BitmapCache.BitmapLoadListener {

    final NewLogoActivity activity;

    AdvertImageLoadListener(NewLogoActivity activity) {
        super();
        this.activity = activity;
    }

    public final void loadImage(String url, Bitmap bitmap) {
        LogUtils.verbose("afterAnim.beingAdvertUrl\u4E0B\u8F7D\u5B8C\u6210");
    }
}
