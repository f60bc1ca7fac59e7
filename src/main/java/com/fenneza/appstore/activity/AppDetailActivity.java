/*
 * Shows one app's detail page. handleIntent fills the page's state either from a saved Bundle or
 * from the launching Intent, initData passes that state to an AppDetailFragment, and initTopBar
 * installs a custom bar with a back button. When the page starts fresh, the download record is
 * looked up by package name and version, and if none is found the page finishes before any content
 * is built. onSaveInstanceState writes the same six values under the keys handleIntent reads, so a
 * recreated page skips the lookup.
 */
package com.fenneza.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.fenneza.appstore.detail.AppDetailFragment;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.PreferenceUtil;
import com.mellario.account.DownloadTracker;
import com.mellario.entry.DownloadInfo;

/**
 * 应用详细页面
 */
public class AppDetailActivity extends BaseActivity {

	@SuppressWarnings("unused")
	private static final String TAG = AppDetailActivity.class.getSimpleName();
	/**
	 * Like listId and listPos, this is -9999 when neither the saved state nor the Intent carries
	 * it.
	 */
	private int frameId;
	/**
	 * 榜单的标识
	 */
	private int listId;
	/**
	 * 传入的应用列表的位置
	 */
	private int listPos;
	/**
	 * 关键字
	 */
	private String searchId;
	/**
	 * 操作类型
	 */
	private byte access;
	/**
	 * 下载信息对象 
	 */
	private DownloadInfo downloadInfo;

	@Override
	protected void initTopBar() {
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		View topbar = LayoutInflater.from(this).inflate(R.layout.fenneza_topbar_app_detail, null);
		Button backBtn = (Button) topbar.findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new AppDetailBackListener(this));
		actionBar.setCustomView(topbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.show();
		fixToolbarPadding();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Fragment fragment = new AppDetailFragment().setup(downloadInfo, access, frameId, listId, listPos, searchId);
		// 259 is both the id of the new content layout and the fragment container, as
		// replaceFragment uses one id for both.
		replaceFragment(259, fragment);
		// Only the first detail page shown writes false here; later reads return false and leave
		// the preference alone.
		boolean first = PreferenceUtil.getBoolean("is_first_time", true);
		if (first) {
			PreferenceUtil.putBoolean("is_first_time", false);
		}
	}

	@Override
	protected boolean handleIntent(Bundle savedInstanceState) {
		// Restoring returns false directly, so the page is kept without looking the download
		// record up again.
		if (savedInstanceState != null) {
			downloadInfo = (DownloadInfo) savedInstanceState.getSerializable("info");
			access = savedInstanceState.getByte("which");
			frameId = savedInstanceState.getInt("frameId", -9999);
			listId = savedInstanceState.getInt("listId", -9999);
			listPos = savedInstanceState.getInt("listPos", -9999);
			searchId = savedInstanceState.getString("searchId");
			return false;
		} else {
			Intent intent = getIntent();
			frameId = intent.getIntExtra("frameId", -9999);
			listId = intent.getIntExtra("listId", -9999);
			listPos = intent.getIntExtra("listPos", -9999);
			searchId = intent.getStringExtra("searchId");
			String appPackName = intent.getStringExtra("appPackName");
			int versionInt = intent.getIntExtra("appVersion", -1);
			// access falls back to 0 when the Intent has no "access" extra, and versionInt to -1
			// when it has no "appVersion".
			access = intent.getByteExtra("access", (byte) 0);
			downloadInfo = DownloadTracker.getInstance().find(appPackName, versionInt);
			// Returning true makes BaseActivity.onCreate call finish and skip initData and
			// initTopBar.
			if (downloadInfo == null) {
				return true;
			}
		}
		return super.handleIntent(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in handleIntent; access is stored under "which", not
		// "access".
		outState.putSerializable("info", downloadInfo);
		outState.putByte("which", access);
		outState.putInt("frameId", frameId);
		outState.putInt("listId", listId);
		outState.putInt("listPos", listPos);
		outState.putString("searchId", searchId);
	}
}
