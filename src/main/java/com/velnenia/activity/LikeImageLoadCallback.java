/*
 * Listener for one icon slot. When a bitmap reaches the listener for the index captured at
 * construction, it is set on that slot's image view if both the view and the bitmap are non-null.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.BitmapCache;

final class LikeImageLoadCallback implements BitmapCache.BitmapLoadListener {
	final LikeListCallback outer;
	private final int position;

	LikeImageLoadCallback(LikeListCallback likeListCallback, int position) {
		outer = likeListCallback;
		this.position = position;
	}

	@Override
	public final void loadImage(String url, Bitmap bitmap) {
		if ((outer.activity.imageViews[position] != null) && (bitmap != null))
			outer.activity.imageViews[position].setImageBitmap(bitmap);
	}
}
