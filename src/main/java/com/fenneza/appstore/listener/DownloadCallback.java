/*
 * Callback for download progress text with a percentage, an error message, or clearing.
 */
package com.fenneza.appstore.listener;

public interface DownloadCallback {
	public void onProgress(String progress, int percent);
	public void onError(String message);
	public void onClear();
}
