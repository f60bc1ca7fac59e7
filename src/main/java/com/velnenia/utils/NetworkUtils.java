package com.velnenia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    /**
     * 获取当前联网状态：0 无连接，1 WiFi，2 移动网络
     */
    public static int getNetworkType(final Context context) {
        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // 无可用或未连接的网络
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()
                || info.getState() != NetworkInfo.State.CONNECTED) {
            return 0;
        }

        int connectionState = 0;
        int intNetType = info.getType();
        if (intNetType == ConnectivityManager.TYPE_WIFI) {
            connectionState = 1;
        } else if (intNetType == ConnectivityManager.TYPE_MOBILE) {
            connectionState = 2;
        }
        return connectionState;
    }
}
