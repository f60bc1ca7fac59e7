/*
 * Handles the WebView screen's menu: refresh reloads the page if the WebView exists, and close
 * finishes the activity, first opening NewMainActivity when fromBack is set.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.MenuItem;

import com.velnenia.enterance.NewMainActivity;
import com.velnenia.widget.MenuPopupHolder.ItemSelectedListener;
import com.example.businesshall.R;

/**
 * 菜单监听器
 * 
 */
class WebviewMenuItemListener implements ItemSelectedListener {
	private final WebviewActivity activity;

	WebviewMenuItemListener(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// 刷新
		case R.id.refresh:
			// The null check skips refresh before webView is created.
			if (activity.webView != null) {
				activity.webView.reload();
			}
			break;
		// 退出
		case R.id.close:
			if (activity.fromBack) {
				Intent i = new Intent(activity, NewMainActivity.class);
				activity.startActivity(i);
			}
			activity.finish();
			break;
		default:
			break;
		}
		// Returns false for every item, including handled ones.
		return false;
	}
}
