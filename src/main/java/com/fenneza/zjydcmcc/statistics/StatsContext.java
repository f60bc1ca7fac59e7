package com.fenneza.zjydcmcc.statistics;

import android.app.Application;

import com.fenneza.zjydcmcc.statistics.bean.StartBean;
import com.fenneza.zjydcmcc.statistics.database.StatisticsStore;
import com.fenneza.zjydcmcc.statistics.startup.UploadThread;
import com.mellario.buried.DeviceInfo2;
import com.mellario.net.HttpHelper;

/**
 * Entry of the statistics part. initOffline keeps the application, opens the statistics
 * database, records this start of the app and starts the upload thread (once per process); the
 * records stay in the database until an upload round delivers them.
 */
public final class StatsContext {

	private static Application application;
	private static UploadThread uploadThread;

	private StatsContext() {
	}

	public static Application getApplication() {
		return application;
	}

	public static synchronized void initOffline(Application app) {
		application = app;
		StatisticsStore.ensureOpen();
		StatisticsStore.loadCache();
		StartBean start = new StartBean();
		start.packageName = app.getPackageName();
		start.channelId = DeviceInfo2.channel;
		start.startTime = System.currentTimeMillis();
		start.netType = HttpHelper.networkState;
		StatisticsStore.saveStart(start);
		if (uploadThread == null) {
			uploadThread = new UploadThread();
			uploadThread.setDaemon(true);
			uploadThread.start();
		}
	}
}
