package com.mellario.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on DownloadThreads (HttpHelper and the downloader cast the current thread to that
 * class). execute uses a pool for short tasks; executeQueued runs tasks one after another.
 */
public final class TaskExecutor {

	private static final AtomicInteger count = new AtomicInteger();

	private static final ThreadFactory factory = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			DownloadThread t = new DownloadThread("task_" + count.incrementAndGet(), Thread.NORM_PRIORITY, r);
			t.setDaemon(true);
			return t;
		}
	};

	private static final ExecutorService pool = create(8);

	private static final ExecutorService queue = create(1);

	private static ExecutorService create(int threads) {
		ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), factory);
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}

	private TaskExecutor() {
	}

	public static void execute(Runnable task) {
		pool.execute(task);
	}

	public static void executeQueued(Runnable task) {
		queue.execute(task);
	}
}
