package com.velnenia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velnenia.push.AoePushCallback;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.cmcc.aoe.push.aoeSDK.AoiSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Started service that sets up the push SDK and then checks, once a minute, whether now matches
 * one of the reminder times saved for the current account.
 */
public class NyService extends Service{
	
	Timer pollTimer;
	public static NyService instance;
	private String tag= "Mylistener";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.verboseWithTag(tag, "服务开启");
		try {
			AoiSDK sdk  = new AoiSDK();
			// Init failures are caught and logged, so the poll timer below still starts.
			sdk.init(this, "YOUR_AOE_APP_ID", new AoePushCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.debugWithTag(tag, "拉起服务  ： " + e.toString());
		}
		// onStartCommand runs on every start request; the null check keeps a single timer so
		// repeated starts do not stack polls.
		if(pollTimer == null){
			pollTimer = new Timer();
			pollTimer.schedule(new PollTask(), 0, 60000L);
		}
		if(instance == null){
			instance = this;
		}
		return super.onStartCommand(intent, flags, startId);
	}
	final class PollTask extends TimerTask {
		@Override
		public final void run() {
			try{
				int status = PrefsHelper.getInt(NyService.this, "user", "bsession", 0);
				// When bsession is not 1 the lookup key becomes plain "config_" with an empty
				// account.
				String account = "";
				if(status == 1){
					account = PrefsHelper.getString2(NyService.this, "user", "account", "");
				}
				String time = PrefsHelper.getString2(NyService.this, "message_center", "config_" + account, "");
				if(time!=null&&time.length()>0){
					// A value like "[08:00:00,20:30:00]" loses its brackets and splits on commas;
					// each entry is appended to today's "yyyy:MM:dd:" and parsed as a full
					// timestamp.
					time = time.trim().replaceAll("\\[", "").replaceAll("\\]", "");
					String []remindTime = time.split(",");
					SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd");
					String data = format.format(new Date(System.currentTimeMillis()));
					data = data +":";
					format = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
					for(String re: remindTime){
						String da = data + re;
						// A badly formed entry only skips itself; the remaining times are still
						// checked.
						try {
							Date date = format.parse(da);
							LogUtils.verboseWithTag(tag, " data : " + da);
							LogUtils.verboseWithTag(tag, " data : " + date.getTime());
							
							long current = System.currentTimeMillis();
							// The window is 30 s either side of now, 60 s in all, matching the
							// 60000 ms period, so each time is matched by roughly one poll.
							long beforeTime = current - 30000;
							long afterTime = current + 30000;
							LogUtils.verboseWithTag(tag, " beforeTime : " + beforeTime);
							LogUtils.verboseWithTag(tag, " afterTime : " + afterTime);
							if(date.getTime()>=beforeTime&&date.getTime()<=afterTime){
								LogUtils.verboseWithTag(tag, "开始被动拉取");
								// Stops at the first match; the log line is the only action taken.
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				LogUtils.debugWithTag(tag, "拉起消息  ： " + e.toString());
			}
		}
	}
}
