/*
 * Shows screenshots full screen in a PreviewPagerFragment. The caller fills the static previewList
 * before starting the page. handleIntent copies it into items, or finishes the page when it is
 * null or empty, and initData passes the copy and all Intent extras to the fragment.
 */
package com.fenneza.appstore.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.fenneza.appstore.api.model.AppInfo;
import com.fenneza.appstore.detail.PreviewPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用截图预览页面
 */
public class PreviewActivity extends BaseActivity {

	/**
	 * 待预览的截图，创建页面时复制到 items
	 */
	public static List<AppInfo.Screenshot> previewList;
	private List<AppInfo.Screenshot> items;

	@Override
	protected void initTopBar() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (actionBar != null) {
			actionBar.hide();
		}
		Fragment fragment = new PreviewPagerFragment(items);
		fragment.getArguments().putAll(getIntent().getExtras());
		replaceFragment(262, fragment);
	}

	@Override
	protected boolean handleIntent(Bundle savedInstanceState) {
		if (previewList == null || previewList.size() == 0) {
			return true;
		}
		int size = previewList.size();
		items = new ArrayList<AppInfo.Screenshot>(size);
		for (int i = 0; i < size; i++) {
			items.add(previewList.get(i));
		}
		return super.handleIntent(savedInstanceState);
	}

	@Override
	protected void beforeCreate(Bundle savedInstanceState) {
		// The title feature is dropped before super.onCreate, and initData also hides any action
		// bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
