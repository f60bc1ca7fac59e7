package com.velnenia.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velnenia.utils.BitmapCache;

/**
 * Puts a bitmap reported by BitmapCache into the ImageView this callback was created for. A null
 * view or a null bitmap is ignored, and so is a view recycled for another URL since.
 */
final class BusinessIconCallback implements BitmapCache.BitmapLoadListener {
	private final ImageView imageView;
	final BusinessListAdapter adapter;

	BusinessIconCallback(BusinessListAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void loadImage(String url, Bitmap bitmap) {
		if (imageView == null || bitmap == null || !url.equals(imageView.getTag())) {
			return;
		}
		imageView.setImageBitmap(bitmap);
	}
}
