package com.velnenia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.velnenia.model.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DeviceInfoUtils {

    /**
     * 获取设备基本信息
     */
    public static DeviceInfo collectDeviceInfo(final Context context) {

        DeviceInfo info = new DeviceInfo();
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Build bd = new Build();
        info.setDeviceName(bd.MODEL);// 设备名，类型

        info.setOsVersion(Build.VERSION.RELEASE);// 操作系统版本
        info.setDeviceSoftwareVersion(tm.getDeviceSoftwareVersion());// 设备软件版本
        info.setImei(tm.getDeviceId());// 设备唯一码
        
        // 默认是数据网络，只有当前网络是wifi的时候才判定为wifi连接
        info.setIsWifi(String.valueOf(isWifiConnected(context)));// 是否wifi连接


        info.setLine1Number(tm.getLine1Number());// 本机号码
        info.setNetworkCountryIso(tm.getNetworkCountryIso());// 网络所在国家
        info.setNetworkType(String.valueOf(tm.getNetworkType()));// 网络类型，如CDMA
        info.setOperatorName(tm.getNetworkOperatorName());// 运营商名称

        info.setPhoneType(String.valueOf(tm.getPhoneType()));// 设备手机类型

        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics(); // 获取分辨率

        dm = context.getApplicationContext().getResources().getDisplayMetrics();

        int mWidthPixels = dm.widthPixels;// 屏幕宽度
        int mHeightPixels = dm.heightPixels;// 屏幕高度
        float mDensity = dm.density;// 密度比率，屏幕密度/160dpi=0.75 代表低密度
        float mXdpi = dm.xdpi;// 水平方向每英寸像素点的精确值
        float mYdpi = dm.ydpi;// 垂直方向每英寸像素点的精确值

        String compatibly = "";

        compatibly += "The absolute width:" + String.valueOf(mWidthPixels)
                + "pixels\n";
        compatibly += "The absolute heightin:" + String.valueOf(mHeightPixels)
                + "pixels\n";
        compatibly += "The logical density of the display.:"
                + String.valueOf(mDensity) + "\n";
        compatibly += "X dimension :" + String.valueOf(mXdpi)
                + "pixels per inch\n";
        compatibly += "Y dimension :" + String.valueOf(mYdpi)
                + "pixels per inch\n";

        String ResPixels = String.valueOf(mWidthPixels) + "*"
                + String.valueOf(mHeightPixels);
        info.setScreenSize(ResPixels);// 屏幕像素
        
        Date cur_date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormatGmt = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        info.setSysDateTime(dateFormatGmt.format(cur_date));// 系统时间

        info.setUserID("");
        info.setSdk(Build.VERSION.SDK);
        info.setManufacturer(Build.MANUFACTURER);

        return info;
    }

    /**
     * 获取是否是wifi连接
     */
    private static boolean isWifiConnected(final Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] nwi = cm.getAllNetworkInfo();
                if (nwi != null) {
                    for (int i = 0; i < nwi.length; i++) {
                        if (nwi[i].getTypeName().equals("WIFI")
                                && nwi[i].isConnected()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }
}
