/*
 * Reports device activity to the server's UserActive.do endpoint. It collects device details
 * through DeviceInfoUtils, posts them as a form with the stored account, version name and
 * advertising channels, and lets UserActiveCallback handle the reply asynchronously.
 */
package com.velnenia.utils;

import android.content.Context;

import com.velnenia.config.AppConfig;
import com.velnenia.model.DeviceInfo;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.concurrent.TimeUnit;

public final class UserActiveReporter {

    public static void reportUserActive(Context context) {

        try {
            Context app = context.getApplicationContext();
            DeviceInfo deviceInfo = DeviceInfoUtils.collectDeviceInfo(app);
            // 构造客户端
            OkHttpClient client = new OkHttpClient();
            // Each call builds its own client with 10-second connect and read timeouts.
            client.setConnectTimeout(10, TimeUnit.SECONDS);
            client.setReadTimeout(10, TimeUnit.SECONDS);
            // 构造访问参数
            RequestBody params =
                    new FormEncodingBuilder().add("imei", deviceInfo.getImei())
                            .add("deviceName", deviceInfo.getDeviceName())
                            .add("mobilePhone", PrefsHelper.getString2(app, "user", "account", ""))
                            .add("channel", "1").add("version", SystemUtils.getVersionName(app))
                            .add("adv_channels", PrefsHelper.getAdvChannels(app)).build();

            // 构造请求
            Request request = new Request.Builder().url(AppConfig.baseUrl + "UserActive.do").post(params).build();
            // The logged URL repeats the form fields as a query string for reading only; the
            // request itself carries them in the POST body.
            LogUtils.info("user active=" + request.urlString() + "?imei=" + deviceInfo.getImei()
                    + "&deviceName=" + deviceInfo.getDeviceName() + "&mobilePhone="
                    + PrefsHelper.getString2(app, "user", "account", "") + "&channel=" + "1"
                    + "&version=" + SystemUtils.getVersionName(app) + "&adv_channels="
                    + PrefsHelper.getAdvChannels(app));

            client.newCall(request).enqueue(new UserActiveCallback());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
