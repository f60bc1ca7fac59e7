/*
 * Runs off the UI thread and asks FreeFlowRequest whether the connection allows free-flow
 * download. It reports to owner.mHandler, where message 0 means "show a confirm dialog" and
 * message 1 means "download now".
 */
package com.fenneza.appstore.detail;

import android.os.Message;

import com.fenneza.appstore.api.FreeFlowRequest;
import com.fenneza.appstore.api.params.PlainRequest;
import com.fenneza.appstore.util.DialogHelper.DialogConfig;
import com.mellario.net.TaskException;

class AltWifiCheckTask implements Runnable {

	final AppDetailFragment owner;

	public AltWifiCheckTask(final AppDetailFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		final Message rum = owner.mHandler.obtainMessage();
		try {
			// When the connection is not free-flow, it sends a download prompt warning about data
			// use, with download and cancel buttons.
			if (!FreeFlowRequest.checkFreeFlow(new PlainRequest())) {
				rum.what = 0;
				rum.obj = new DialogConfig(owner.mContext, "下载提示",
						"当前非WiFi网络，下载将耗费数据流量，是否下载？", "下载", "取消");
				owner.mHandler.sendMessage(rum);
			} else {
				rum.what = 1;
				rum.obj = owner.mDownloadInfo;
				owner.mHandler.sendMessage(rum);
			}
		} catch (final TaskException e) {
			rum.what = 0;
			rum.obj = new DialogConfig(owner.mContext, "下载提示",
					"当前非WiFi网络，下载将耗费数据流量，是否下载？", "下载", "取消");
			owner.mHandler.sendMessage(rum);
			e.printStackTrace();
		}
	}
	
}
