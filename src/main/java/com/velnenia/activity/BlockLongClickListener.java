/*
 * Swallows every long press by returning true, so the view's default long-press handling never
 * runs.
 */
package com.velnenia.activity;

import android.view.View;

/**
 * 阻止长按事件
 * 
 * 
 */
class BlockLongClickListener implements View.OnLongClickListener {
	private final WebviewActivity activity;

	BlockLongClickListener(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		return true;
	}
}
