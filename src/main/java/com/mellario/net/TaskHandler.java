package com.mellario.net;

import android.os.Handler;
import android.os.Looper;

import com.mellario.task.TaskExecutor;

import java.util.HashSet;
import java.util.Set;

/**
 * Runs ConditionLoader.loadCondition in the background, one task per id at a time, and reports on
 * the main thread: onStarted, then onLoaded with a result, onCancelled with none, or onProgress
 * with the error code when the load threw (the screens show their error page there).
 */
public class TaskHandler {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final ConditionLoader loader;
	private final Set<Integer> running = new HashSet<Integer>();
	private volatile boolean destroyed;

	public TaskHandler(ConditionLoader loader) {
		this.loader = loader;
	}

	/** Starts task what unless one with that id runs; returns whether it started. */
	public boolean startWithLimit(final int what) {
		synchronized (running) {
			if (destroyed || running.contains(what)) {
				return false;
			}
			running.add(what);
		}
		loader.onStarted(what);
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				int error = 0;
				try {
					result = loader.loadCondition(what, null, mainHandler);
				} catch (TaskException e) {
					e.printStackTrace();
					error = e.getCode();
				} catch (Exception e) {
					e.printStackTrace();
					error = 100;
				}
				final Object data = result;
				final int code = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (running) {
							running.remove(what);
						}
						if (destroyed) {
							return;
						}
						if (code != 0) {
							loader.onProgress(what, code);
						} else if (data == null) {
							loader.onCancelled(what);
						} else {
							loader.onLoaded(what, data);
						}
					}
				});
			}
		});
		return true;
	}

	public void onDestroy() {
		destroyed = true;
	}
}
