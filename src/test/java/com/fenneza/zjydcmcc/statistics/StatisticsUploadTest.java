package com.fenneza.zjydcmcc.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.businesshall.AppRunner;
import com.fenneza.zjydcmcc.statistics.bean.StartBean;
import com.fenneza.zjydcmcc.statistics.database.StatisticsStore;
import com.fenneza.zjydcmcc.statistics.session.SessionConfig;
import com.fenneza.zjydcmcc.statistics.startup.UploadThread;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StoreRequests;

/**
 * The statistics part: the app's start is recorded (StatsContext.initOffline, from the
 * application's start) and an upload round delivers it; a round while the statistics server is
 * down keeps the record and marks its category for the next round. The rounds are run as the
 * upload thread runs them (flag set, retryFailedUploads), one after the other; the thread's own
 * first round comes 25 s after the start.
 */
@RunWith(AppRunner.class)
public class StatisticsUploadTest {

	@Test
	public void startRecordIsKeptWhileTheServerIsDownAndDeliveredOnTheNextRound() {
		StoreRequests store = AppRunner.server().area(StoreRequests.class);
		store.statsUp = false;
		UploadThread rounds = new UploadThread();
		UploadThread.installRetryPending = true;
		rounds.retryFailedUploads();
		assertTrue(UploadThread.installRetryPending);
		assertTrue(store.received("/sdklog/startuplog").isEmpty());
		store.statsUp = true;
		rounds.retryFailedUploads();
		assertFalse(UploadThread.installRetryPending);
		assertEquals(1, store.received("/sdklog/startuplog").size());
		assertTrue(store.received("/sdklog/startuplog").get(0).containsKey(4541));
	}

	/**
	 * The install records of finished downloads (status 1 and 2) are uploaded once: the upload
	 * reports success and deletes them, so the next upload has nothing to send.
	 */
	@Test
	public void finishedDownloadsAreUploadedOnceAndThenDeleted() {
		StoreRequests store = AppRunner.server().area(StoreRequests.class);
		SessionConfig.setLoginAccount("13800000001");
		SessionConfig.setBaseJson("{\"areacode\":\"571\"}");
		StartBean record = new StartBean();
		record.packageName = "com.example.torch";
		record.appId = 1001;
		record.versionCode = 3;
		StatisticsStore.updateRecord(record, 1);
		assertTrue(StatisticsStore.uploadAll());
		assertEquals(1, store.received("/sdklog/installLog").size());
		assertTrue(StatisticsStore.uploadAll());
		assertEquals(1, store.received("/sdklog/installLog").size());
	}
}
