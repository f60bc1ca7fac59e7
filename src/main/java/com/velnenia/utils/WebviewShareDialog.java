package com.velnenia.utils;

import android.content.Context;

import com.example.businesshall.R;

/**
 * Share dialog using the web view layout and style.
 */
public final class WebviewShareDialog extends ShareDialog {
	public WebviewShareDialog(Context context, String title, String content, String imagePath) {
        super(context, R.style.forWebview, null, title, content, imagePath);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.share_for_webview;
	}
}
