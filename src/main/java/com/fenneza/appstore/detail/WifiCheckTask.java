/*
 * Runs off the UI thread, checks whether the connection allows free-flow download, and reports to
 * the fragment's handler. Message 0 asks for a confirm dialog and message 1 asks to download now.
 */
package com.fenneza.appstore.detail;

import android.os.Message;

import com.fenneza.appstore.api.FreeFlowRequest;
import com.fenneza.appstore.api.params.PlainRequest;
import com.fenneza.appstore.util.DialogHelper.DialogConfig;
import com.mellario.net.TaskException;

class WifiCheckTask implements Runnable {

	private AppDetailFragment2 fragment;

	public WifiCheckTask(AppDetailFragment2 fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// fragment.handler is assigned by showDataWarning before this task's thread starts.
		Message rum = fragment.handler.obtainMessage();
		try {
			if (!FreeFlowRequest.checkFreeFlow(new PlainRequest())) {
				rum.what = 0;
				rum.obj = new DialogConfig(fragment.context, "下载提示",
						"当前非WiFi网络，下载将耗费数据流量，是否下载？", "下载", "取消");
				fragment.handler.sendMessage(rum);
			} else {
				rum.what = 1;
				// Sends the fragment's current downloadInfo, which the handler passes to
				// handleDownloadState.
				rum.obj = fragment.downloadInfo;
				fragment.handler.sendMessage(rum);
			}
		} catch (TaskException e) {
			rum.what = 0;
			rum.obj = new DialogConfig(fragment.context, "下载提示",
					"当前非WiFi网络，下载将耗费数据流量，是否下载？", "下载", "取消");
			fragment.handler.sendMessage(rum);
			e.printStackTrace();
		}

	}

}
