/*
 * Shows a horizontal list of apps, each row with a name, an icon and one progress button whose
 * label, colors and fill follow the app's download state, and runs the action that state calls for
 * when the button is tapped. Taps arrive in onClick. With no network, a settings dialog opens. On
 * a mobile network, an INIT or UPDATE app first shows a waiting dialog while NetworkCheckTask asks
 * on a background thread whether free-flow download is allowed, and WifiPromptHandler2 on the main
 * thread then either proceeds or turns the dialog into a download/cancel prompt. Otherwise INIT
 * and UPDATE rows start an icon animation toward the queue counter, and other states act at once
 * through performAction. Download events reach onDownloadMessage, which finds the visible row by
 * app id and version code and redraws only its button; the handler and downloadDialog fields are
 * shared with the two helper classes.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.activity.BaseActivity;
import com.fenneza.appstore.adapter.holder.DownloadItemHolder;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.AppUtils;
import com.fenneza.appstore.util.DialogHelper;
import com.fenneza.appstore.util.DialogHelper.DialogConfig;
import com.fenneza.appstore.util.PreferenceUtil;
import com.fenneza.appstore.util.ToastUtil;
import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.MP_Application;
import com.mellario.adapter.ImageAdapter;
import com.mellario.holder.ValueHolder;
import com.mellario.buried.StorageUtils;
import com.mellario.buried.ToastHelper;
import com.mellario.download.BatchUpdater;
import com.mellario.download.DownloadDatabase;
import com.mellario.entry.DownloadInfo;
import com.mellario.net.HttpHelper;

import java.io.File;
import java.util.List;

public class GuessLikeAdapter extends ImageAdapter<DownloadInfo> implements
		BaseActivity.AnimationEndCallback, BatchUpdater.DownloadListener2 {

	/**
	 * Built once by isListMode and reused; both its buttons send clicks to onClick, which tells
	 * this dialog from downloadDialog by which one is showing.
	 */
	private Dialog networkDialog;// 提示未联网
	/**
	 * Package-private so WifiPromptHandler2 can fill or dismiss it; replaced by a new dialog each
	 * time showDownloadDialog runs.
	 */
	Dialog downloadDialog;// 提示非wifi环境，确认是否下载
	/**
	 * Source label stored with each download and install, both on the item and in preferences
	 * keyed by package name and version code.
	 */
	private String entryName = "应用升级推荐应用";

	public GuessLikeAdapter(Activity activity, List<DownloadInfo> list) {
		super(activity, list);
		// Registers for download events so that onDownloadMessage can refresh the rows that
		// are showing.
		BatchUpdater.addListener(this);
	}

	/**
	 * 当前网络不可用的提示对话框
	 */
	private void isListMode() {
		// Created only on the first call; later calls show the same dialog again.
		if (networkDialog == null) {
			DialogConfig config = new DialogConfig(context,
					"网络连接提示", "未能正常联网，请设置网络", "设置", "取消");

			// Both buttons report to this adapter's onClick, which handles dialog_left_btn and
			// dialog_right_btn.
			config.setClickListeners(this, this);
			networkDialog = DialogHelper.createConfirmDialog(config);
		}
		networkDialog.show();
	}

	/** 下载提示框 */
	private void showDownloadDialog(ValueHolder holder) {
		// Starts as a waiting dialog with no buttons; WifiPromptHandler2 later either fills it
		// with buttons or dismisses it.
		DialogConfig dialogConfig = new DialogConfig(context, "下载提示",
				"当前为非wifi网络，免流量下载请求中，请稍候...", null, null);
		downloadDialog = DialogHelper.createNoButtonDialog(dialogConfig, holder);
		downloadDialog.show();

		// The handler must be assigned before the thread starts, because NetworkCheckTask reads
		// adapter.handler first thing; it posts to the main looper so the dialog is only touched
		// on the UI thread.
		handler = new WifiPromptHandler2(this, Looper.getMainLooper(), holder);
		NetworkCheckTask networkCheckTask = new NetworkCheckTask(this, holder);
		new Thread(networkCheckTask).start();
	}

	@Override
	public View createItemView(int viewType, ViewGroup parent,
			ValueHolder valueHolder) {
		View view = inflater.inflate(
				R.layout.fenneza_list_item_guess_like_horizontal, null);
		DownloadItemHolder itemValueHolder = (DownloadItemHolder) valueHolder;
		itemValueHolder.nameView = (TextView) view
				.findViewById(R.id.tv_appname);

		itemValueHolder.iconView = (ImageView) view
				.findViewById(R.id.iv_app_icon);

		itemValueHolder.progressButton = (TextRectProgress) view
				.findViewById(R.id.guess_item_download_btn);
		itemValueHolder.progressButton.setOnClickListener(this);
		// The tag lets onClick recover this row's holder from the clicked button.
		itemValueHolder.progressButton.setTag(itemValueHolder);
		return view;
	}

	protected ValueHolder findHolder(int appID, int versionCode) {
		// -1 means no app id; without a container there are no rows to search.
		if (appID == -1 || containerView == null) {
			return null;
		}

		// Only child views that exist now are scanned, so an event for a row scrolled out of view
		// finds nothing and is dropped; bindViewHolder redraws that row's button when it comes
		// back.
		int count = containerView.getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = containerView.getChildAt(i);

			ValueHolder holder = (ValueHolder) child.getTag();
			if (holder == null || holder.payload == null
					|| !(holder.payload instanceof DownloadInfo)) {
				continue;
			}

			DownloadInfo invalid = (DownloadInfo) holder.payload;
			if (null == invalid) {
				continue;
			}

			// Both id and version must match, so an event for version 3 of app 7 leaves a row
			// showing version 2 alone.
			if (invalid.mAppID != appID || invalid.mVersionCode != versionCode) {
				continue;
			}

			return holder;
		}

		return null;
	}

	@Override
	public void onDownloadMessage(Message msg) {
		// 快速滑动且不在列表两端时不刷新
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
				&& containerView != null) {
			int firstIndex = getFirstVisiblePosition2();
			int lastIndex = getLastVisiblePosition2();

			// Example: with 20 rows, first visible 5 and last 10, 5 > 3 and 10 < 17, so the event
			// is ignored; near either end of the list, events still go through.
			if (firstIndex > 3 && lastIndex < getCount() - 3) {
				return;
			}
		}

		DownloadInfo downloadInfo = (DownloadInfo) msg.obj;

		if (downloadInfo == null || downloadInfo.mPackageName == null) {
			return;
		}

		ValueHolder holder = findHolder(downloadInfo.mAppID,
				downloadInfo.mVersionCode);

		if (holder == null || holder.payload == null) {
			return;
		}

		// 1000 may carry an error text under info:err before the button is redrawn, 1001 only
		// redraws the button, and 1002 rebuilds the whole list.
		switch (msg.what) {
		case 1000:
			Bundle data = msg.getData();
			String error = data.getString("info:err");
			if (error != null) {
				ToastHelper.show(error);
			}
			updateButtonState(holder, downloadInfo);
			break;
		case 1001:
			updateButtonState(holder, downloadInfo);
			break;
		case 1002:
			notifyDataSetChanged();
			break;
		}
	}

	protected void animateToQueue(View viewItem) {
		ValueHolder itemHolder = (ValueHolder) viewItem.getTag();
		DownloadInfo downloadInfo = (DownloadInfo) itemHolder.payload;
		// 仅可下载(1)或可更新(5)状态时播放加入队列动画
		if (downloadInfo.getState() != DownloadInfo.STATUS_INIT
				&& downloadInfo.getState() != DownloadInfo.STATUS_UPDATE) {
			return;
		}
		DownloadItemHolder holder = (DownloadItemHolder) itemHolder;
		ImageView iconView = holder.iconView;
		// The adapter's context must be a BaseActivity holding the queue counter view; the icon
		// flies there over 800 ms with this adapter passed as the end callback.
		View queueCount = ((BaseActivity) context)
				.findViewById(R.id.task_center_download_queue_count_tv);
		((BaseActivity) context).flyToTarget(holder, iconView, queueCount, 800L,
				0, this);
	}

	@Override
	protected void bindViewHolder(ValueHolder valueHolder) {
		DownloadItemHolder itemValueHolder = (DownloadItemHolder) valueHolder;
		DownloadInfo downloadInfo = (DownloadInfo) itemValueHolder.payload;
		// Rows without a payload are left unbound.
		if (downloadInfo != null) {
			itemValueHolder.nameView.setText(downloadInfo.mAppName);
			updateButtonState(valueHolder, downloadInfo);
			super.bindViewHolder(valueHolder);
		}
	}

	protected void updateButtonState(ValueHolder holder,
			DownloadInfo downloadInfo) {
		DownloadItemHolder itemValueHolder = (DownloadItemHolder) holder;
		int state = downloadInfo.getState();

		// Truncated percent of bytes downloaded: 512 of 2048 gives 25. With mFileSize 0 the double
		// division gives NaN or infinity, which the cast turns into 0 or Integer.MAX_VALUE.
		int progress = (int) (downloadInfo.mDownProgress * 100.0 / (downloadInfo.mFileSize * 1.0));
		StringBuilder sb = new StringBuilder(String.valueOf(progress));
		sb.append("%");

		int solidRes = 0, textRes = R.color.fenneza_text_white_ffffff;

		int bgRes = R.drawable.fenneza_list_downing_state;
		String btnMsg = null;
		// Only STATUS_UPDATE and unknown states keep the computed progress; every other state
		// draws the button empty, and waiting, paused, resumed and failed downloads share the grey
		// downloading look.
		switch (state) {
		case DownloadInfo.STATUS_RESUME:
		case DownloadInfo.STATUS_WAIT:
		case DownloadInfo.STATUS_PAUSE:
		case DownloadInfo.STATUS_FAILURE:
			btnMsg = context.getString(R.string.fenneza_downloading);
			solidRes = R.drawable.fenneza_solid_grey_bg_r1;
			textRes = R.color.fenneza_text_white_ffffff;
			progress = 0;
			break;
		case DownloadInfo.STATUS_UPDATE:
			btnMsg = context.getString(R.string.fenneza_update);
			solidRes = R.drawable.fenneza_text_blue_stoke_bg_selector;
			textRes = R.color.fenneza_text_blue_40a3dc;
			break;
		case DownloadInfo.STATUS_INIT:
			progress = 0;
			btnMsg = context.getString(R.string.fenneza_download);
			solidRes = R.drawable.fenneza_text_blue_stoke_bg_selector;
			textRes = R.color.fenneza_text_blue_40a3dc;
			break;
		case DownloadInfo.STATUS_FINISHED:
			btnMsg = context.getString(R.string.fenneza_install);
			solidRes = R.drawable.fenneza_text_blue_stoke_bg_selector;
			textRes = R.color.fenneza_text_blue_40a3dc;
			progress = 0;
			break;
		case DownloadInfo.STATUS_INSTALLED:
			btnMsg = context.getString(R.string.fenneza_open);
			solidRes = R.drawable.fenneza_open_bg;
			textRes = R.color.fenneza_text_grey_666666;
			progress = 0;
			break;
		default:
			btnMsg = context.getString(R.string.fenneza_download);
			solidRes = R.drawable.fenneza_text_blue_stoke_bg_selector;
			textRes = R.color.fenneza_text_blue_40a3dc;
			break;

		}
		itemValueHolder.progressButton.setTextColor(context.getResources()
				.getColor(textRes));
		itemValueHolder.progressButton.setText(btnMsg);
		itemValueHolder.progressButton.setProgress(progress);
		itemValueHolder.progressButton.setStyle(0);
		if (solidRes != -1) {
			itemValueHolder.progressButton.setBackgroundResource(solidRes);
		} else {
			itemValueHolder.progressButton.setBackground(null);
		}
	}

	protected void performAction(ValueHolder holder) {
		DownloadInfo downloadInfo = (DownloadInfo) holder.payload;
		// Starting a download and deleting the database record use the application context, while
		// install and launch use the adapter's context.
		Context c = MP_Application.appContext;

		if (downloadInfo == null || downloadInfo.mPackageName == null) {
			return;
		}

		switch (downloadInfo.getState()) {
		case DownloadInfo.STATUS_INIT:
		case DownloadInfo.STATUS_UPDATE:
			// 联网数据请求动作
			downloadInfo.setEntry(entryName);
			// The key looks like com.example.app.12.downEntry, so the label is tied to that exact
			// package version.
			PreferenceUtil.putString(downloadInfo.mPackageName + "."
					+ downloadInfo.mVersionCode + ".downEntry",
					entryName);
			BatchUpdater.update(c, downloadInfo);
			// After the update request the item is marked as queued and its key is cleared, and
			// the cleared key is saved under the matching .appKey preference.
			downloadInfo.inDownloadQueue = true;
			downloadInfo.mAppKey = 0;
			downloadInfo.mInstCode = null;
			PreferenceUtil.putInt(downloadInfo.mPackageName + "."
					+ downloadInfo.mVersionCode + ".appKey",
					downloadInfo.mAppKey);
			break;
		case DownloadInfo.STATUS_FINISHED:
			// A finished item whose file is gone is reset to INIT, its progress zeroed and its
			// database record removed, so the next tap downloads again.
			if (downloadInfo.mFilePath == null
					|| !new File(downloadInfo.mFilePath).exists()) {
				downloadInfo.setState(DownloadInfo.STATUS_INIT);
				downloadInfo.mDownProgress = 0;
				DownloadDatabase.ApkInfoDao.getInstance(c).deletePackage(
						downloadInfo.mPackageName);
				ToastUtil.showToastText("安装包异常，请重新下载！");
				notifyDataSetChanged();
				return;
			}

			try {
				downloadInfo.setInstallEntry(entryName);
				PreferenceUtil.putString(downloadInfo.mPackageName + "."
						+ downloadInfo.mVersionCode + ".installEntry",
						entryName);
				StorageUtils.installApk(context, downloadInfo);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToastText("安装失败，请重试！");
			}
			break;
		case DownloadInfo.STATUS_INSTALLED:
			// If the app was removed outside the store, the row falls back to INIT and the list is
			// redrawn.
			if (StorageUtils.isAppInstalled(context, downloadInfo.mPackageName)) {
				try {
					StorageUtils.launchApp(context, downloadInfo.mPackageName);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				downloadInfo.setState(DownloadInfo.STATUS_INIT);
				notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActionClick(ValueHolder holder) {
		// Goes straight to performAction, without the network and free-flow checks that onClick
		// applies.
		performAction(holder);
	}

	@Override
	protected View getItemView(ValueHolder holder) {
		return ((DownloadItemHolder) holder).iconView;
	}

	@Override
	protected int getDefaultImageRes() {
		return SdkConfig.getIconDefaultResId();
	}

	@Override
	protected ValueHolder createViewHolder() {
		return new DownloadItemHolder();
	}

	/**
	 * Points at the latest WifiPromptHandler2; NetworkCheckTask sends its result through it.
	 */
	Handler handler = null;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.guess_item_download_btn) {
			ValueHolder holder = (ValueHolder) v.getTag();
			DownloadInfo downloadInfo = (DownloadInfo) holder.payload;

			// A missing network only matters for INIT and UPDATE; installing or opening needs
			// none, so those states carry on.
			if (!AppUtils.isNetworkAvailable(context)
					&& (downloadInfo.getState() == DownloadInfo.STATUS_INIT || downloadInfo
							.getState() == DownloadInfo.STATUS_UPDATE)) {
				isListMode();
				return;
			}

			// 非wifi网络下先请求免流量下载
			if (!HttpHelper.isMobileNetwork() || downloadInfo == null) {

			} else if (downloadInfo.getState() == DownloadInfo.STATUS_INIT
					|| downloadInfo.getState() == DownloadInfo.STATUS_UPDATE) {
				// 打开下载提示框，免流量下载
				showDownloadDialog((ValueHolder) v.getTag());
				return;
			}
			// Reached on wifi, or on mobile for states other than INIT and UPDATE; INIT and UPDATE
			// animate first, and other states act at once.
			if (downloadInfo.getState() == DownloadInfo.STATUS_INIT
					|| downloadInfo.getState() == DownloadInfo.STATUS_UPDATE) {
				animateToQueue(v);
			} else {
				performAction(holder);
			}
		} else if (id == R.id.dialog_right_btn) {
			// The cancel side closes whichever of the two dialogs is showing, checking the network
			// dialog first.
			if (networkDialog != null && networkDialog.isShowing()) {
				networkDialog.dismiss();
			} else if (downloadDialog != null && downloadDialog.isShowing()) {
				downloadDialog.dismiss();
			}
		} else if (id == R.id.dialog_left_btn) {
			// On the network dialog this opens wireless settings; on the download dialog it
			// proceeds with the holder carried as the clicked button's tag.
			if (networkDialog != null && networkDialog.isShowing()) {
				networkDialog.dismiss();
				((Activity) context).startActivity(new Intent(
						Settings.ACTION_WIRELESS_SETTINGS));
			} else if (downloadDialog != null && downloadDialog.isShowing()) {
				downloadDialog.dismiss();
				ValueHolder h = (ValueHolder) v.getTag();
				performAction(h);
			}
		}
	}
}
