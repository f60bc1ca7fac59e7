/*
 * List adapter over DownloadInfo rows. It registers itself with BatchUpdater and PackageReciver
 * when constructed and unregisters in release, so release is what stops the callbacks. Download
 * messages and package install or remove events are matched by app ID and version code to a row
 * view that is currently attached. Only that row is rebound through the subclass's bindDownload;
 * rows not on screen are skipped.
 */
package com.mellario.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;

import com.mellario.account.DownloadTracker;
import com.mellario.holder.ValueHolder;
import com.mellario.buried.ToastHelper;
import com.mellario.download.BatchUpdater;
import com.mellario.entry.DownloadInfo;
import com.mellario.receiver.PackageReciver;

import java.util.List;

abstract public class DownloadAdapter extends ImageAdapter<DownloadInfo> implements BatchUpdater.DownloadListener2 {

	public DownloadAdapter(Activity activity, List<DownloadInfo> items) {
		super(activity, items);
		BatchUpdater.addListener(this);
		PackageReciver.addListener(this);
	}

	@Override
	public void release() {
		super.release();
		BatchUpdater.removeListener(this);
		PackageReciver.removeListener(this);
	}

	private void updateDownload(String packageName, int versionCode) {
		// Looks up the tracked download for this package and version, then rebinds it only if its
		// row is attached. It returns quietly if either lookup finds nothing.
		DownloadInfo info = DownloadTracker.getInstance().find(packageName, versionCode);
		if (info != null) {
			ValueHolder valueHolder = findViewHolder(info.mAppID, versionCode);
			if (valueHolder != null) {
				bindDownload(valueHolder, info);
			}
		}
	}

	/**
	 * 根据APPID、versionCode查找对应的实例对象
	 * 
	 */
	public ValueHolder findViewHolder(int appID, int versionCode) {
		// An app ID of -1, or a container not yet set by getView, gives null without scanning.
		if (appID == -1 || null == containerView) {
			return null;
		}
		// Only child views currently attached to the container are scanned, so rows scrolled off
		// screen are never found.
		int count = containerView.getChildCount();
		for (int i = 0; i < count; i++) {
			View itemView = containerView.getChildAt(i);
			ValueHolder valueHolder = (ValueHolder) itemView.getTag();
			if (valueHolder != null) {
				DownloadInfo info = (DownloadInfo) valueHolder.payload;
				if (info != null) {
					if (info.mAppID == appID && info.mVersionCode == versionCode) {

						return valueHolder;
					}
				}
			}
		}
		return null;
	}

	@Override
	public void onDownloadMessage(Message msg) {
		// 未在快速滑动时，或已滚动到头部和尾部时才刷新
		if (scrollState != OnScrollListener.SCROLL_STATE_FLING || null == containerView || getFirstVisiblePosition2() <= 3
				|| getLastVisiblePosition2() >= getCount() - 3) {
			// This is reached unless the list is flinging through its middle. For example, with
			// 100 rows, a fling showing positions 10 to 20 skips the update, while one whose first
			// visible position is 2 goes ahead.
			DownloadInfo info = (DownloadInfo) msg.obj;
			if (info == null || info.mPackageName == null) {
				return;
			}
			ValueHolder valueHolder = findViewHolder(info.mAppID, info.mVersionCode);
			Bundle data = null;
			if (valueHolder != null && valueHolder.payload != null) {
				// Each of the three handled codes rebinds the row, and other codes are ignored.
				// Code 1000 also shows the bundle's "info:err" string as a toast when it is
				// present.
				switch (msg.what) {
				case 1000:
					data = msg.getData();
					String message = data.getString("info:err");
					if (message != null) {
						ToastHelper.show(message);
					}
					bindDownload(valueHolder, info);
					break;
				case 1001:
					bindDownload(valueHolder, info);
					break;
				case 1002:
					bindDownload(valueHolder, info);
					break;
				}
			}
		}
	}

	@Override
	public void onPackageAdded(String packageName, int versionCode) {
		updateDownload(packageName, versionCode);
	}

	@Override
	public void onPackageRemoved(String packageName, int versionCode, int previousVersionCode) {
		// Both the new version's row and the previous version's row are refreshed, since either
		// may be on screen.
		updateDownload(packageName, versionCode);
		updateDownload(packageName, previousVersionCode);
	}

	abstract protected void bindDownload(ValueHolder holder, DownloadInfo downloadInfo);

}
