/*
 * Base list adapter for app rows that turns download-button clicks into network checks and then a
 * per-state download action. onClick routes each click: with no network and a state that needs one
 * it shows the settings dialog. On mobile data it shows a waiting dialog and starts a background
 * check whose answer comes back on the main thread through DownloadPromptHandler. Otherwise
 * handleDownloadAction changes the DownloadInfo state and passes it to BatchUpdater, installs the
 * file or launches the app. A shared defaultInfo placeholder is appended as a footer row while
 * more data loads, and the last row is removed once loading stops.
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
import com.fenneza.appstore.util.DialogHelper.DialogConfig;
import com.fenneza.appstore.util.PreferenceUtil;
import com.fenneza.appstore.util.ToastUtil;
import com.mellario.MP_Application;
import com.mellario.adapter.DownloadAdapter;
import com.mellario.holder.ValueHolder;
import com.mellario.buried.StorageUtils;
import com.mellario.download.BatchUpdater;
import com.mellario.download.DownloadDatabase;
import com.mellario.entry.DownloadInfo;
import com.mellario.net.HttpHelper;

import java.io.File;
import java.util.List;

/**
 * all product's base class
 */
public abstract class BaseAppAdapter extends DownloadAdapter {
	/**
	 * Placeholder appended as the last row while a load runs; getItemViewType returns its
	 * DownloadRecord status, while rows without a record report -3.
	 */
	protected DownloadInfo defaultInfo = new DownloadInfo();
	/**
	 * Set when defaultInfo is appended, cleared when onDataLoaded removes the last row.
	 */
	protected boolean listChanged = false;
	protected Dialog networkDialog;
	protected Dialog wifiDialog;

	/**
	 * Replaced by each showWifiDialog call and bound to the main looper, so the background check's
	 * result is handled on the UI thread.
	 */
	Handler wifiHandler = null;

	/**
	 * Label stored with each download and install, in preferences and on the DownloadInfo;
	 * UpdateAdapter sets it before delegating to handleDownloadAction.
	 */
	public String entryName = null;
	
	public BaseAppAdapter(Activity activity, List<DownloadInfo> items) {
		super(activity, items);

		// A first batch of at most 19 items is taken as the whole list and the loader is finished
		// at once; e.g. 12 items finish it, 20 leave it open.
		if (this.items.size() <= 19) {
			this.getLoader().finish();
		}

		// This listener carries the footer status that addDownloadItem writes and getItemViewType
		// reads.
		defaultInfo.setmEventListener(new DownloadRecord());
	}

	/**
	 * The status is set and the list refreshed on every call, but items.contains keeps a second
	 * copy of the footer from being appended.
	 */
	public void addDownloadItem(byte state) {
		((DownloadRecord) defaultInfo.getEventListener()).status = state;
		if (!items.contains(defaultInfo)) {
			items.add(defaultInfo);
			listChanged = true;
		}

		notifyDataSetChanged();

	}

	/**
	 * 满足条件时只刷新列表，否则移除末尾项后交给父类处理
	 */
	@Override
	protected void onDataLoaded(Object result) {
		// While the loader still runs only the list is refreshed; once it stops, the last row, the
		// footer added by tryLoadMore, is dropped before the parent handles the result.
		if(loader.isRunning()){
	        notifyDataSetChanged();
		} else{
			removeItemAt(items.size() - 1);
			listChanged = false;
	        super.onDataLoaded(result);
		}
	}
	
	@Override
	public boolean tryLoadMore() {
		boolean loaded = false;
		// The footer is added with status -2 only when the parent actually starts a load.
		if (super.tryLoadMore()) {
			addDownloadItem((byte) -2);
			loaded = true;
		}
		return loaded;
	}

	protected void handleDownloadAction(ValueHolder holder) {
		DownloadInfo info = (DownloadInfo) holder.payload;
		Context appContext = MP_Application.appContext;
		if (info == null || info.mPackageName == null)
			return;

		// One click moves one step: INIT and UPDATE start a download, FAILURE and PAUSE resume,
		// RESUME pauses, FINISHED installs and INSTALLED launches; other states do nothing.
		switch (info.getState()) {
		case DownloadInfo.STATUS_INIT:
		case DownloadInfo.STATUS_UPDATE:
			info.setEntry(entryName);
			// Keys join package name and version code, e.g. package p at version 7 stores under
			// "p.7.downEntry".
			PreferenceUtil.putString(
					info.mPackageName + "." + info.mVersionCode + ".downEntry",
					entryName);
			BatchUpdater.update(appContext, info);
			info.inDownloadQueue = true;
			// A new download starts with appKey 0 and no install code, and the 0 is persisted
			// under the same package.version key pattern.
			info.mAppKey = 0;
			info.mInstCode = null;
			PreferenceUtil.putInt(info.mPackageName + "." + info.mVersionCode
					+ ".appKey", info.mAppKey);
			break;
		case DownloadInfo.STATUS_FAILURE:
			info.setState(DownloadInfo.STATUS_RESUME);
			BatchUpdater.update(appContext, info);
			break;
		case DownloadInfo.STATUS_RESUME:
			info.setState(DownloadInfo.STATUS_PAUSE);
			BatchUpdater.update(appContext, info);
			break;
		case DownloadInfo.STATUS_PAUSE:
			info.setState(DownloadInfo.STATUS_RESUME);
			BatchUpdater.update(appContext, info);
			break;
		case DownloadInfo.STATUS_FINISHED:
			// A finished record with no path or a missing file is reset to INIT with zero progress
			// and its database row deleted, so the next click downloads again.
			if (info.mFilePath == null || !new File(info.mFilePath).exists()) {
				info.setState(DownloadInfo.STATUS_INIT);
				info.mDownProgress = 0;
				DownloadDatabase.ApkInfoDao.getInstance(appContext)
						.deletePackage(info.mPackageName);
				ToastUtil.showToastText("安装包异常，请重新下载！");
				notifyDataSetChanged();
				break;
			}

			// Install errors are caught and shown as a toast instead of leaving the click handler.
			try {
				info.setInstallEntry(entryName);
				PreferenceUtil.putString(info.mPackageName + "."
						+ info.mVersionCode + ".installEntry", entryName);
				StorageUtils.installApk(context, info);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToastText("安装失败，请重试！");
			}
			break;
		case DownloadInfo.STATUS_INSTALLED:
			// if the app has been uninstalled, reset to download status
			if (!StorageUtils.isAppInstalled(context, info.mPackageName)) {
				info.setState(DownloadInfo.STATUS_INIT);
				notifyDataSetChanged();
				break;
			}
			// Launch errors are only logged.
			try {
				StorageUtils.launchApp(context, info.mPackageName);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected boolean canLoadMore() {
		return true;
	}

	/**
	 * The no-network dialog is built once and reused; onClick handles its buttons, left opening
	 * wireless settings and right dismissing.
	 */
	protected void isListMode() {
		if (networkDialog == null) {
			DialogConfig config = new DialogConfig(context, "网络连接提示",
					"未能正常联网，请设置网络", "设置", "取消");
			config.setClickListeners(this, this);
			networkDialog = DialogHelper.createConfirmDialog(config);
		}
		
		networkDialog.show();
	}

	/**
	 * The dialog has no buttons until DownloadPromptHandler receives what 0 and fills it in, or
	 * what 1 and starts the download directly.
	 */
	protected void showWifiDialog(ValueHolder holder) {
		DialogConfig config = new DialogConfig(context, "下载提示",
				"当前为非wifi网络，免流量下载请求中，请稍候...", null, null);
		wifiDialog = DialogHelper.createNoButtonDialog(config, holder);
		wifiDialog.show();
		wifiHandler = new DownloadPromptHandler(this,
				Looper.getMainLooper(), holder);
		new Thread(new DownloadCheckTask(this, holder)).start();
	}

	@Override
	public int getItemViewType(int position) {
		DownloadInfo info = getItem(position);
		DownloadRecord record = (DownloadRecord) info.getEventListener();
		if (record == null) {
			return -3;
		} else {
			return record.status;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public void onClick(View view) {
		// Every branch falls through to super.onClick at the end.
		int id = view.getId();
		if (id == R.id.downLoadBtn
				|| id == R.id.list_item_download_btn) {
			// 下载
			ValueHolder holder = (ValueHolder) view.getTag();
			DownloadInfo info = (DownloadInfo) holder.payload;
			// FINISHED, RESUME, WAIT and INSTALLED pass without a network; any other state shows
			// the network dialog instead.
			if (!AppUtils.isNetworkAvailable(context)
					&& info.getState() != DownloadInfo.STATUS_FINISHED
					&& info.getState() != DownloadInfo.STATUS_RESUME
					&& info.getState() != DownloadInfo.STATUS_WAIT
					&& info.getState() != DownloadInfo.STATUS_INSTALLED) {

				isListMode();
			} else {

				// On mobile data the same four states skip the prompt; the rest wait for the
				// free-flow check dialog before any download starts.
				if (HttpHelper.isMobileNetwork() && info != null
						&& info.getState() != DownloadInfo.STATUS_FINISHED
						&& info.getState() != DownloadInfo.STATUS_RESUME
						&& info.getState() != DownloadInfo.STATUS_WAIT
						&& info.getState() != DownloadInfo.STATUS_INSTALLED) {
					// 当前为非wifi环境，将发送请求探测现在给用户的流量下载规则
					showWifiDialog((ValueHolder) view.getTag());
				} else {
					handleDownloadAction(holder);
				}
			}
		} else if (id == R.id.dialog_right_btn) {
			// The right button dismisses whichever dialog is showing, checking the network dialog
			// first.
			if (networkDialog != null && networkDialog.isShowing()) {
				networkDialog.dismiss();
			} else if (wifiDialog != null && wifiDialog.isShowing()) {
				wifiDialog.dismiss();
			}
		} else if (id == R.id.dialog_left_btn) {
			// For the network dialog the left button opens wireless settings; for the mobile-data
			// dialog it goes ahead with the download using the holder tagged on the clicked view.
			if (networkDialog != null && networkDialog.isShowing()) {
				networkDialog.dismiss();
				Intent intentNet = new Intent(
						Settings.ACTION_WIRELESS_SETTINGS);
				((Activity) context).startActivity(intentNet);
			} else if (wifiDialog != null && wifiDialog.isShowing()) {
				wifiDialog.dismiss();
				ValueHolder holder = (ValueHolder) view.getTag();
				handleDownloadAction(holder);
			}
		} else if (id == R.id.rl_app_item_info) {
			ValueHolder holder = (ValueHolder) view.getTag();
			DownloadInfo info = (DownloadInfo) holder.payload;
			// Rows with mAppID -1 open no detail page.
			if (info.mAppID != -1) {
				AppUtils.startAppDetail(context, info,
						-6, -9999, holder.length);
			}
		}
		else if (id == R.layout.fenneza_sdk_footview
				|| id == R.id.load_progress
						|| id == R.id.hint) {
			// Taps on the footer, its progress view or its hint request the next page.
			tryLoadMore();
		}
		super.onClick(view);
	}
}
