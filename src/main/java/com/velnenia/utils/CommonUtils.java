/*
 * Static helpers used across the app for unit, date and percent formatting, AES encryption of
 * short strings, SMS sending, network checks, a device report and reads of stored user and setting
 * values. Every encrypt and decrypt method builds a 16-byte AES key by hashing its key string with
 * MD5; the salted pair hashes the key and then the pass. Ciphertext travels as upper-case hex
 * through bytesToHex and hexToBytes. As a result, text from encryptNumber or encryptUrl decrypts
 * with either decryptNumber or decryptUrl given the same key. Stored values are read and written
 * through PrefsHelper under the "user" and "setting" groups.
 */
package com.velnenia.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.velnenia.base.ApplicationEx;
import com.velnenia.model.DeviceInfo;
import com.example.businesshall.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;


import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CommonUtils{
	/**
	 * 将dp转化为像素px
	 */
	public static int dpToPx(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3dp at density 1.5
		// gives 4.5 + 0.5 = 5.0, which becomes 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * 获取系统时间，并返回字符串形式
	 * @return 字符串形式的系统时间
	 */
	public static String getDateString() {
		// getYear counts from 1900 and getMonth from 0, hence the two offsets; month and day are
		// zero-padded, so a four-digit year gives an eight-character yyyyMMdd string.
		Date date = new Date(System.currentTimeMillis());
		String d = "" + (1900+date.getYear());
		d += padTwoDigits(date.getMonth() + 1);
		d += padTwoDigits(date.getDate());
		return d;
	}	
/**
	 * 返回格式化后的流量值
	 * @param size 流量值大小
	 * @param type 流量值类型：B字节KB千字节MB兆字节GB吉字节
	 * @return 格式化后的流量值
	 */
	public static String formatSize(float size, String type) {
		String str = "";
		// An empty type or "b" means size is in bytes; the limits 1048576 and 1073741824 are 1024²
		// and 1024³, e.g. 1536 bytes gives 1536/1024 = 1.5, printed with %.0f (half-up) as "2KB".
		if (type.length() == 0 || type.equalsIgnoreCase("b")) {
			if (size < 1024) {
				str += String.format("%.0f", size) + "B";
			} else if (size >= 1024 && size < 1048576) {
				if (size == 0)
					str = "0KB";
				else
					str += String.format("%.0f", size / 1024) + "KB";
			} else if (size >= 1048576 && size < 1073741824) {
				str += String.format("%.1f", size / 1024 / 1024) + "MB";
			} else {
				str += String.format("%.1f", size / 1024 / 1024 / 1024) + "GB";
			}
		} else if (type.equalsIgnoreCase("k") || type.equalsIgnoreCase("kb")) {
			// For kilobyte input exactly 1024 still prints "1024KB"; larger values move to MB with
			// one decimal, e.g. 2048 gives "2.0MB".
			if (size <= 1024) {
				if (size == 0)
					str = "0KB";
				else
					str += String.format("%.0f", size) + "KB";
			} else if (size >= 1024 && size < 1048576) {
				str += String.format("%.1f", size / 1024) + "MB";
			} else {
				str += String.format("%.1f", size / 1024 / 1024) + "GB";
			}
		} else if (type.equalsIgnoreCase("m")) {
			// Only "m" matches here, so "mb" drops to the final branch.
			if (size <= 1024) {
				str += String.format("%.1f", size) + "MB";
			} else {
				str += String.format("%.1f", size / 1024) + "GB";
			}
		} else if (type.equalsIgnoreCase("g")) {
			str += String.format("%.1f", size) + "GB";
		} else {
			// Unknown units print the float's default text with no rounding, e.g. 3.25 with "x"
			// gives "3.25x".
			str += size + type;
		}
		return str;
	}
	/**
	 * Zero-pads one-digit values, e.g. 7 gives "07"; 10 or more is returned as is. Month, day,
	 * hour and formatPercent's fraction all rely on this.
	 */
	public static String padTwoDigits(int x) {
		if (x < 10)
			return "0" + x;
		else
			return "" + x;
	}
	
	public static String formatDateTime(long ms) {
		// Uses a 24-hour clock and the default time zone; a new SimpleDateFormat on each call
		// avoids sharing that class, which is not thread-safe.
		return new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss")
		.format(new Date(ms));
	}
	
	public static String getPublicKey(Context context) {
		// The key text comes from a string resource, so changing it means changing the resource,
		// not code; getPrivateKey works the same way.
		return context.getResources().getString(R.string.publickey100);
	}
	
	/**
	 * 拼接第二关键字
	 * @return 拼接的第二关键字
	 */
	public static String buildSignSource(Context context,String methodCode) {
		// Missing preferences contribute "" through their defaults, so the result always keeps
		// this fixed order: random code, skey, user name, the literal "1", app version, then the
		// optional method code.
		String verCode = PrefsHelper.getAppVersion(context);
		String skey = PrefsHelper.getString2(context, "user", "skey", "");
		// The preference key "rondomcode" must match, character for character, the key the value
		// was stored under.
		String randomcode = PrefsHelper.getString2(context, "user", "rondomcode", "");
		String account = PrefsHelper.getString2(context, "user", "userName", "");
		StringBuffer buf = new StringBuffer();
		//get random code 
		buf.append(randomcode);
		buf.append(skey);
		buf.append(account);
		buf.append("1");
		buf.append(verCode);
		// A null or empty methodCode adds nothing, so the string then ends with the version.
		if (null != methodCode && !"".equals(methodCode)) {
			buf.append(methodCode);
		}
		return buf.toString();
	}
	
	
	public static String trimAndReplaceSpaces(String s) {
		// Only ASCII spaces inside the text are replaced, e.g. " Model X 1 " gives "Model_X_1"; a
		// null argument throws.
		return s.trim().replace(' ', '_');
	}
	
	
	public static String encryptNumber(String number, String key) {
		String encNumber = "";
		try {
			// The 16-byte MD5 digest of the key string serves as an AES-128 key; the key and
			// plaintext bytes use the platform default charset.
			MessageDigest mdKey = MessageDigest.getInstance("MD5");
			mdKey.update(key.getBytes());
			SecretKeySpec skeySpec = new SecretKeySpec(mdKey.digest(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			// PKCS5 padding rounds up to 16-byte blocks, e.g. an 11-byte number becomes one block,
			// or 32 hex characters.
			byte[] encrypted = cipher.doFinal(number.getBytes());
			encNumber = bytesToHex(encrypted);
			LogUtils.debugWithTag("enc number", "number : " + number + " , encNumber : " + encNumber);
		} catch (Exception e) {
			// Any exception, including a null number or key, yields an empty string; a real
			// ciphertext is never empty because padding adds at least one block.
			encNumber = "";
		}
		return encNumber;
	}
	
	public static String encryptWithSalt(String pass,String str,String key){
		String encStr = "";
		try {
			// The key digest covers the key bytes followed by the pass bytes, so decryptWithSalt
			// needs both values, passed in the same parameter positions.
			MessageDigest mdKey = MessageDigest.getInstance("MD5");
			mdKey.update(key.getBytes());
			mdKey.update(pass.getBytes());
			SecretKeySpec skeySpec = new SecretKeySpec(mdKey.digest(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(str.getBytes());
			encStr = bytesToHex(encrypted);
			LogUtils.debugWithTag("wdx", str+"   :   "+encStr);
		} catch (Exception e) {
			encStr = "";
		}
		return encStr;
	}
	
	private static String bytesToHex(byte[] b) {
		StringBuffer sb = new StringBuffer(b.length * 2);
		int v;
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF maps negative bytes to 0–255, e.g. byte -1 becomes 255 and then
			// "ff".
			v = (int) b[i] & 0xFF;
			// A leading '0' keeps each byte at exactly two hex characters, so hexToBytes can read
			// the string in pairs.
			if (v < 16)
				sb.append('0');
			sb.append(Integer.toHexString(v));
		}
		// Upper case is safe to decode because Character.digit in hexToBytes accepts either case.
		return sb.toString().toUpperCase();
	}
	
	public static void sendSms(Context context, String dest, String center, 
			String message) {	
		SmsManager sm = SmsManager.getDefault();
		// The message is split into SMS-sized parts once and the same parts go to every recipient;
		// dest may list several numbers separated by ';'.
		ArrayList<String> parts = sm.divideMessage(message);
		String[] phoneNumber = dest.split(";");
		// This one broadcast PendingIntent, with the action held in sentSmsAction, is reused for
		// every recipient, so the send results arrive at whichever receiver listens for that
		// action.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(sentSmsAction), 0);  
		ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
		sentIntents.add(pi);
		LogUtils.debugWithTag("客户端", "发送号码的个数："+phoneNumber.length);
		try {
			// With one entry, dest is sent to as given; otherwise each split number is sent in
			// turn.
			if (phoneNumber.length==1) {
				sm.sendMultipartTextMessage(dest, center, parts, sentIntents, null);
			} else {
				for (int i = 0; i < phoneNumber.length; i++) {
					LogUtils.debugWithTag("客户端","发送内容到："+phoneNumber[i]);
					sm.sendMultipartTextMessage(phoneNumber[i], center, parts, sentIntents, null);
				}
			}

		} catch (Exception e) {
			// Any send exception fires the same PendingIntent with RESULT_ERROR_GENERIC_FAILURE,
			// so the result receiver also hears of failures. An exception partway through the loop
			// skips the remaining numbers, and a cancelled intent is ignored.
			try {
				pi.send(context, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
			} catch (PendingIntent.CanceledException ce) {
			}
		}
	}

	public static void saveShowFlowWindow(Context context, boolean isShown) {
		// Writes the same "setting" group and key that isFlowWindowShown reads.
		PrefsHelper.putBoolean(context, "setting", "showFlowWindow", isShown);
	}
	
	/**
	 * 获取系统日期，拼接成字符串形式，精确到小时
	 * @return 拼接好的日期和小时字符串，如2011080208
	 */
	public static String getDateTimeHourString() {
		Date date = new Date(System.currentTimeMillis());
		String d = "" + (1900+date.getYear());
		d += padTwoDigits(date.getMonth() + 1);
		d += padTwoDigits(date.getDate());
		// getHours is 0–23 and is zero-padded, so the result is getDateString's eight characters
		// plus two.
		d += padTwoDigits(date.getHours());		
		return d;
	}	
	
	/**
	 * Being a static field, it is set when the class loads, before sendSms can run, even though it
	 * is declared after that method.
	 */
	private static String sentSmsAction = "SENT_SMS_ACTION";
	
	public static String formatPercent(int percent) {
		String s;
		// percent is read as hundredths of a percent, e.g. 5 gives "0.05%" and 45 gives "0.45%".
		if (percent == 0)
			s = "0%";
		else if (percent < 10)
			s = "0.0" + percent + "%";
		else if (percent < 100)
			s = "0." + percent + "%";
		else {
			// Whole and fractional parts are split in base 100, e.g. 1205 gives 12 and 5, and
			// padding turns that into "12.05%".
			int x = percent / 100;
			int y = percent % 100;
			s = "" + x + '.' + padTwoDigits(y) + '%';
		}
		return s;
	}
	
	public static String getPrivateKey(Context context) {
		return context.getResources().getString(R.string.privatekey100);
	}
	
	public static String decryptNumber(String encNumber, String key) {
		String number = "";
		try {
			MessageDigest mdKey = MessageDigest.getInstance("MD5");
			mdKey.update(key.getBytes());
			SecretKeySpec skeySpec = new SecretKeySpec(mdKey.digest(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// Decryption needs the same key string as encryption so that the MD5 digest matches; a
			// wrong key or damaged hex usually fails here or in doFinal, and the method then
			// returns an empty string.
			byte[] encByte = hexToBytes(encNumber);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] decrypted = cipher.doFinal(encByte);
			// Decodes with the platform default charset, matching the getBytes call in
			// encryptNumber.
			number = new String(decrypted);
			LogUtils.debugWithTag("dec number", "encNumber : " + encNumber + " , number : " + number);
		} catch (Exception e) {
			number = "";
		}
		return number;
	}
	public static String decryptWithSalt(String pass,String encStr,String key){
		String str = "";
		try {
			MessageDigest mdKey = MessageDigest.getInstance("MD5");
			mdKey.update(key.getBytes());
			mdKey.update(pass.getBytes());
			SecretKeySpec skeySpec = new SecretKeySpec(mdKey.digest(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// Uses the same key-then-pass digest order as encryptWithSalt; any failure gives an
			// empty string.
			byte[] encByte = hexToBytes(encStr);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] decrypted = cipher.doFinal(encByte);
			str = new String(decrypted);
			LogUtils.debugWithTag("dec number", "encNumber : " + encStr + " , number : " + str);
		} catch (Exception e) {
			str = "";
		}
		return str;
	}
	
	private static byte[] hexToBytes(String str) {
		byte[] bytes;
		bytes = new byte[str.length() / 2];
		for (int i = 0; i < str.length(); i += 2) {
			// Each byte is built from two hex characters, the high nibble shifted left by 4 plus
			// the low nibble, e.g. "A5" gives 160 + 5 = 165, stored as byte -91.
			byte high = (byte) (Character.digit(str.charAt(i), 16) << 4);
			// An odd-length string makes charAt(i+1) throw; the decrypt methods catch this and
			// return an empty string.
			byte low = (byte) Character.digit(str.charAt(i+1), 16);
			bytes[i / 2] = (byte) (high + low);
		}
		return bytes;
	}
	
	public static String getCurrentDateCn() {
		// Gives month and day with Chinese month and day markers in the default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
		return dateFormat.format(new Date(System.currentTimeMillis()));
	}
	
	public static String getDeviceReport(Context context) {
		// Produces three labelled sections (version, device and install information), each
		// followed by a newline; fields inside a section are separated by spaces.
		DeviceInfo deviceInfo = DeviceInfoUtils
				.collectDeviceInfo(context);

		StringBuffer reportInfo = new StringBuffer();
		reportInfo.append("版本号\n")
					.append(PrefsHelper.getAppVersion(context)+"\n")
					.append("设备信息\n").append(
							trimAndReplaceSpaces(deviceInfo.getManufacturer())
									+ " ")
					.append(trimAndReplaceSpaces(deviceInfo.getDeviceName())
							+ " ").append("Android ")
					.append(deviceInfo.getOsVersion() + " ")
					.append(deviceInfo.getScreenSize() + " ")
					.append(deviceInfo.getImei() + " ");

		// When the subscriber id is null or empty, the literal "imsi" is written in its place so
		// the field is still present.
		String imsi = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getSubscriberId();
		if (imsi != null && imsi.length() > 0) {
			reportInfo.append(imsi + " ");
		} else {
			reportInfo.append("imsi ");
		}

		String cpuInfoModel = readCpuInfoModel();
		String cpuInfoFrequency = readCpuFrequency();
		// CPU text is added only when both reads are non-empty; readCpuFrequency returns "N/A"
		// instead of null, so in practice the model read decides.
		if (cpuInfoModel != null && cpuInfoModel.length() > 0
				&& cpuInfoFrequency != null && cpuInfoFrequency.length() > 0) {
			reportInfo.append(trimAndReplaceSpaces(cpuInfoModel + "_"
					+ cpuInfoFrequency));
		}
		reportInfo.append("\n").append("安装信息\n");

		reportInfo
				.append(context.getString(R.string.app_name) + " ");
		
		reportInfo.append(PrefsHelper.getString2(context, "sp", "firstSetupTime", "") + " ");
		reportInfo.append(ApplicationEx.versionCode + " ");
		// This is the installed package file's last-modified time in epoch milliseconds; wrapping
		// it in a Date and calling getTime returns the same number.
		reportInfo.append(new Date(new File(context.getApplicationInfo().sourceDir)
				.lastModified()).getTime()	+ " ");
		// versionCode is written both before and after the file time, and this copy ends the last
		// line.
		reportInfo.append(ApplicationEx.versionCode + "\n");

		return reportInfo.toString();
	}
	
	public static String encryptUrl(String url, String key) {
		String encUrl = "";
		try {
			MessageDigest mdKey = MessageDigest.getInstance("MD5");
			mdKey.update(key.getBytes());
			// Uses the same key derivation and cipher as encryptNumber, so the results are
			// interchangeable with it.
			SecretKeySpec skeySpec = new SecretKeySpec(mdKey.digest(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(url.getBytes());
			encUrl = bytesToHex(encrypted);
			LogUtils.debugWithTag("enc number", "Url : " + url + " , encUrl : " + encUrl);
		} catch (Exception e) {
			encUrl = "";
		}
		return encUrl;
	}

	public static String generateRandomKey() {
		StringBuffer sb = new StringBuffer();
		SecureRandom rand = new SecureRandom();
		// Draws 16 characters from a 36-symbol alphabet with SecureRandom, about 16 × log2(36) ≈
		// 82.7 bits.
		for (int i = 0; i < 16; i++) {
			String dict = "abcdefghijklmnopqrstuvwxyz0123456789";
			sb.append(dict.charAt(rand.nextInt(dict.length())));
		}
		return sb.toString();
	}
	
	public static String decryptUrl(String encUrl, String key) {
		String url = "";
		try {
			MessageDigest mdKey = MessageDigest.getInstance("MD5");
			mdKey.update(key.getBytes());
			SecretKeySpec skeySpec = new SecretKeySpec(mdKey.digest(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			byte[] encByte = hexToBytes(encUrl);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] decrypted = cipher.doFinal(encByte);
			url = new String(decrypted);
			LogUtils.debugWithTag("dec number", "encUrl : " + encUrl + " , url : " + url);
		} catch (Exception e) {
			url = "";
		}
		return url;
	}
	
	public static boolean isLoggedIn(Context context){
		// A missing key returns null and an empty value is treated the same way; both mean logged
		// out.
		String session = PrefsHelper.getString2(context, "user", "session", null);
		if (null==session||session.length()==0) {
			return false;
		}
		return true;
	}
	/**
	 * 生成随机数
	 */
	public static String generateRandomCode() {
		StringBuffer sb = new StringBuffer();
		SecureRandom rand = new SecureRandom();
		// Draws six characters from the same 36-symbol alphabet, giving 36^6 = 2,176,782,336
		// possible codes.
		for (int i = 0; i < 6; i++) {
			String dict = "abcdefghijklmnopqrstuvwxyz0123456789";
			sb.append(dict.charAt(rand.nextInt(dict.length())));
		}
		return sb.toString();
	}
	public static boolean isFlowWindowShown(Context context) {
		// Returns false until saveShowFlowWindow has stored a value.
		return PrefsHelper.getBoolean(context, "setting", "showFlowWindow", false);
	}
	private static String readCpuInfoModel() {
		String line;
		try (FileReader fr = new FileReader("/proc/cpuinfo");
				BufferedReader br = new BufferedReader(fr)) {
			// Reads only the first line and keeps the text after the first colon and its following
			// whitespace, e.g. "Processor\t: model text" gives "model text"; returns null if the
			// file cannot be opened or read.
			line = br.readLine();
			String[] parts = line.split(":\\s+", 2);
			return parts[1];
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	

	public static boolean isMobileConnected(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(null==cm) return false;
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if(null!=ni&&ni.isConnected()){
				// Returns true only when the active network is connected, is of mobile type and
				// reports the CONNECTED state; any exception is swallowed and the method returns
				// false.
				if(ni.getType()==ConnectivityManager.TYPE_MOBILE){//移动数据
					NetworkInfo.State state = ni.getState();
					if(state==NetworkInfo.State.CONNECTED){
						return true;
					}					
				}
			}
		} catch (Exception e) {
			e.toString();
		}
		return false;
	}
	private static String readCpuFrequency() {
		String frequency = "N/A";
		try (FileReader fr = new FileReader(
					"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
				BufferedReader br = new BufferedReader(fr)) {
			// Returns the first line of cpu0's current scaling frequency, trimmed (the kernel
			// reports it in kHz), or "N/A" when the file can't be read.
			frequency = br.readLine().trim();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return frequency;
	}
	
	public static boolean isWifiConnected(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm==null) return false;
			NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();  
			if(mNetworkInfo!=null&&mNetworkInfo.isConnected()){
				// Checks only the active network; any exception gives false.
				if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {  
					return true;
				} 
				}
		} catch (Exception e) {
		}
		return false;
	}

	public static String getAccount(Context context) {
		// The stored key here is "account", which is separate from the "userName" key that
		// buildSignSource reads; returns "" when unset.
		return PrefsHelper.getString2(context, "user", "account", "");
	}

	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// Looks up the framework's internal status_bar_height dimension id by reflection and
			// resolves it to pixels; any failure leaves the result at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object dimens = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The field holds an int resource id; converting it through toString and parseInt
			// unboxes it.
			int resId = Integer.parseInt(field.get(dimens).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	
	/**
	 * 是否能连接网络
	 */
	public static boolean isNetworkConnected(Context cxt) {
	    ConnectivityManager cm = (ConnectivityManager) cxt
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm == null) {
	        return false;
	    } else {
	        // Unlike the two methods above, this scans every network returned by
	        // getAllNetworkInfo, not just the active one, and returns true at the first one in the
	        // CONNECTED state.
	        NetworkInfo[] info = cm.getAllNetworkInfo();
	        if (info != null) {
	            for (int i = 0; i < info.length; i++) {
	                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
	                    return true;
	                }
	            }
	        }
	    }
	    return false;
	}
}
