/*
 * Runs the free-flow check off the main thread and reports to the fragment's handler: a non-free
 * network sends what 0 with a confirm-dialog config, while a free one sends what 1 with the holder
 * so the download starts without asking. It relies on owner.handler being set before the thread
 * starts.
 */
package com.fenneza.appstore.adapter;

import android.os.Message;

import com.fenneza.appstore.api.FreeFlowRequest;
import com.fenneza.appstore.api.params.PlainRequest;
import com.fenneza.appstore.util.DialogHelper.DialogConfig;
import com.mellario.holder.ValueHolder;
import com.mellario.net.TaskException;

class NetworkCheckTask2 implements Runnable {
    final GuessListFragment owner;
    private final ValueHolder holder;

    NetworkCheckTask2(GuessListFragment owner, ValueHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void run() {
        Message msg = owner.handler.obtainMessage();
        try {
            boolean isFreeFlow = FreeFlowRequest.checkFreeFlow(new PlainRequest());
            if (!isFreeFlow) {
                // 弹窗
                msg.what = 0;
                msg.obj = new DialogConfig(owner.getActivity(), "下载提示", "当前非WiFi网络，下载将耗费数据流量，是否下载？", "下载", "取消");
                owner.handler.sendMessage(msg);
            } else {
                // 不弹窗,直接下载
                msg.what = 1;
                msg.obj = holder;
                owner.handler.sendMessage(msg);
            }
        } catch (TaskException e) {
            // 弹窗
            msg.what = 0;
            msg.obj = new DialogConfig(owner.context, "下载提示", "当前非WiFi网络，下载将耗费数据流量，是否下载？", "下载", "取消");
            owner.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
