/*
 * When clicked, creates and registers a Weibo share API on ShareActivity, then sends the share
 * message if the client environment check passes.
 */
package com.velnenia.activity;

import android.view.View;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;

/**
 * 微博分享按钮点击事件监听器
 */
final class ShareWeiboClickListener implements View.OnClickListener {

    final ShareActivity activity;

    ShareWeiboClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A new API object replaces the activity's weiboApi on every click.
        activity.weiboApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        activity.weiboApi.registerApp();

        // 微博客户端未安装时注册下载监听
        if (!activity.weiboApi.isWeiboAppInstalled()) {
            // Registered only when the Weibo client is not installed.
            activity.weiboApi.registerWeiboDownloadListener(new WeiboDownloadListener(this));
        }

        // 检查微博客户端环境是否正常
        try {
            // 环境正常时发送
            if (activity.weiboApi.checkEnvironment(true)) {
                ShareActivity.sendWeiboMessage(activity); // 发送多媒体消息
            }
        } catch (WeiboShareException e) {
            // A failed environment check only prints the stack trace; nothing is sent and no
            // message is shown to the user.
            e.printStackTrace();
        }
    }
}
