/*
 * Runs the app update flow as a process-wide singleton created by init. checkUpdate posts the
 * version request. UpdateCallback decides whether to show an UpdateDialog, whose listener starts
 * DownloadThread, and the thread reports progress, completion and errors to UpdateHandler, which
 * installs the APK or offers a retry. All of these read and write this object's package-visible
 * fields directly: isChecking and isDownloading prevent overlapping checks, and downloadCancelled
 * stops the download loop. init must run before getInstance, and checkUpdate sets the context the
 * other classes use.
 */
package com.velnenia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.widget.ProgressBar;

import com.velnenia.base.HomeDefaults;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.login.AsyncHttpClient;
import com.velnenia.login.RequestParams;
import com.velnenia.login.ResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.TreeMap;

/**
 * 版本更新管理器，该类使用单例模式
 * 
 */
public final class UpdateManager {

    private static UpdateManager instance;

    String                       logTag              = "updateManager";


    /* 下载保存路径 */
    String                       savePath;
    /* 下载进度 */
    int                          downloadProgress;

    // 是否取消更新
    boolean                      downloadCancelled   = false;
    /* 上下文 */
    Context                      context;

    private NewMainActivity      mainActivity;
    /* 升级对话框显示的样式（强制升级或者不强制升级） */
    String                       dialogStyle         = "update";
    /* 是否强制升级 */
    public boolean               forceUpdate         = false;
    /* 当前软件版本号 */
    public int                   currentVersion      = 0;

    /* 下载对话框 */
    Dialog                       progressDialog;
    /* 进度条组件 */
    ProgressBar                  progressBar;
    static boolean               initialized         = false;
    /* 升级提示对话框 */
    UpdateDialog                 updateDialog;
    String                       updateTitle;
    /**
     * Filled from the server response by UpdateCallback and shown in the prompt.
     */
    String                       updateContent;
    /* 服务器APK的名字 */
    String                       apkFileName         = "zjcmcc10086.apk";

    /**
     * DownloadThread sets this once storage is mounted; message 3, a cancel, closing the retry
     * dialog or a forced close clears it. While either flag is true, checkUpdate sends no request.
     */
    public boolean               isDownloading       = false;
    public boolean               isChecking          = false;
    /* APK下载地址 */
    String                       downloadUrl         = "";
    /* 升级的界面 */
    Activity                     pendingActivity;
    // 弹出升级窗口Handler
    Handler                      handler             = new UpdateHandler(this);

    /**
     * 构造函数，私有化(采用单例模式)
     */
    private UpdateManager(Context context) {

        // The context is used only to read the version code and is not stored, so the context
        // field stays null until checkUpdate runs.
        this.currentVersion = getVersionCode(context);

        LogUtils.debugWithTag(logTag, "当前软件版本" + currentVersion);
    }

    /**
     * 获取单例实例
     */
    public static UpdateManager getInstance() {
        if (null == instance) {
            throw new NullPointerException("NOT INIT UpdateManager,please call init in app first");
        }
        return instance;
    }

    /*
     * initialize the singleton instance 
     */
    public static void init(final Context context) {

        instance = new UpdateManager(context);
    }

    /**
     * get the version code of current app
     *
     * @param context
     * @return
     */
    private static int getVersionCode(final Context context) {
        // Stays 0 when the package is not found, so any positive server version counts as newer.
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo("com.example.businesshall",
                    0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * check the app whether is new verion,if yes ,update it.
     *
     * @param c context
     * @param activity the activity closed on a forced update
     * @param args  the first arg : the request type, 1 for a check started by the user.
     *
     */
    public final boolean checkUpdate(Context c, Activity activity, int... args) {
        // When offline, it shows a toast and returns false without changing any flag.
        boolean isNetWorkInfo = CommonUtils.isNetworkConnected(c);
        if (!isNetWorkInfo) {
            ToastUtil.showToastText(c, "网络连接不可用！", false);
            return false;
        }

        // handle the repeate request and reduce the request time .
        LogUtils.debugWithTag("", "checkUpdate:isDownloading=" + isDownloading
                + ";isChecking=" + isChecking);

        // While a check or download is running, no request is sent. The method returns true unless
        // the update is forced.
        if (isDownloading || isChecking) {
            if (!forceUpdate)
                return true;
            return false;
        }

        if (c instanceof NewMainActivity) {
            this.mainActivity = (NewMainActivity) c;
        }

        // The context and activity are replaced on each accepted call, so dialogs and a forced
        // close act on the most recent caller.
        this.context = c;
        this.pendingActivity = activity;
        isChecking = true;
        isDownloading = false;
        // The reset is required because a cancelled download leaves this true, which would stop
        // the next download loop after its first chunk.
        downloadCancelled = false;

        int requestType = 0;

        // Only args[0] is read; with no args the check counts as automatic (type 0).
        if (args.length > 0) {
            requestType = args[0];
        }


        AsyncHttpClient client = new AsyncHttpClient();
        //请求返回之后 处理方式
        final ResponseHandler callback = new UpdateCallback(this, requestType, c);

        String session = PrefsHelper.getString2(c, "user", "session", "");
        String loginNum = PrefsHelper.getString2(c, "user", "account", "");
        String requestUrl = "";

        TreeMap<String, String> params = new TreeMap<String, String>();

        params.put("type", PrefsHelper.getChannelId(c));
        params.put("appversion", String.valueOf(currentVersion));

        // With a stored account, the request goes to Version.do and adds the account number and
        // session. Without one, it goes to SpVersion.do with only type and appversion.
        boolean isLogin = loginNum != null && !"".equals(loginNum);
        if (isLogin) {
            requestUrl = AppConfig.baseUrl + "Version.do";
            params.put("num", loginNum);
            params.put("session", session);
        } else {
            requestUrl = AppConfig.baseUrl + "SpVersion.do";
        }
        LogUtils.debugWithTag(logTag, currentVersion + "," + loginNum);

        // 日志中不输出会话标识
        String logContent =
                requestUrl + "?num=" + loginNum + "&session=***"
                        + "&appversion=" + currentVersion + "&type=" + 1;
        LogUtils.debugWithTag(logTag, "版本更新-请求数据\n" + logContent);

        // The request runs asynchronously. The method returns true as soon as the request is
        // handed to the client, and the outcome arrives in UpdateCallback.
        client.postWithParams(c, requestUrl, new RequestParams(params), callback);
        return true;
    }

    /**
     * Downloads downloadUrl into apkFileName in a download folder on external storage, in chunks
     * of up to 1024 bytes. It posts message 1 per chunk, message 2 at end of stream and message 4
     * on any exception. After the loop it dismisses the progress dialog and, on a forced update,
     * finishes the pending activity. A cancel exits the loop without posting message 2.
     */
    final class DownloadThread extends Thread {
        @Override
        public final void run() {
            try {
                // 判断SD卡是否存在
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    isDownloading = true;
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    savePath = sdpath + "download";
                    LogUtils.debugWithTag(logTag, "保存路径：" + savePath);
                    URL url = new URL(downloadUrl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    try {
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();
                    try {
                    File file = new File(savePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(savePath, apkFileName);
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    try {
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // For example, with a length of 2048 and full 1024-byte reads, progress is
                        // 50 after the first chunk and 100 after the second.
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        downloadProgress = (int) (((float) count / length) * 100);
                        // 更新进度
                        handler.sendEmptyMessage(1);
                        // A read of zero or less ends the download, and message 2 asks
                        // UpdateHandler to verify and install the file.
                        if (numread <= 0) {
                            // 下载完成 -通知安装
                            handler.sendEmptyMessage(2);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!downloadCancelled);// 点击取消就停止下载.

                    } finally {
                        fos.close();
                    }
                    } finally {
                        is.close();
                    }
                    } finally {
                        conn.disconnect();
                    }
                }

                // 取消下载对话框显示
                progressDialog.dismiss();

                // Reached after completion or a cancel. A forced update then closes the caller's
                // activity.
                if (forceUpdate) {
                    // close the last activity
                    if (null != pendingActivity) {

                        try {
                            if (pendingActivity instanceof NewMainActivity) {
                                HomeDefaults.resetCache();
                            }
                            HomeDefaults.pushBusy = true;
                            pendingActivity.finish();
                            isDownloading = false;
                            isChecking = false;
                            pendingActivity = null;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (MalformedURLException e) {
                handler.sendEmptyMessage(4);
                e.printStackTrace();
            } catch (IOException e) {
                handler.sendEmptyMessage(4);
                e.printStackTrace();
            } catch (Exception e) {
                // This broad catch also reports unexpected runtime errors to the user as a
                // download error through message 4.
                handler.sendEmptyMessage(4);
                e.printStackTrace();
            }
        }

    }
}
