/*
 * Checks at most once a day, unless forced, whether a newer version of the app is offered. It
 * reports the outcome to a Handler as a message whose what is MSG_WHAT and whose arg1 is
 * ARG_ERROR, ARG_NO_UPDATE or ARG_UPDATE. The check time is saved before the request, so a failed
 * request still counts toward the interval. When an update is offered, the result is reconciled
 * with any download record for the same package and version before it is sent.
 */
package com.mellario.buried;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.mellario.MP_Application;
import com.mellario.download.DownloadDatabase;
import com.mellario.entry.AppInfo;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.DownloadManager;
import com.mellario.net.TaskException;

public class UpdateChecker {

    public static final int MSG_WHAT = 0;
    public static final int ARG_ERROR = 1;
    public static final int ARG_NO_UPDATE = 2;
    public static final int ARG_UPDATE = 3;
    private static final String CHECK_UPDATE_TIME_KEY = "checkUpdateTime";

    /**
     * 24 hours in milliseconds: 86,400,000.
     */
    private static final long CHECK_INTERVAL_MS = (long) 1000 * 60 * 60 * 24;

    private static DownloadInfo requestSelfUpdate(final AppInfo info)
            throws TaskException {
        SelfUpdateRequest r = new SelfUpdateRequest();
        DownloadInfo result = (DownloadInfo) r.fetchSimple(info,
                "/update/selfUpdate");
        int resultCode = r.getResultCode();
        // Only codes 6001 and 6002 mean an update is offered; any other code returns null and is
        // reported as no update.
        if (resultCode == 6001 || resultCode == 6002) {
            return result;
        } else {
            return null;
        }
    }

    private static void sendUpdateMessage(Handler handler, DownloadInfo newInfo) {
        // The display name comes from MP_Application.appLabel, which DeviceInfo2.init fills.
        newInfo.mAppName = MP_Application.appLabel;
        Message msg = new Message();
        msg.what = MSG_WHAT;
        msg.obj = newInfo;
        msg.arg1 = ARG_UPDATE;
        handler.sendMessage(msg);
    }

    public static void checkUpdate(Handler handler, boolean force, AppInfo info) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MP_Application.appContext);
        long lastCheckUpdateTime = sp.getLong(CHECK_UPDATE_TIME_KEY, 0L);
        long now = System.currentTimeMillis();
        // A last check 25 hours ago passes and one 23 hours ago does not; with no saved time the
        // check always runs.
        boolean reachCondition = (force || (0 == lastCheckUpdateTime)
                || ((now - lastCheckUpdateTime) > CHECK_INTERVAL_MS));
        // When the interval has not passed, no message is sent to the handler at all.
        if (reachCondition) {
            // 保存更新检查时间
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(CHECK_UPDATE_TIME_KEY, now);
            // commit writes synchronously, so the time is stored before the request starts.
            editor.commit();

            DownloadInfo newInfo = null;
            try {
                newInfo = requestSelfUpdate(info);
            } catch (TaskException e) {
                e.printStackTrace();
                Message msg = Message.obtain();
                msg.what = MSG_WHAT;
                msg.arg1 = ARG_ERROR;
                handler.sendMessage(msg);
                return;
            }

            if (newInfo != null) {
                // 设置版本的包名
                newInfo.mPackageName = info.description;
                DownloadInfo oldInfo = DownloadManager.getInstance().findByPackageAndVersion(newInfo.mPackageName, newInfo
                        .mVersionCode);
                if (oldInfo == null) {
                    // 如果没有这个版本的记录, 直接发送更新消息
                    sendUpdateMessage(handler, newInfo);
                } else if (newInfo.mDownloadUrl.equals(oldInfo.mDownloadUrl)) {
                    // 如果是同一个版本, 更新已有记录的状态后发送更新消息
                    oldInfo.setState(DownloadInfo.STATUS_INIT);
                    // The existing record, reset to STATUS_INIT, is sent instead of the new
                    // object.
                    sendUpdateMessage(handler, oldInfo);
                } else {
                    // 如果不是一个版本, 则删除旧版本记录, 发送更新消息
                    DownloadManager.getInstance().removeByPackage(info.description);
                    // Old records for the package are cleared from both the download manager and
                    // the database before the new info is sent.
                    DownloadDatabase.ApkInfoDao.getInstance(MP_Application.appContext).deletePackage(info.description);
                    sendUpdateMessage(handler, newInfo);
                }
            } else {
                // Also reached when the server answers with a code other than 6001 or 6002.
                Message msg = Message.obtain();
                msg.what = MSG_WHAT;
                msg.arg1 = ARG_NO_UPDATE;
                handler.sendMessage(msg);
            }
        }
    }

}
