package com.velnenia.utils;

import android.content.Context;

import com.velnenia.config.AppConfig;
import com.velnenia.model.DeviceInfo;

import java.util.concurrent.TimeUnit;

public final class UserActiveReporter {

    public static void reportUserActive(Context context) {

        // Any exception while building or sending the report is printed, and the report is
        // skipped.
        try {
            // The application context is used, so the caller's activity is not passed on.
            Context app = context.getApplicationContext();
            DeviceInfo deviceInfo = DeviceInfoUtils.collectDeviceInfo(app);
            // 构造客户端
            com.d.a.u client = new com.d.a.u();
            client.a(TimeUnit.SECONDS);
            client.a();
            // 构造访问参数
            com.d.a.y params =
                    new com.d.a.p().a("imei", deviceInfo.getImei())
                            .a("deviceName", deviceInfo.getDeviceName())
                            .a("mobilePhone", PrefsHelper.getString2(app, "user", "account", ""))
                            .a("channel", "1").a("version", SystemUtils.getVersionName(app))
                            .a("adv_channels", PrefsHelper.getAdvChannels(app)).a();

            // 构造请求
            com.d.a.x request = new com.d.a.x.a_2().a(AppConfig.baseUrl + "UserActive.do").a(params).a();
            // This log line rebuilds the parameters by hand. Keep it in step with the ones built
            // above.
            LogUtils.info("user active=" + request.c() + "?imei=" + deviceInfo.getImei()
                    + "&deviceName=" + deviceInfo.getDeviceName() + "&mobilePhone="
                    + PrefsHelper.getString2(app, "user", "account", "") + "&channel=" + "1"
                    + "&version=" + SystemUtils.getVersionName(app) + "&adv_channels="
                    + PrefsHelper.getAdvChannels(app));

            client.a(request).a(new UserActiveCallback());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
