package com.velnenia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.velnenia.base.ApplicationEx;
import com.velnenia.base.LocalFlowStarter;
import com.velnenia.service.FloatWindowService;
import com.velnenia.service.LocalFlowService;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.PrefsHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles connectivity, unlock, a custom restart action, shutdown and hotspot state broadcasts.
 * Hotspot usage is measured by saving traffic baselines in the "HotSpotFlow" prefs when the
 * hotspot turns on, then subtracting them when it turns off or the device shuts down.
 */
public class NetWorkBroadcastReceiver extends BroadcastReceiver {
	
	
	
	/**
	 * 获取2G 3G4G流量
	 * @return
	 */
	private static long getTotalMobileTraffic() {
     
		//2G 3G 4G
        long traffic8Rec = TrafficStats.getTotalRxBytes();
        LogUtils.debugWithTag("pym","通过 2G/3G/4G 接收的字节流量---"+traffic8Rec);

        long traffic9Trans = TrafficStats.getTotalTxBytes();
        LogUtils.debugWithTag("pym","通过 2G/3G/4G 发出的字节流量---"+traffic9Trans);    
        // This is the sum of all received and sent bytes on every interface since boot, not only
        // mobile. For example, 3,000 rx plus 1,000 tx gives 4,000.
        return traffic8Rec + traffic9Trans;
  }
	
	/**
	 * 获取本地应用流量
	 * @param context
	 * @return
	 */
	private static long getLocalAppsTraffic(Context context) {
		// Adds rx+tx for every installed app's uid. A uid whose total is zero or negative adds
		// nothing; TrafficStats reports -1 when a value is unavailable.
		long lastLocalAppsFlow = 0;
		 long uidRxBytes;  
		 long uidTxBytes;  
		    //获取应用信息  
		 PackageManager pm = context.getPackageManager();  
		    //获取应用信息列表  
		 List<ApplicationInfo> appList = pm.getInstalledApplications(0);  
		    //循环获取信息  
		  for (ApplicationInfo appInfo : appList) {  
		        //获取uid  
			   int uid = appInfo.uid;  
			   //获取指定uid的Rx字节  
			   uidRxBytes = TrafficStats.getUidRxBytes(uid);  
			   //获取指定uid的Tx字节  
			   uidTxBytes = TrafficStats.getUidTxBytes(uid);  
			   if((uidRxBytes + uidTxBytes) > 0 ){
				   lastLocalAppsFlow += (uidRxBytes + uidTxBytes);
			   }
		}  
		return lastLocalAppsFlow;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.debugWithTag("pym","NetWorkBroadcastReceiver-action--"+intent.getAction());
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			// This defaults to 0 when the extra is absent. It is used only in the log lines below.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			if (context != null) {
				try {
					int netWorkState = NetworkUtils.getNetworkType(context);
					// The latest network type is kept in ApplicationEx.displayDensity as it
					// stands.
					ApplicationEx.displayDensity = netWorkState;
					LogUtils.debug("网络变化="+ApplicationEx.displayDensity);
					// Flow stats are updated only when the service instance exists and the type is
					// 2 or 1. Without an instance, the service is started via LocalFlowStarter
					// after a 10 ms delay.
					if(LocalFlowService.instance != null) {
						LogUtils.debug("app流量消耗统计");
						String wifi = " none";
						if (2 == netWorkState) {
							wifi = " mobile";
							LocalFlowService.instance.updateFlowStats();
						} else if (netWorkState == 1) {
							wifi = " wifi ";
							LocalFlowService.instance.updateFlowStats();
						}
						
						switch (wifiState) {
						case WifiManager.WIFI_STATE_DISABLED:
							LogUtils.debug("WifiStateChanged---WIFI_STATE_DISABLED : " + wifi);
							break;
						case WifiManager.WIFI_STATE_DISABLING:
							LogUtils.debug("WifiStateChanged---WIFI_STATE_DISABLING" + wifi);
							break;
						case WifiManager.WIFI_STATE_ENABLING:
							LogUtils.debug("WifiStateChanged---WIFI_STATE_ENABLING" + wifi);
							break;
						case WifiManager.WIFI_STATE_ENABLED:
							LogUtils.debug("WifiStateChanged---WIFI_STATE_ENABLED" + wifi);
							break;
						case WifiManager.WIFI_STATE_UNKNOWN:
							LogUtils.debug("WifiStateChanged---WIFI_STATE_UNKNOWN" + wifi);
							break;
						}
					}else{
						LogUtils.debug("启动流量服务1");
						if (context != null && context.getApplicationContext() != null) {
							LogUtils.debug("启动流量服务2");
							//延迟非主要业务启动
							ApplicationEx mApplicationEx = (ApplicationEx) context.getApplicationContext();
							Handler handler = new Handler();
							handler.postDelayed(new LocalFlowStarter(mApplicationEx),10);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}else if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
			LogUtils.debugWithTag("pymdata","android.intent.action.USER_PRESENT");
			context.startService(new Intent(context,FloatWindowService.class));
		}else if("custom.intent.action.restartfloatwindowservice".equals(intent.getAction())){
			LogUtils.debugWithTag("pymdata","custom.intent.action.restartfloatwindowservice");
			context.startService(new Intent(context,FloatWindowService.class));
		}else 
		if ("android.intent.action.ACTION_SHUTDOWN".equals(intent.getAction())){
			// -13 marks a missing extra. Both it and 13 settle a pending hotspot session at
			// shutdown, so usage from a hotspot still on is not lost.
			int wifiApState = intent.getIntExtra("wifi_state", -13);
			
			LogUtils.debugWithTag("pym","关机监听热点状态---"+wifiApState);
			 if(wifiApState == 13||wifiApState == -13) {  	
				 //读取热点开启时保存的基准值
				    //2.4内网流量数据
				    long lastLocalAppsFlow = PrefsHelper.getLong(context, "HotSpotFlow", "lastLocalAppsFlow");
				    
				    
				    //2.2GPRS流量数据
				    long lastGprsFlow = PrefsHelper.getLong(context, "HotSpotFlow", "lastGprsFlow");
			    LogUtils.debugWithTag("pym",wifiApState+"---lastLocalAppsFlow="+lastLocalAppsFlow+",lastGprsFlow="+lastGprsFlow);   
				// Baselines are written only when the hotspot starts. A zero means no open session
				// or one already settled, so nothing is added.
				if(lastLocalAppsFlow > 0&&lastGprsFlow > 0){
				 
				    //3.3本次GPRS流量消耗
				    long gprsFlow = 0;
				    //4.4本次本地应用流量消耗
				    long localAppsFlow = getLocalAppsTraffic(context);
			    
				 LogUtils.debugWithTag("pym","本次热点关闭时本地应用流量使用数据---"+localAppsFlow);
				 
			    //5.5本次GPRS流量数据
			    long newGprsFlow = getTotalMobileTraffic();
			    
			    LogUtils.debugWithTag("pym","本次热点关闭时GPRS流量使用数据---"+newGprsFlow);
			    
			    //计算本次新增GPRS流量
			    gprsFlow = newGprsFlow - lastGprsFlow;

				//6.6计算本次热点流量消耗
				long hotSpotFlow = gprsFlow - (localAppsFlow - lastLocalAppsFlow);
			    
				LogUtils.debugWithTag("pym","本次热点流量消耗--->"+hotSpotFlow);
				
				//7.7如果流量为负则为0
				if(hotSpotFlow < 0){
					hotSpotFlow = 0;
				}
				//8.8更新月热点基准流量值
				long lastHotSpotFlow = PrefsHelper.getLong(context, "HotSpotFlow", "lastHotSpotFlow");
				PrefsHelper.putLong(context, "HotSpotFlow",  "lastHotSpotFlow", lastHotSpotFlow + hotSpotFlow);
				
				//9.9更新日热点基准流量值
				long lastDayHotSpotFlow = PrefsHelper.getLong(context, "HotSpotFlow", "lastDayHotSpotFlow");
				PrefsHelper.putLong(context, "HotSpotFlow",  "lastDayHotSpotFlow", lastDayHotSpotFlow + hotSpotFlow);
				
	        	LogUtils.debugWithTag("pym","日热点流量消耗统计---"+(lastDayHotSpotFlow + hotSpotFlow));
	        	LogUtils.debugWithTag("pym","月热点流量消耗统计---"+(hotSpotFlow + lastHotSpotFlow));
	        	
	    	    //10.10将 2.4 2.2数据置为空，防止后面再操作
	    	    PrefsHelper.putLong(context, "HotSpotFlow",  "lastLocalAppsFlow",  0);
			    PrefsHelper.putLong(context, "HotSpotFlow",  "lastGprsFlow",  0);
			}else{
				LogUtils.debugWithTag("pym","本次热点流量消耗--->无");
				//10.10将 2.4 2.2数据置为空，防止后面再操作
	    	    PrefsHelper.putLong(context, "HotSpotFlow",  "lastLocalAppsFlow",  0);
			    PrefsHelper.putLong(context, "HotSpotFlow",  "lastGprsFlow",  0);
			}
		    }
			
		}else if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction())){
			//热点状态变化监听
			int wifiApState = intent.getIntExtra("wifi_state", 0);
			LogUtils.debugWithTag("pym","wifi hotspot state change---"+wifiApState);
			// 13 opens a session and 11 settles it; all other states are ignored.
			switch (wifiApState) {
				// 开启热点 
				case 13:
			    //刚开启时保存一份基准值
			    //2.2GPRS流量数据
			    long lastGprsFlow = getTotalMobileTraffic();

			    //2.4内网流量数据
			    long lastLocalAppsFlow = getLocalAppsTraffic(context);

			    PrefsHelper.putLong(context, "HotSpotFlow", "lastLocalAppsFlow", lastLocalAppsFlow);
				PrefsHelper.putLong(context, "HotSpotFlow", "lastGprsFlow", lastGprsFlow);
			    
				
				//记录日期
				Date dt = new Date();
				// "lasttime" holds the last reset time. A new month or year clears the monthly
				// total, and any new day clears the daily one. With no "lasttime" yet, both are
				// cleared. These resets happen only when the hotspot starts.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dt);
				long lasttime = PrefsHelper.getLong(context, "HotSpotFlow", "lasttime");
				if(lasttime > 0){
					Date oldNowDate = new Date(lasttime);
					LogUtils.debugWithTag("pym","13---上次记录日期="+oldNowDate.toString());
					Calendar oldcalendar = Calendar.getInstance();
					oldcalendar.setTime(oldNowDate);
				if(oldcalendar.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)
						|| oldcalendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)){
					PrefsHelper.putLong(context, "HotSpotFlow", "lastHotSpotFlow", 0);
					PrefsHelper.putLong(context, "HotSpotFlow", "lasttime", dt.getTime());
				}
					
					
				if(oldcalendar.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)
						|| oldcalendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)
						|| oldcalendar.get(Calendar.DAY_OF_MONTH) != calendar.get(Calendar.DAY_OF_MONTH) ){
					PrefsHelper.putLong(context, "HotSpotFlow", "lastDayHotSpotFlow", 0);
					PrefsHelper.putLong(context, "HotSpotFlow", "lasttime", dt.getTime());
				}
				
				}else{
					PrefsHelper.putLong(context, "HotSpotFlow", "lastHotSpotFlow", 0);
					PrefsHelper.putLong(context, "HotSpotFlow", "lastDayHotSpotFlow", 0);
					PrefsHelper.putLong(context, "HotSpotFlow", "lasttime", dt.getTime());
				}
				
				LogUtils.debugWithTag("pym","本次热点开启时本地应用流量使用数据---"+lastLocalAppsFlow);
				LogUtils.debugWithTag("pym","本次热点开启时GPRS流量使用数据---"+lastGprsFlow);
				break;
				//关闭热点
			case 11:
				//读取热点开启时保存的基准值
			    //2.4内网流量数据
			    long lastLocalAppsFlow1 = PrefsHelper.getLong(context, "HotSpotFlow", "lastLocalAppsFlow");
			    
			    
			    //2.2GPRS流量数据
			    long lastGprsFlow1 = PrefsHelper.getLong(context, "HotSpotFlow", "lastGprsFlow");
			    LogUtils.debugWithTag("pym","11---lastLocalAppsFlow="+lastLocalAppsFlow1+",lastGprsFlow="+lastGprsFlow1);   
				// This follows the same settlement steps as the shutdown branch, including the
				// clamp and the clearing of baselines.
				if(lastLocalAppsFlow1 > 0&&lastGprsFlow1 > 0){
				 
				    //3.3本次GPRS流量消耗
				    long gprsFlow1 = 0;
				    //4.4本次本地应用流量消耗
				    long localAppsFlow1 = getLocalAppsTraffic(context);
				    
				    LogUtils.debugWithTag("pym","本次热点关闭时本地应用流量使用数据---"+localAppsFlow1);
				    
				    //5.5本次GPRS流量数据
				    long newGprsFlow1 = getTotalMobileTraffic();
				    
				    LogUtils.debugWithTag("pym","本次热点关闭时GPRS流量使用数据---"+newGprsFlow1);
				    
				    //计算本次新增GPRS流量
				    gprsFlow1 = newGprsFlow1 - lastGprsFlow1;
	
					//6.6计算本次热点流量消耗
					long hotSpotFlow1 = gprsFlow1 - (localAppsFlow1 - lastLocalAppsFlow1);
				    
					LogUtils.debugWithTag("pym","本次热点流量消耗--->"+hotSpotFlow1);
					
					//7.7如果流量为负则为0
					if(hotSpotFlow1 < 0){
						hotSpotFlow1 = 0;
					}
					//8.8更新月热点基准流量值
					long lastHotSpotFlow = PrefsHelper.getLong(context, "HotSpotFlow", "lastHotSpotFlow");
					PrefsHelper.putLong(context, "HotSpotFlow",  "lastHotSpotFlow", lastHotSpotFlow + hotSpotFlow1);
					
					//9.9更新日热点基准流量值
					long lastDayHotSpotFlow = PrefsHelper.getLong(context, "HotSpotFlow", "lastDayHotSpotFlow");
					PrefsHelper.putLong(context, "HotSpotFlow",  "lastDayHotSpotFlow", lastDayHotSpotFlow + hotSpotFlow1);
					
		        	LogUtils.debugWithTag("pym","日热点流量消耗统计---"+(lastDayHotSpotFlow + hotSpotFlow1));
		        	LogUtils.debugWithTag("pym","月热点流量消耗统计---"+(hotSpotFlow1 + lastHotSpotFlow));
		        	
		    	    //10.10将 2.4 2.2数据置为空，防止后面再操作
		    	    PrefsHelper.putLong(context, "HotSpotFlow",  "lastLocalAppsFlow",  0);
				    PrefsHelper.putLong(context, "HotSpotFlow",  "lastGprsFlow",  0);
				}else{
					LogUtils.debugWithTag("pym","本次热点流量消耗--->无");
					//10.10将 2.4 2.2数据置为空，防止后面再操作
		    	    PrefsHelper.putLong(context, "HotSpotFlow",  "lastLocalAppsFlow",  0);
				    PrefsHelper.putLong(context, "HotSpotFlow",  "lastGprsFlow",  0);
				}
				
				
				break;

			default:
				break;
			}
		}
	}

}
