/*
 * Bitmap load listener handed to BitmapCache by FlowRecommendAdapter's mode 2 cells; it keeps the
 * adapter it was created for.
 */
package com.chinamobile.flow.adapter;

import android.graphics.Bitmap;

import com.velnenia.utils.BitmapCache;

final class ImageLoadCallbackImpl implements BitmapCache.BitmapLoadListener {
	
	final FlowRecommendAdapter adapter;
	

    ImageLoadCallbackImpl(FlowRecommendAdapter adapter) {
		this.adapter = adapter;
	}

	@Override public void loadImage(final String imageUrl, final Bitmap bitmap) {
	}

}
