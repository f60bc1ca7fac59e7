/*
 * Runs off the main thread to ask whether the current mobile network allows free-flow download and
 * reports the answer through the provider's handler. If it does not, or the check throws
 * TaskException, it posts what 0 with a DialogConfig asking the user to confirm a metered
 * download. If it does, it posts what 1 with the ValueHolder so the download can start. These are
 * the codes DownloadPromptHandler and WifiPromptHandler read.
 */
package com.fenneza.appstore.adapter;

import android.os.Message;

import com.fenneza.appstore.api.FreeFlowRequest;
import com.fenneza.appstore.api.params.PlainRequest;
import com.fenneza.appstore.util.DialogHelper.DialogConfig;
import com.mellario.holder.ValueHolder;
import com.mellario.net.TaskException;

class WifiCheckTask implements Runnable {
	final DownloadAdapter provider;
	private final ValueHolder info;
	WifiCheckTask(DownloadAdapter owner, ValueHolder info) {
		this.provider = owner;
		this.info = info;
	}
	
	// check whether the current network allows free-flow download
	@Override
	public void run() {
		// One message is obtained up front and sent exactly once on every path.
		Message msg = provider.handler.obtainMessage();
		try {
			boolean isFreeFlow = FreeFlowRequest.checkFreeFlow(
					new PlainRequest());
			if (!isFreeFlow) {
				msg.what = 0;
				msg.obj = new DialogConfig(provider.context, "下载提示",
						"当前非WiFi网络，下载将耗费数据流量，是否下载？", "下载", "取消");
				provider.handler.sendMessage(msg);
			} else {
				msg.what = 1;
				msg.obj = info;
				provider.handler.sendMessage(msg);
			}
		} catch (TaskException e) {
			msg.what = 0;
			msg.obj = new DialogConfig(provider.context, "下载提示", 
					"当前非WiFi网络，下载将耗费数据流量，是否下载？", "下载", "取消");
			provider.handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
