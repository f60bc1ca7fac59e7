/*
 * Answers the Weibo SDK's download prompt callback. onCancel is empty, so dismissing the prompt
 * has no effect here.
 */
package com.velnenia.activity;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

/**
 * 微博下载监听器
 */
final class WeiboDownloadListener implements IWeiboDownloadListener {

    final ShareWeiboClickListener shareClick;

    WeiboDownloadListener(ShareWeiboClickListener shareClick) {
        this.shareClick = shareClick;
    }

    @Override
    public final void onCancel() {
    }
}
