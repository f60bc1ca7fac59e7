package com.velnenia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velnenia.base.BaseActivity3;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Random;

import org.apache.http.conn.util.InetAddressUtils;

public final class SystemUtils {

    /**
     * 获取当前手机的IP地址
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (InetAddressUtils.isIPv4Address(inetAddress
                                .getHostAddress())) {
                            LogUtils.warn(("common ip=" + inetAddress
                                    .getHostAddress().toString()));
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            LogUtils.error("getLocalIpAddress---" + ex.toString());
        }
        return "";
    }

    /**
     * 创建心跳第一次上传的手机端的时间
     */
    public static void createHeartBeatUploadTimes(Context context) {
        int lUploadTime1 = PrefsHelper.getInt(context, "HeartBeat",
                "UploadTime1", -1);

        if (lUploadTime1 == -1) {

            final Random rand = new Random();

            // 三个连续的28800秒区间内各取一个随机时间
            lUploadTime1 = rand.nextInt(28800);
            int lUploadTime2 = rand.nextInt(28800) + 28800;
            int lUploadTime3 = rand.nextInt(28800) + 57600;

            PrefsHelper.putInt(context, "HeartBeat", "UploadTime1",
                    lUploadTime1);
            PrefsHelper.putInt(context, "HeartBeat", "UploadTime2",
                    lUploadTime2);
            PrefsHelper.putInt(context, "HeartBeat", "UploadTime3",
                    lUploadTime3);

            LogUtils.debugWithTag("pym", "CheckAndCreateHeartBeatTime---"
                    + "lUploadTime1=" + lUploadTime1 + "," + "lUploadTime2="
                    + lUploadTime2 + "," + "lUploadTime3=" + lUploadTime3);
        }
    }

    /**
     * 绑定点击响应事件
     * 
     * @param targetView 控件
     * @param imgView 按下时改变背景的控件
     * @param callback 返回回调
     * @param state 是否是touch事件，同时传给回调
     */
    public static void bindClickAction(final View targetView,
            final View imgView, final BaseActivity3.LoginCallback callback,
            final boolean state) {
        // 针对当前控件
        try {
            if (state) {
                targetView.setOnTouchListener(new TouchFilterListener(imgView,
                        callback, state));
            } else {
                targetView.setOnClickListener(new ClickListener(callback, state));
            }
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * 获取版本号
     * 
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            LogUtils.error("getVersionName---" + e.toString());
            return "";
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard() {
        try {
            final Activity mActivity = GlobalUi.currentActivity;
            if (null != mActivity) {
                InputMethodManager imm = (InputMethodManager) mActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mActivity.getCurrentFocus() != null) {
                    if (mActivity.getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                                .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("" + e.toString());
        }
    }

    /**
     * 获取设备ID，取不到时使用ANDROID_ID
     */
    public static String getDeviceId2(final Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String tmDevice = tm.getDeviceId();

            if (null == tmDevice || tmDevice.length() == 0) {
                tmDevice = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            if (null == tmDevice || tmDevice.length() == 0) {
                tmDevice = "";
            }
            return tmDevice;
        } catch (Exception ex) {
            LogUtils.error("getVersionName---" + ex.toString());
        }

        return "";
    }

    @SuppressWarnings("resource")
    public static boolean isSdcardMounted() {
        if ("Huawei".equalsIgnoreCase(Build.BRAND) && ("C8650"
                    .equalsIgnoreCase(Build.MODEL) || "C8800"
                    .equalsIgnoreCase(Build.MODEL))) {
            try {
                FileInputStream stream = new FileInputStream(
                        "/dev/hw_extern_sdcard");
                InputStreamReader reader = new InputStreamReader(stream);
                char[] tmpLen = new char[10];
                int len = reader.read(tmpLen);
                System.out.println(tmpLen.toString());
                if (len > 0 && '1' == tmpLen[0]) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception ex) {
                LogUtils.error("checkSDCard errormsg---" + ex.toString());
                return false;
            }
        } // 其他机型
        else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 先判断外置存储设备一级目录
                return true; // 说明有外置存储设备
            } else if ((Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED)) { // 说明没有外置存储设备
                return false;
            }
        }
        return false;
    }
}
