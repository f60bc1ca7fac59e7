package com.fenneza.zjydcmcc.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.businesshall.AppRunner;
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
}
