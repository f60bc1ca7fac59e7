/*
 * Callbacks for a load identified by an int: started, progress, failed, loaded and cancelled.
 */
package com.mellario.net;

/**
 * 加载回调接口。
 */
public interface LoadCallback {

    void onStarted(int what);

    void onProgress(int what, int progress);

    void onFailed(int what, Object result);

    void onLoaded(int what, Object result);

    void onCancelled(int what);

}
