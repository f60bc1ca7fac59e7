/*
 * Gathers device, telephony, network, screen, memory and app details into public static fields
 * that other code reads, for example when building request packets. init must run first. It stores
 * the application context, fills package data into MP_Application, and registers one connectivity
 * receiver. It then starts two services by action name and reads hardware and telephony values,
 * substituting placeholders when a value is empty or unavailable. getOperatorType and
 * readMemoryInfo are called from init and also write statics. release unregisters the receiver and
 * clears the context.
 */
package com.mellario.buried;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.fenneza.appstore.util.AppUtils;
import com.mellario.MP_Application;
import com.mellario.net.HttpHelper;
import com.mellario.receiver.ConnectivityReciver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 读取设备信息，如机型，imsi，imei和屏幕尺寸等。
 */
public final class DeviceInfo2 {

	public static final String SDK_VERSION = "1.0";

	/**
	 * *3 屏幕宽*1
	 */
	public static int screenWidth;
	/**
	 * *3 屏幕高*2
	 */
	public static int screenHeight;

	/**
	 * 屏幕密度等级: 0, density<=0.75; 1, density<=1.0; 2, density<=1.5; 3, 更高
	 */
	public static byte densityLevel;

	/**
	 * mobile network code
	 */
	public static String mnc;
	/**
	 * mobile contry code
	 */
	public static String mcc;

	/**
	 * 移动网络标志：0，mnc==0\2\7，移动；1，mnc==1\6，联通；2，mnc==3\5\99，电信；3，其它.
	 */
	public static char operatorType;

	/**
	 * *2 品牌*1
	 */
	public static String brand;

	/**
	 * *2 型号*1
	 */
	public static String model;

	/**
	 * *3 安卓系统版本号api
	 */
	public static int sdkVersion;

	/**
	 * *2 系统版本
	 */
	public static String codeName;

	/**
	 * *2 imei
	 */
	public static String deviceId;

	/**
	 * *2 imsi
	 */
	public static String subscriberId;

	/**
	 * 唯一设备标识
	 */
	public static String androidId;

	/**
	 * 手机类型.1为GSM手机；2为CDMA手机
	 */
	public static int phoneType;
	/**
	 * *2 应用渠道
	 */
	public static String channel;

	/**
	 * 应用程序名
	 */
	public static String appLabel;
	
	/**
	 * 应用Id
	 */
	public static String appId;
	/**
	 * *6 网络lac
	 */
	public static char lac;
	/**
	 * *6 网络cellId
	 */
	public static char cellId;

	/**
	 * *2 wifi mac
	 */
	public static String macAddress;

	/**
	 * Total RAM in MB, taken from the first /proc/meminfo line, which is in kB.
	 */
	public static int totalMemory;

	/**
	 * Total size of the data partition in MB.
	 */
	public static int totalStorage;

	/**
	 * 应用程序上下文context
	 */
	public static Context appContext;

	/**
	 * 注册网络状态监听
	 */
	private static ConnectivityReciver connectivityReceiver;

	private DeviceInfo2() {

	}

	/**
	 * 释放资源, 注销网络状态监听
	 * 
	 */
	public static void release() {
		// The unregister call is skipped when release runs before init or a second time.
		if (DeviceInfo2.appContext != null && DeviceInfo2.connectivityReceiver != null) {
			DeviceInfo2.appContext.unregisterReceiver(DeviceInfo2.connectivityReceiver);
		}
		DeviceInfo2.appContext = null;
		DeviceInfo2.connectivityReceiver = null;
	}

	/**
	 * 开启数据推送服务
	 * 
	 * @param context
	 */
	public static void startPushServices(Context context) {
		try {
			Intent intent = new Intent("android_systempus_notify");
			context.startService(intent);
			Intent tcpServiceIntent = new Intent("mellario_tcpservice");
			context.startService(tcpServiceIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void initChannel(Context context, String channel) {
		init(context, channel, null);
	}

	/**
	 * 传入渠道名称和网络状态监听器进行初始化
	 */
	public static void init(Context context, String channel, ConnectivityReciver conReceiver) {
		// The application context is stored rather than the passed context, so the static
		// reference does not keep an Activity alive.
		DeviceInfo2.appContext = context.getApplicationContext();
		// Values already set in MP_Application are kept; only missing ones are filled in here.
		if (null == MP_Application.appContext) {
			MP_Application.appContext = DeviceInfo2.appContext;
		}

		if (TextUtils.isEmpty(MP_Application.packageName)) {
			MP_Application.packageName = DeviceInfo2.appContext.getPackageName();
		}

		// 包名, 版本, 应用名
		try {
			PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(MP_Application.packageName, 0);
			MP_Application.versionCode = packageInfo.versionCode;
			MP_Application.versionName = packageInfo.versionName;
			MP_Application.appLabel = packageInfo.applicationInfo.loadLabel(appContext.getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DeviceInfo2.channel = channel;

		// 注册网络状态监听
		HttpHelper.refreshNetworkState(context);
		// The receiver is registered only once; later init calls keep the first receiver and
		// ignore conReceiver.
		if (connectivityReceiver == null) {
			if (null == conReceiver) {
				connectivityReceiver = new ConnectivityReciver();
			} else {
				connectivityReceiver = conReceiver;
			}
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			// 注册广播
			DeviceInfo2.appContext.registerReceiver(connectivityReceiver, myIntentFilter);
		}

		startPushServices(context);

		// Brand and model are cut to at most 32 characters.
		brand = Build.BRAND.length() > 32 ? Build.BRAND.substring(0, 32) : Build.BRAND;
		model = Build.MODEL.length() > 32 ? Build.MODEL.substring(0, 32) : Build.MODEL;
		sdkVersion = Build.VERSION.SDK_INT;
		codeName = Build.VERSION.CODENAME;

		TelephonyManager telemgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		subscriberId = telemgr.getSubscriberId();
		// A null or empty IMSI is replaced with fifteen '1' characters, so later packet fields
		// always have a value.
		subscriberId = TextUtils.isEmpty(subscriberId) ? "111111111111111" : subscriberId;

		/**
		 * 这个是设备号，为空时置为15个1，超过15位时保留后15位.
		 */
		deviceId = telemgr.getDeviceId();
		deviceId = TextUtils.isEmpty(deviceId) ? "111111111111111" : deviceId;
		phoneType = telemgr.getPhoneType();
		// Keeps only the last 15 characters; a 16-character id loses its first character.
		if (deviceId.length() > 15) {
			deviceId = deviceId.substring(deviceId.length() - 15);
		}
		GsmCellLocation cellLocation;
		try {
			// The cast fails on a non-GSM location, and a null location fails at getLac; in both
			// cases the catch stores fixed values.
			cellLocation = (GsmCellLocation) telemgr.getCellLocation();
			// The char casts keep only the low 16 bits of lac and cid.
			lac = (char) cellLocation.getLac();
			cellId = (char) cellLocation.getCid();
		} catch (Exception e) {
			lac = 48;
			cellId = 1234;
		}

		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = null;
		if (null != wifiMgr) {
			info = wifiMgr.getConnectionInfo();
			if (null != info) {
				// When WiFi info is unavailable, macAddress keeps its previous value, which is
				// null on the first run.
				macAddress = info.getMacAddress();
			}
		}
		// Called for its side effect of setting mcc, mnc and operatorType.
		getOperatorType(context);

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// Bands use a small epsilon so exact densities land in the lower band: 0.75 gives 0, 1.0
		// gives 1, 1.5 gives 2 and 2.0 gives 3.
		float f = displayMetrics.density;
		readMemoryInfo(context);

		// 按屏幕密度划分等级 0~3
		if (f <= 0.750001F) {
			densityLevel = 0;
		} else if (f <= 1.000001F) {
			densityLevel = 1;
		} else if (f <= 1.500001F) {
			densityLevel = 2;
		} else {
			densityLevel = 3;
		}

		appId = AppUtils.getLocalIpAddress();
	}

	/**
	 * 读取subscriberId并更新缓存, 为空时缓存15个1.
	 * 
	 * @param context
	 *            上下文
	 * @return 读取到的subscriberId
	 */
	public static String readSubscriberId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		subscriberId = (TextUtils.isEmpty(imsi) ? "111111111111111" : imsi);
		// Returns the raw value, which may be null or empty, while the cached field gets the
		// placeholder.
		return imsi;
	}

	/**
	 * 根据mnc判断运营商类型
	 * 
	 * @param context
	 * @return 运营商类型
	 */
	public static char getOperatorType(Context context) {
		Configuration configuration = context.getResources().getConfiguration();
		// The configuration's mcc and mnc are the starting point; an undefined value is 0, and the
		// switch maps 0 to type 0.
		int mncOld = configuration.mnc;
		int mccOld = configuration.mcc;
		DeviceInfo2.mcc = Integer.toString(mccOld);
		DeviceInfo2.mnc = Integer.toString(mncOld);
		try {
			TelephonyManager telemgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = telemgr.getSubscriberId();

			if (!TextUtils.isEmpty(imsi) && imsi.length() > 5) {
				// Characters 3 and 4 of the IMSI are read as a two-digit mnc; IMSI 123071234567890
				// gives "07", parsed as 7, which maps to type 0.
				CharSequence sub = imsi.subSequence(3, 5);
				String mncSub = sub.toString();
				int mncParsed = Integer.parseInt(mncSub);
				// The string is replaced only when the numbers differ, and then it keeps the
				// leading zero ("07"); otherwise it stays in Integer.toString form ("7").
				if (mncParsed != mncOld) {
					DeviceInfo2.mnc = mncSub;
					mncOld = mncParsed;
				}
			}

		} catch (Exception e) {
			// An IMSI slice that is not numeric lands here and leaves the configuration mnc in
			// effect.
			e.printStackTrace();
		}
		switch (mncOld) {
		case 0: // mnc==0,2,7时，0，移动
		case 2:
		case 7:
			operatorType = 0;
			break;
		case 1: // mnc==1,6时，1，联通
		case 6:
			operatorType = 1;
			break;
		case 3: // mnc==3,5,99时，2，电信
		case 5:
		case 99:
			operatorType = 2;
			break;
		default: // 其它，3，未知
			operatorType = 3;
		}
		return operatorType;
	}

	private static void readMemoryInfo(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		BufferedReader reader = null;
		try {
			// Only the first line is read, and its second whitespace-separated token is the total
			// in kB; "MemTotal: 2048000 kB" gives 2000.
			reader = new BufferedReader(new FileReader("/proc/meminfo"));

			String infoLine = reader.readLine();
			String[] infos = infoLine.split("\\s+");
			totalMemory = Integer.valueOf(infos[1]).intValue() / 1024;

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 获取data目录
		File fileRoot = Environment.getDataDirectory();
		// 取得data目录所在文件系统的信息
		StatFs statFs = new StatFs(fileRoot.getPath());
		// 获取block的SIZE
		long blockSize = statFs.getBlockSize();
		// 获取BLOCK数量
		long totalBlocks = statFs.getBlockCount();
		// 计算总空间大小
		totalStorage = (int) (totalBlocks * blockSize / 1024 / 1024);
	}
}
