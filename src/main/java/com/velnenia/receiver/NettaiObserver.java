package com.velnenia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.velnenia.utils.LogUtils;
import com.velnenia.utils.NetworkUtils;

/**
 * Only logs connectivity, unlock, boot, power, reboot and package broadcasts; it starts nothing
 * and changes no state.
 */
public class NettaiObserver extends BroadcastReceiver {
	private String logTag = "Mylistener";
	
	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			// The extra is read but its value is discarded.
			intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);  
			if (context != null) {
				try {
					int netWorkState = NetworkUtils.getNetworkType(context);
					Log.i(logTag, "网络变化="+netWorkState);
					if (2 == netWorkState) {
						Log.i(logTag, "网络变化=34");
					} else if (netWorkState == 1) {
						Log.i(logTag, "网络变化=12");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}else if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {

			LogUtils.verboseWithTag(logTag, "解锁了");

		}

		else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

			LogUtils.verboseWithTag(logTag, "开机启动完成了啊");

		}else 

		if (Intent.ACTION_POWER_CONNECTED
				.equalsIgnoreCase(intent.getAction())) {
			/***
			 * 手机充电
			 */
			LogUtils.verboseWithTag(logTag, "ServiceReceiver.ACTION_POWER_CONNECTED");
		} else if (Intent.ACTION_POWER_DISCONNECTED
				.equalsIgnoreCase(intent.getAction())) {
			/***
			 * 手机断开充电
			 */
			LogUtils.verboseWithTag(logTag, "ServiceReceiver.ACTION_POWER_DISCONNECTED");
		} else if (Intent.ACTION_REBOOT
				.equalsIgnoreCase(intent.getAction())) {
			/***
			 * 重启
			 */
			LogUtils.verboseWithTag(logTag, "ServiceReceiver.ACTION_REBOOT");
		}else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// getDataString returns the package data URI in the "package:" scheme form, not a bare
			// package name.
			String packageName = intent.getDataString(); // 当安装一个新应用时广播接收器接收到"packageName"包名的应用程序

			LogUtils.verboseWithTag(logTag, "安装了:" +packageName + "包名的程序");

		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {

			String packageName = intent.getDataString(); // 当删除一个应用时广播接收器接收到"packageName"包名的应用程序

			LogUtils.verboseWithTag(logTag, "卸载了:" + packageName + "包名的程序");

		}else{
			LogUtils.verboseWithTag(logTag, "ServiceReceiver.action="+intent.getAction());
		}
	}

}
