/*
 * Loads a bitmap in the background for a banner view and remembers the view and its jump
 * parameters until the bitmap arrives. It then passes the bitmap and those parameters to
 * ViewNavHelper.setBackgroundBitmapWithRatio.
 */
package com.velnenia.enterance.Fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.velnenia.utils.BitmapCache;

/**异步加载图片回调, 带跳转参数*/
final class BannerImageCallback implements BitmapCache.BitmapLoadListener
{
	private final View view;
	private final String type;
	private final String nativeArgs;
	private final String url;
	private final String webArgs;
	
	BannerImageCallback(View view, String type, String nativeArgs, String url, String webArgs) {
		this.view = view;
		this.type = type;
		this.nativeArgs= nativeArgs;
		this.url = url;
		this.webArgs = webArgs;
	}

	@Override
	public void loadImage(String imgUrl, Bitmap b) {
		// A null bitmap is ignored and the view is left as it was. The imgUrl argument is not
		// read.
		if(b!=null)
			ViewNavHelper.setBackgroundBitmapWithRatio(view, b,this.type, this.nativeArgs, this.url, this.webArgs);	
	}
	
}
