package com.velnenia.adapter;

import android.graphics.Bitmap;

import com.velnenia.utils.BitmapCache.BitmapLoadListener;

/**
 * Sets a loaded icon into the holder it was created with, while that view still waits for the
 * icon's URL (its tag).
 */
final class BusinessImageCallback implements BitmapLoadListener {
	final PublicListAdapter adapter;
	private final PublicListAdapter.BusinessViewHolder holder;
	
	BusinessImageCallback(PublicListAdapter adapter, final PublicListAdapter.BusinessViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void loadImage(String url, Bitmap bitmap) {				
		// Both the view and the bitmap must be present.
		if(holder.iconView != null && bitmap != null && url.equals(holder.iconView.getTag())){
			holder.iconView.setImageBitmap(bitmap);
		}		
	}
}
