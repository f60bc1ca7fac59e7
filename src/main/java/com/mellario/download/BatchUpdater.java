package com.mellario.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mellario.buried.StorageUtils;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.DownloadManager;
import com.mellario.task.DownloadThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The download queue. update applies the state a caller gave a DownloadInfo: 1 or 5 (new or
 * update), 3 (failed) and -1 start or resume it, 2 pauses it and 8 deletes it. At most
 * MAX_RUNNING downloads run at once; the rest wait in state 0. Progress (1001) and results (1000,
 * status in arg1) come to handler on the main thread, which files the new state and passes the
 * message to every listener.
 */
public final class BatchUpdater {

	/** Progress and results of one download, called on the download thread. */
	public interface Callback {
		void onProgress(DownloadInfo info, int total);

		void onResult(DownloadInfo info, String documentation, int status);
	}

	/** Receives messages 1000 (result) and 1001 (progress) on the main thread. */
	public interface DownloadListener2 {
		void onDownloadMessage(Message msg);
	}

	public static final int MSG_RESULT = 1000;
	public static final int MSG_PROGRESS = 1001;
	private static final int MAX_RUNNING = 2;

	private static final List<DownloadListener2> listeners = new ArrayList<DownloadListener2>();
	private static final Map<String, DownloadFiles.DownloadTask> running = new HashMap<String, DownloadFiles.DownloadTask>();
	private static final LinkedList<DownloadFiles.DownloadTask> waiting = new LinkedList<DownloadFiles.DownloadTask>();
	private static int threadCount;

	public static final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			DownloadInfo info = (DownloadInfo) msg.obj;
			if (msg.what == MSG_RESULT && info != null) {
				onResult(info, msg.arg1);
			}
			List<DownloadListener2> copy;
			synchronized (listeners) {
				copy = new ArrayList<DownloadListener2>(listeners);
			}
			for (DownloadListener2 l : copy) {
				try {
					l.onDownloadMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	private BatchUpdater() {
	}

	/** The file name (without extension) of a download. */
	public static String buildKey(DownloadInfo info) {
		return info.mPackageName + "_" + info.mVersionCode;
	}

	public static void addListener(DownloadListener2 listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public static void removeListener(DownloadListener2 listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** True while any download runs or waits. */
	public static synchronized boolean isUpdating() {
		return !running.isEmpty() || !waiting.isEmpty();
	}

	/** Starts every app of the list that is not yet downloading. */
	public static void updateAll(Context context, List<DownloadInfo> list) {
		if (list == null) {
			return;
		}
		for (DownloadInfo info : new ArrayList<DownloadInfo>(list)) {
			int state = info.getState();
			if (state == DownloadInfo.STATUS_INIT || state == DownloadInfo.STATUS_UPDATE
					|| state == DownloadInfo.STATUS_FAILURE || state == DownloadInfo.STATUS_PAUSE) {
				info.setState(DownloadInfo.STATUS_RESUME);
				update(context, info);
			}
		}
	}

	/** Applies the state of info. */
	public static synchronized void update(Context context, DownloadInfo info) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String key = buildKey(info);
		DownloadFiles.DownloadTask task = running.get(key);
		switch (info.getState()) {
		case DownloadInfo.STATUS_PAUSE:
		case DownloadInfo.STATUS_DELETE:
			DownloadFiles.DownloadTask queued = findWaiting(key);
			if (queued != null) {
				waiting.remove(queued);
			}
			if (task != null) {
				// The task reports the pause or the deletion through its listener.
				task.cancel();
			} else {
				sendResult(info, info.getState() == DownloadInfo.STATUS_DELETE ? DownloadFiles.LOAD_FAILED
						: DownloadFiles.CHECK_CANCELLED);
			}
			break;
		case DownloadInfo.STATUS_FINISHED:
		case DownloadInfo.STATUS_INSTALLED:
			break;
		default:
			if (task != null || findWaiting(key) != null) {
				return;
			}
			DownloadManager.getInstance().addDownload(info, false);
			task = new DownloadFiles.DownloadTask(appContext, info);
			if (running.size() < MAX_RUNNING) {
				start(key, task);
			} else {
				info.setState(DownloadInfo.STATUS_WAIT);
				waiting.add(task);
			}
			DownloadManager.getInstance().updateState(info, true);
			StorageUtils.saveDownloadInfo(appContext, info);
			break;
		}
	}

	private static DownloadFiles.DownloadTask findWaiting(String key) {
		for (DownloadFiles.DownloadTask t : waiting) {
			if (buildKey(t.getDownloadInfo()).equals(key)) {
				return t;
			}
		}
		return null;
	}

	private static void start(String key, DownloadFiles.DownloadTask task) {
		task.getDownloadInfo().setState(DownloadInfo.STATUS_RESUME);
		running.put(key, task);
		new DownloadThread("download_" + (++threadCount), Thread.NORM_PRIORITY, task).start();
	}

	private static void sendResult(DownloadInfo info, int status) {
		Message msg = handler.obtainMessage(MSG_RESULT);
		msg.arg1 = status;
		msg.obj = info;
		handler.sendMessage(msg);
	}

	/** Files the state a result leaves, on the main thread, and starts the next waiting task. */
	private static void onResult(DownloadInfo info, int status) {
		Context context = com.mellario.MP_Application.appContext;
		DownloadManager manager = DownloadManager.getInstance();
		synchronized (BatchUpdater.class) {
			if (status == DownloadFiles.STATUS_DONE) {
				return; // data transfer has started
			}
			running.remove(buildKey(info));
			if (status == DownloadFiles.LOAD_OK) {
				info.setState(DownloadInfo.STATUS_FINISHED);
			} else if (status == DownloadFiles.LOAD_FAILED) {
				info.setState(DownloadInfo.STATUS_DELETE);
				DownloadFiles.resetDownload(info);
			} else if (status == DownloadFiles.CHECK_CANCELLED) {
				info.setState(DownloadInfo.STATUS_PAUSE);
			} else {
				info.setState(DownloadInfo.STATUS_FAILURE);
			}
			if (info.getState() == DownloadInfo.STATUS_DELETE) {
				manager.updateState(info, true);
				if (context != null) {
					DownloadDatabase.ApkInfoDao.getInstance(context).deleteRecord(info.mPackageName,
							info.mVersionName, info.mVersionCode);
					DownloadDatabase.DownLogDao.getInstance(context).deleteByAppId(info.mAppID);
				}
				info.setState(DownloadInfo.STATUS_INIT);
			} else {
				manager.updateState(info, true);
				if (context != null) {
					StorageUtils.saveDownloadInfo(context, info);
				}
			}
			while (running.size() < MAX_RUNNING && !waiting.isEmpty()) {
				DownloadFiles.DownloadTask next = waiting.removeFirst();
				start(buildKey(next.getDownloadInfo()), next);
			}
		}
	}
}
