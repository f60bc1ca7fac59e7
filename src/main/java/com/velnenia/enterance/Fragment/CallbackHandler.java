/*
 * Handler that, on any message, hands the callback the path made by joining prefix and suffix;
 * FileCopyThread sends that message once its copy succeeds.
 */
package com.velnenia.enterance.Fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 收到消息后回调拼接好的文件路径。
 */

final class CallbackHandler extends Handler{
    private final FileCacheHelper.DownloadCallback callback;
    private final String prefix;
    private final String suffix;
    CallbackHandler(FileCacheHelper.DownloadCallback callback, String prefix, String suffix) {
        this.callback = callback;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message content is never read, and a null callback turns every message into a no-op.
        if (callback != null) {
            callback.onFileReady(prefix + suffix);
        }
    }
}
