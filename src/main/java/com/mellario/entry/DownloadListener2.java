package com.mellario.entry;

/**
 * Called through DownloadInfo's event methods, on the caller's thread, and only while a listener
 * is set.
 */
public interface DownloadListener2 {

	/**
	 * 当开始某个对象下载的时候<br>
	 * @param downloadInfo
	 */
	void onStart(DownloadInfo downloadInfo);

	/**
	 * 当某个下载对象被暂停下载的时候<br>
	 * @param downloadInfo
	 */
	void onPause(DownloadInfo downloadInfo);

	/**
	 * 当某个下载对象被恢复下载的时候<br>
	 * @param downloadInfo
	 */
	void onResume(DownloadInfo downloadInfo);

	/**
	 * 当某个下载对象被删除的时候<br>
	 * @param downloadInfo
	 */
	void onDelete(DownloadInfo downloadInfo);

	/**
	 * 当下载任务得到结果时<br>
	 * @param downloadInfo
	 * @param success 是否成功
	 */
	void onResult(DownloadInfo downloadInfo, boolean success);

}
