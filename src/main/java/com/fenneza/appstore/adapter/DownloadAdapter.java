/*
 * Abstract list adapter whose download buttons drive a download state machine: onClick first
 * checks connectivity, opening a network-settings dialog when offline or a wait dialog on a mobile
 * network, and otherwise handleDownloadState moves the task's DownloadInfo to its next state and
 * passes it to BatchUpdater. It also handles paging: tryLoadMore appends a shared placeholder row
 * carrying a status byte, and onDataLoaded removes the last row once the loader stops.
 * getItemViewType reads that status byte back from each row's DownloadRecord listener, and the
 * dialog buttons are routed through the same onClick.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.fenneza.appstore.download.DownloadRecord;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.AppUtils;
import com.fenneza.appstore.util.DialogHelper;
import com.fenneza.appstore.util.PreferenceUtil;
import com.fenneza.appstore.util.ToastUtil;
import com.fenneza.zjydcmcc.statistics.bean.StartBean;
import com.mellario.MP_Application;
import com.mellario.holder.ValueHolder;
import com.mellario.buried.StorageUtils;
import com.mellario.download.BatchUpdater;
import com.mellario.download.DownloadDatabase;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;
import com.mellario.net.HttpHelper;

import java.io.File;
import java.util.List;

/**
 * 下载列表
 *
 */
public abstract class DownloadAdapter extends BaseDownloadAdapter {
	/**
	 * networkDialog is built once and reused, while wifiHintDialog is rebuilt on every
	 * showWifiHint; onClick uses isShowing to tell which dialog a button press belongs to.
	 */
	protected Dialog networkDialog;
	protected Dialog wifiHintDialog;
	
	/**
	 * A single placeholder row reused by every load-more cycle; its DownloadRecord listener holds
	 * the status byte that getItemViewType returns for it.
	 */
	protected DownloadInfo downloadInfo = new DownloadInfo();
	protected boolean listChanged = false;
	protected Handler handler  = null;
	
	/**
	 * Saved as the download entry and install entry of every task started or installed from this
	 * list, in preferences keyed by package name and version code.
	 */
	public String entry = null;
	public String pendingEntry = null;

	public DownloadAdapter(Activity context, List<Condition> items) {
		super(context, items);
		
		// With 19 or fewer initial items the loader is told to finish right away.
		if (this.items.size() <= 19) {
			getLoader().finish();
		}
		// Must be set before addDownload, which casts this listener to DownloadRecord.
		downloadInfo.setmEventListener(new DownloadRecord());
	}

	private StartBean buildStatistics(DownloadInfo downloadInfo) {
		StartBean sb = new StartBean();
		sb.appId = downloadInfo.mAppID;
		sb.packageName = downloadInfo.mPackageName;
		sb.appSource = downloadInfo.mAppSource;
		sb.channelId = "mpshichang";
		sb.storeId = "12345";
		return sb;
	}

	/**
	 * The contains check adds the placeholder only once, so repeated load-more calls only update
	 * its status; the list is redrawn in both cases.
	 */
	public void addDownload(byte byteStatus) {
		((DownloadRecord) downloadInfo.getEventListener()).status = byteStatus;
		if (!items.contains(downloadInfo)) {
			items.add(downloadInfo);
			listChanged = true;
		}
		notifyDataSetChanged();
	}

	/**
	 * While the loader is still running the list is only redrawn; once it stops, the last row,
	 * where addDownload appended the placeholder, is removed before the superclass takes the
	 * loaded data.
	 */
	@Override
	protected void onDataLoaded(Object object) {
		if (loader.isRunning()) {
			notifyDataSetChanged();
			return;
		}
		int count = items.size() - 1;
		removeItemAt(count);
		listChanged = false;
		super.onDataLoaded(object);
	}

	@Override
	public boolean tryLoadMore() {
		// The placeholder row only appears when the superclass actually starts a load, and it
		// carries status -2.
		boolean state = super.tryLoadMore();
		if (state) {
			addDownload((byte) -2);
		}
		return state;
	}

	/**
	 * Maps each button press to a transition: RESUME goes to PAUSE, PAUSE and FAILURE go to
	 * RESUME, INIT and UPDATE start a download, FINISHED installs the file, and INSTALLED opens
	 * the app. A null payload or a null package name does nothing, and any other state is left
	 * unchanged.
	 */
	protected void handleDownloadState(ValueHolder valueHolder) {
		DownloadInfo downloadInfo = (DownloadInfo) valueHolder.payload;
		final Context appContext = MP_Application.appContext;
		if(null == downloadInfo || downloadInfo.mPackageName == null) {
			return;
		}
		switch (downloadInfo.getState()) {
		case DownloadInfo.STATUS_RESUME:
			downloadInfo.setState(DownloadInfo.STATUS_PAUSE);
			BatchUpdater.update(appContext,downloadInfo);
			break;
		case DownloadInfo.STATUS_INIT:
		case DownloadInfo.STATUS_UPDATE:
			downloadInfo.setEntry(this.entry);
			// Key format is package.versionCode.downEntry; for example, package com.example.app
			// with version code 12 gives com.example.app.12.downEntry.
			PreferenceUtil.putString(new StringBuilder(String
					.valueOf(downloadInfo.mPackageName)).append(".")
					.append(downloadInfo.mVersionCode).append(".downEntry")
					.toString(), this.entry);
			BatchUpdater.update(appContext,downloadInfo);
			// After the update, the task is marked as queued, its install code is cleared, and its
			// app key is set to 0, which is also saved under package.versionCode.appKey.
			downloadInfo.inDownloadQueue = true;
			downloadInfo.mAppKey = 0;
			downloadInfo.mInstCode = null;
			PreferenceUtil.putInt(new StringBuilder(String
					.valueOf(downloadInfo.mPackageName)).append(".")
					.append(downloadInfo.mVersionCode).append(".appKey")
					.toString(), downloadInfo.mAppKey);
			break;
		case DownloadInfo.STATUS_PAUSE:
			downloadInfo.setState(DownloadInfo.STATUS_RESUME);
			BatchUpdater.update(appContext,downloadInfo);
			break;
		case DownloadInfo.STATUS_FINISHED:
			// A finished task whose path is null or whose file no longer exists is reset to INIT
			// with zero progress and its package record is deleted, so the next press downloads it
			// again.
			if ((downloadInfo.mFilePath == null)
					|| (!new File(downloadInfo.mFilePath).exists())) {
				// 下载完成后文件被删除
				downloadInfo.setState(DownloadInfo.STATUS_INIT);
				downloadInfo.mDownProgress = 0;
				DownloadDatabase.ApkInfoDao.getInstance(appContext)
						.deletePackage(downloadInfo.mPackageName);
				ToastUtil.showToastText("安装包异常，请重新下载！");
				notifyDataSetChanged();
				break;
			}
			try {
				downloadInfo.setInstallEntry(this.entry);
				PreferenceUtil.putString(new StringBuilder(String
						.valueOf(downloadInfo.mPackageName)).append(".")
						.append(downloadInfo.mVersionCode)
						.append(".installEntry").toString(), this.entry);
				StorageUtils.installApk(context,downloadInfo);
			} catch (Exception e) {
				// Install failures are printed and shown in a toast; the state stays 4.
				e.printStackTrace();
				ToastUtil.showToastText("安装失败，请重试！");
			}
			break;
		case DownloadInfo.STATUS_FAILURE:
			downloadInfo.setState(DownloadInfo.STATUS_RESUME);
			BatchUpdater.update(appContext,downloadInfo);
			break;
		case DownloadInfo.STATUS_INSTALLED:
			// 判断是否是用户在其他地方卸载
			boolean isInstalled = StorageUtils.isAppInstalled(context,
					downloadInfo.mPackageName);
			if (isInstalled) {
				// 打开
				try {
					StorageUtils.launchApp(context,downloadInfo.mPackageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Uninstalled elsewhere: going back to INIT lets the button start a new download.
				downloadInfo.setState(DownloadInfo.STATUS_INIT);
				notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * Shows a dialog without buttons, then runs WifiCheckTask on a new thread; WifiPromptHandler
	 * uses the main looper, so its messages run on the UI thread. Both get the same holder, so
	 * they refer to the row that was pressed.
	 */
	protected void showWifiHint(ValueHolder valueHolder) {
		DialogHelper.DialogConfig config = new DialogHelper.DialogConfig(context,
				"下载提示", "当前为非wifi网络，免流量下载请求中，请稍候...", null, null);
		wifiHintDialog = DialogHelper.createNoButtonDialog(config, valueHolder);
		wifiHintDialog.show();
		
		handler = new WifiPromptHandler(this,Looper.getMainLooper(),valueHolder);
		new Thread(new WifiCheckTask(this,valueHolder)).start();
	}


	@Override
	public boolean canLoadMore() {
		// Always true, so this check never stops paging.
		return true;
	}

	/**
	 * Builds the settings confirm dialog on first use, with this adapter as both button listeners;
	 * its left (settings) and right (cancel) buttons come back through onClick.
	 */
	protected void isListMode() {
		if (networkDialog == null) {
			DialogHelper.DialogConfig config = new DialogHelper.DialogConfig(context,
					"网络连接提示", "未能正常联网，请设置网络", "设置", "取消");
			config.setClickListeners(this, this);
			networkDialog = DialogHelper.createConfirmDialog(config);
		}
		networkDialog.show();
	}

	@Override
	public int getItemViewType(int position) {
		// Rows that are not DownloadInfo, or that have no listener, report -3; otherwise the row's
		// DownloadRecord status is returned, e.g. -2 for the placeholder added by tryLoadMore.
		byte byteStatus = -3;
		Object object = getItem(position);
		if (object instanceof DownloadInfo) {
			object = getItem(position);
			DownloadInfo info = (DownloadInfo) object;
			Object objListener = info.getEventListener();
			if (objListener == null) {
				byteStatus = -3;
			}
			else {
				DownloadRecord record = (DownloadRecord) objListener;
				byteStatus = (byte) record.status;
			}
		}
		return byteStatus;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public void onClick(View v) {
		ValueHolder holder;
		int id = v.getId();
		if (id == R.id.downLoadBtn || id == R.id.list_item_download_btn) {
			holder = (ValueHolder) v.getTag();
			DownloadInfo info = (DownloadInfo) holder.payload;
			// Only INIT-like states such as INIT, UPDATE, PAUSE and FAILURE need the network;
			// pause, install and open presses (RESUME, FINISHED, INSTALLED) and WAIT skip both
			// dialogs and go straight to the state machine.
			if (!AppUtils.isNetworkAvailable(context)
					&& info.getState() != DownloadInfo.STATUS_FINISHED
					&& info.getState() != DownloadInfo.STATUS_RESUME
					&& info.getState() != DownloadInfo.STATUS_WAIT
					&& info.getState() != DownloadInfo.STATUS_INSTALLED) {
				isListMode();
			} else if (HttpHelper.isMobileNetwork() && info != null
					&& info.getState() != DownloadInfo.STATUS_FINISHED
					&& info.getState() != DownloadInfo.STATUS_RESUME
					&& info.getState() != DownloadInfo.STATUS_WAIT
					&& info.getState() != DownloadInfo.STATUS_INSTALLED) {
				showWifiHint((ValueHolder) v.getTag());
			} else {
				handleDownloadState(holder);
			}
		} else if (id == R.id.dialog_right_btn) {
			// The network dialog is checked first, so if both dialogs are showing only it is
			// closed.
			if (networkDialog != null && networkDialog.isShowing()) {
				networkDialog.dismiss();
			} else if (wifiHintDialog != null && wifiHintDialog.isShowing()) {
				wifiHintDialog.dismiss();
			}
		} else if (id == R.id.dialog_left_btn) {
			if (networkDialog != null && networkDialog.isShowing()) {
				networkDialog.dismiss();
				((Activity) context)
						.startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));

			} else if (wifiHintDialog != null && wifiHintDialog.isShowing()) {
				wifiHintDialog.dismiss();
				// Uses the pressed view's tag, which must be a ValueHolder.
				handleDownloadState((ValueHolder) v.getTag());
			}
		} else if (id == R.layout.fenneza_sdk_footview
				|| id == R.id.load_progress || id == R.id.hint) {
			// Tapping the footer, its progress view or its hint retries loading the next page.
			tryLoadMore();
		}
		// The superclass handler runs after every branch, including dialog buttons.
		super.onClick(v);
	}
}
