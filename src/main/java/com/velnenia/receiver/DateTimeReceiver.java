package com.velnenia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnenia.service.FloatWindowService;
import com.velnenia.utils.LogUtils;

import java.util.Timer;

/**
 * Reacts to date, time and time zone changes by making sure the float window heartbeat is running
 * on a fresh timer.
 */
public class DateTimeReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtils.verbose("DateTimeReceiver-action=" + intent.getAction());
		// 系统时间有变化时，启动悬浮窗服务或重启其定时器
		if (Intent.ACTION_DATE_CHANGED.equals(action)
				|| Intent.ACTION_TIME_CHANGED.equals(action)
				|| Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
			if(FloatWindowService.instance == null){
				context.startService(new Intent(context,FloatWindowService.class));
			}else{
				FloatWindowService service = FloatWindowService.instance;
				LogUtils.verboseWithTag("heart", "restartTimer()");
				// The old timer is cancelled first so only one heartbeat timer runs. The new one
				// fires at once, then every 500 ms.
				if (service.timer != null) {
					service.timer.cancel();
					service.timer = null;
				}
				if (service.timer == null) {
					service.timer = new Timer();
					service.timer.schedule(service.new HeartBeatTask(), 0L, 500L);
				}
			}
			
		}
	}

}
