/*
 * Base for fragments that reload when the download list or the installed packages change. onCreate
 * registers the fragment with PackageReciver and the DownloadManager instance, and onDestroy
 * unregisters it. Each state-change, install or removal callback becomes one call to the
 * subclass's refreshData. Registration happens before super.onCreate, so a callback can arrive
 * before BaseFragment has filled resources and inflater.
 */
package com.fenneza.appstore.detail;

import android.os.Bundle;
import android.view.View;

import com.fenneza.appstore.util.LogUtil;
import com.mellario.entry.DownloadList;
import com.mellario.entry.DownloadManager;
import com.mellario.receiver.PackageListener;
import com.mellario.receiver.PackageReciver;

/**
 * 应用安装、卸载或下载状态变化时刷新数据
 * 
 */
public abstract class PackageAwareFragment extends BaseFragment implements
		DownloadList.StateListener, PackageListener {
	private static final String TAG = PackageAwareFragment.class.getSimpleName();
	protected View view;

	@Override
	public void onStateChanged(int count) {
		refreshData();
	}

	@Override
	public void onPackageAdded(String packageName, int version) {
		refreshData();
	}

	@Override
	public void onPackageRemoved(String packageName, int version, int intValue) {

		LogUtil.logDebug(TAG, "onPackageRemoved");
		refreshData();
	}

	protected abstract void refreshData();

	/**
	 * Left empty so that subclasses need not handle clicks.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		PackageReciver.addListener(this);
		DownloadManager.getInstance().addListener(this);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Matches the registration in onCreate, so that both listener registries drop this
		// fragment when it is destroyed.
		PackageReciver.removeListener(this);
		DownloadManager.getInstance().removeListener(this);

		super.onDestroy();
	}

}
