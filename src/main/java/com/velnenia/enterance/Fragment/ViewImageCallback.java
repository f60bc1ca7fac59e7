/*
 * When the bitmap arrives and is not null, it is passed to ViewNavHelper.setBackgroundBitmap for
 * the view given at construction. A null bitmap changes nothing.
 */
package com.velnenia.enterance.Fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.velnenia.utils.BitmapCache;

/**异步加载background图片回调*/
final class ViewImageCallback implements BitmapCache.BitmapLoadListener
{
	private final View view;
	
	ViewImageCallback(View view) {
		this.view = view;
	}

	@Override
	public void loadImage(String imgUrl, Bitmap b) {
		if(b!=null)
			ViewNavHelper.setBackgroundBitmap(view, b);		
	}
	
}
