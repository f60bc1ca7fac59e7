/*
 * Shows the apps of one category in a CategoryDetailFragment, under a top bar with back, search
 * and download-center buttons and a badge counting pending updates. It registers itself with the
 * package receiver, the application's status listeners and the download manager in beforeCreate,
 * and removes itself from all three in onDestroy. Every callback from them, and every onResume,
 * calls refreshUpdateCount. handleIntent reads the category id, frame id and title, and finishes
 * the page when no id is present.
 */
package com.fenneza.appstore.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.detail.CategoryDetailFragment;
import com.fenneza.appstore.listener.SimpleCallback;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.LogUtil;
import com.mellario.entry.DownloadList;
import com.mellario.entry.DownloadManager;
import com.mellario.receiver.PackageListener;
import com.mellario.receiver.PackageReciver;

/**
 * 分类应用详细页面
 */
public class ClassificationActivity extends BaseActivity implements SimpleCallback, DownloadList.StateListener, PackageListener {

	private static final String TAG = ClassificationActivity.class.getSimpleName();

	/**
	 * 分类的标识
	 */
	private int id;
	/**
	 * -1 when the Intent lacks it; it is read from the Intent even when restoring.
	 */
	private int frameId;
	/**
	 * 分类的标题
	 */
	private String title;
	/**
	 * 更新应用的数量
	 */
	private TextView updateCountView;

	/**
	 * 刷新更新应用的数量
	 */
	private void refreshUpdateCount() {
		// The badge shows the size of appUpdateList and is hidden when updateInfoList is null or
		// the size is zero.
		int count = 0;
		if (FennezaApplication.updateInfoList != null) {
			count += FennezaApplication.appUpdateList.size();
		}
		if (count == 0) {
			updateCountView.setVisibility(View.INVISIBLE);
		} else {
			updateCountView.setVisibility(View.VISIBLE);
			// Concatenating with "" turns the count into text, for example 3 into "3".
			updateCountView.setText(count + "");
		}
	}

	@Override
	protected void initTopBar() {
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		View topbar = LayoutInflater.from(this).inflate(R.layout.fenneza_topbar_app_list, null);
		Button backBtn = (Button) topbar.findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new ClassificationBackListener(this));
		Button aboutBtn = (Button) topbar.findViewById(R.id.topbar_search_btn);
		aboutBtn.setOnClickListener(new ClassificationSearchListener(this));
		Button downloadBtn = (Button) topbar.findViewById(R.id.topbar_right_download_btn);
		downloadBtn.setOnClickListener(new ClassificationTaskCenterListener(this));
		String title = getIntent().getStringExtra("title");
		TextView titleView = (TextView) topbar.findViewById(R.id.topbar_title_tv);
		titleView.setText(title);

		// refreshUpdateCount writes to this view; onResume, which comes after onCreate, makes the
		// first refresh.
		updateCountView = (TextView) topbar.findViewById(R.id.topbar_update_count_tv);
		actionBar.setCustomView(topbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.show();
		fixToolbarPadding();
	}

	@Override
	public void onStateChanged(int status) {
		refreshUpdateCount();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		CategoryDetailFragment fragment = new CategoryDetailFragment();
		fragment.setCategoryInfo(id, frameId, title);
		replaceFragment(260, fragment);
	}

	@Override
	public void onPackageAdded(String packageName, int versionCode) {
		refreshUpdateCount();
	}

	@Override
	public void onPackageRemoved(String packageName, int versionCode, int type) {
		LogUtil.logDebug(TAG, "onPackageRemoved");
		refreshUpdateCount();
	}

	@Override
	protected boolean handleIntent(Bundle savedInstanceState) {
		// Only id comes from saved state; frameId and title are re-read from the Intent, which the
		// platform keeps for a recreated activity.
		id = savedInstanceState != null ? savedInstanceState.getInt("id") : getIntent().getIntExtra("id", -1);
		frameId = getIntent().getIntExtra("frameId", -1);
		title = getIntent().getStringExtra("title");
		// -1 means no category was given, so the page finishes.
		if (id == -1) {
			return true;
		}
		return super.handleIntent(savedInstanceState);
	}

	@Override
	public void onComplete() {
		refreshUpdateCount();
	}

	@Override
	protected void beforeCreate(Bundle savedInstanceState) {
		// Listeners are added before super.onCreate, so they are registered even when handleIntent
		// finishes the page; onDestroy removes them.
		PackageReciver.addListener(this);
		FennezaApplication.addStatusListener(this);
		DownloadManager.getInstance().addListener(this);
		super.beforeCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		PackageReciver.removeListener(this);
		FennezaApplication.removeStatusListener(this);
		DownloadManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Refreshes before super.onResume, so the badge is current before isResumed becomes true.
		refreshUpdateCount();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// title is not saved because handleIntent re-reads it from the Intent.
		outState.putInt("id", id);
		outState.putInt("frameId", frameId);
	}
}
