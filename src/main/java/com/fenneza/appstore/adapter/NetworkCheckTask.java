/*
 * Runs off the main thread to ask whether the current mobile connection allows free-flow download,
 * and reports through the adapter's handler: message 1 with the row holder when it does, message 0
 * with a download/cancel dialog config when it does not. It must start only after the adapter's
 * handler is set.
 */
package com.fenneza.appstore.adapter;

import android.os.Message;

import com.fenneza.appstore.api.FreeFlowRequest;
import com.fenneza.appstore.api.params.PlainRequest;
import com.fenneza.appstore.util.DialogHelper;
import com.mellario.holder.ValueHolder;
import com.mellario.net.TaskException;

class NetworkCheckTask implements Runnable {
	final GuessLikeAdapter adapter;
	private final ValueHolder holder;

	NetworkCheckTask(GuessLikeAdapter adapter, ValueHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void run() {
		Message msg = adapter.handler.obtainMessage();
		boolean checkFreeFlow;
		try {
			checkFreeFlow = FreeFlowRequest.checkFreeFlow(new PlainRequest());

			if (!checkFreeFlow) {
				msg.what = 0;
				msg.obj = new DialogHelper.DialogConfig(adapter.context, "下载提示",
						"当前非WiFi网络，下载将耗费数据流量，是否下载？", "下载", "取消");
				adapter.handler.sendMessage(msg);
				return;
			}

			msg.what = 1;
			msg.obj = holder;
			adapter.handler.sendMessage(msg);
		} catch (TaskException e) {
			msg.what = 0;
			msg.obj = new DialogHelper.DialogConfig(adapter.context, "下载提示",
					"当前非WiFi网络，下载将耗费数据流量，是否下载？", "下载", "取消");
			adapter.handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
