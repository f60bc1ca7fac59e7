/*
 * A background thread that first waits 25 seconds and then loops forever. Each round it sets every
 * retry and ready flag, then calls retryFailedUploads(), which runs three StatisticsStore upload
 * paths. It then sleeps on a back-off schedule whose step counts are stored in preferences. The
 * flags are public static, so any class can read or set them. If a category's upload fails, its
 * pending flag stays set. An uncaught exception starts a fresh UploadThread.
 */
package com.fenneza.zjydcmcc.statistics.startup;

import com.fenneza.zjydcmcc.statistics.AppMonitor;
import com.fenneza.zjydcmcc.statistics.PrefsUtil;
import com.fenneza.zjydcmcc.statistics.StatConfig;
import com.fenneza.zjydcmcc.statistics.database.StatisticsStore;

public class UploadThread extends Thread implements Thread.UncaughtExceptionHandler {
	
	//重试间隔
	public static final long INTERVAL_15M = 15*60*1000;
	/**
	 * Intervals are in milliseconds; for example, 30*60*1000 = 1,800,000.
	 */
	public static final long INTERVAL_30M = 30*60*1000;
	public static final long INTERVAL_60M = 60*60*1000;
	public static final long INTERVAL_120M = 120*60*1000;
	
	/**
	 * A true pending flag means that category is attempted on the next retryFailedUploads() call.
	 */
	public static boolean installRetryPending = false;
	public static boolean wowRetryPending = false;
	public static boolean tyRetryPending = false;

	public static boolean installUploadReady = false;
	public static boolean wowUploadReady = false;
	public static boolean tyUploadReady = false;
	
	public UploadThread() {
		super();
		setName("uploadThread");
		AppMonitor.logError("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		//设置未捕获异常处理器
		setUncaughtExceptionHandler(this);
	}
	
	/**
	 * 重试上传缓存的日志记录，失败的类别保留重试标记。
	 */
	public void retryFailedUploads() {
		// When uploads are disabled it returns with all flags unchanged.
		if (!StatConfig.uploadEnabled) {
			return;
		}
		AppMonitor.logDebug("\ufffd\u03f4\ufffd\ufffd\u07f3\u033f\ufffd\u02bc");
        //重试安统数据
		if (installRetryPending) {
            // Each flag is cleared before its attempt and set back only on a false result. An
            // exception therefore leaves it cleared and skips the later categories; run() catches
            // that exception.
            installRetryPending = false;
            AppMonitor.logDebug("\ufffd\u03f4\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            if (!StatisticsStore.flushRecords()) {
            	installRetryPending = true;
            }
        }

        //重试wow数据
        if(wowRetryPending) {
        	wowRetryPending = false;
        	AppMonitor.logDebug("\ufffd\u03f4\ufffdwow\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        	if(!StatisticsStore.uploadPending()) {
        		wowRetryPending = true;
        	}
        }
        
        //重试ty数据
        if(tyRetryPending) {
        	tyRetryPending = false;
        	AppMonitor.logDebug("\ufffd\u03f4\ufffdty\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        	if(!StatisticsStore.uploadValidated()) {
        		tyRetryPending = true;
        	}
        }

	}
	
	@Override
	public void run() {
		// Thread.run() with no Runnable does nothing, so this call has no effect on the loop.
		super.run();
		
		synchronized(this){
            try {
                // Delays the first round by 25 seconds. An interrupt is printed and the loop
                // starts anyway.
                wait(25000L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
		
		// The loop has no exit, so the thread runs until the process ends or an error escapes.
		while(true) {
			//每轮都重试所有日志
			wowRetryPending = true;
	    	installRetryPending = true;
			installUploadReady = true; //安统上传开关
		    tyRetryPending = true;
		    wowUploadReady = true;    //wow上传开关
		    tyUploadReady = true;     //ty上传开关
			
			try{
				retryFailedUploads();
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			int mins = 0;
			
			// The step counts persist, so across restarts the first two waits use 15 minutes, the
			// next two 30 and the next two 60, then 120 minutes from then on. For example, counts
			// 2, 2, 1 select the 60-minute wait, and times_60m becomes 2. Each count is increased
			// only after its wait returns.
			if ((mins = PrefsUtil.getInt3("times_15m",0)) < 2) {
			    AppMonitor.waitFor(this, INTERVAL_15M);
			    PrefsUtil.setInt("times_15m",mins + 1);
				AppMonitor.logError("15\ufffd\ufffd\ufffd\ufffd\ufffd\u03f4\ufffd");
			} else if((mins = PrefsUtil.getInt3("times_30m",0)) < 2) {
				AppMonitor.waitFor(this, INTERVAL_30M);
				PrefsUtil.setInt("times_30m",mins + 1);
				AppMonitor.logError("30\ufffd\ufffd\ufffd\ufffd\ufffd\u03f4\ufffd");
			} else if((mins = PrefsUtil.getInt3("times_60m",0)) < 2){
				AppMonitor.waitFor(this, INTERVAL_60M);
				PrefsUtil.setInt("times_60m",mins + 1);
				AppMonitor.logError("60\ufffd\ufffd\ufffd\ufffd\ufffd\u03f4\ufffd");
			} else {
			    AppMonitor.waitFor(this, INTERVAL_120M);
			    AppMonitor.logError("120\ufffd\ufffd\ufffd\ufffd\ufffd\u03f4\ufffd");
			}
		}
			
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		//记录日志
		AppMonitor.logDebug("UploadThread\ufffd\ufffd\ufffd\ufffd");
		//再次创建上传线程
		UploadThread uploadThread = new UploadThread();
		uploadThread.start();
	}
	
}
