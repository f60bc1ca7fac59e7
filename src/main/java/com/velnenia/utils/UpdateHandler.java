/*
 * Bound to the looper of the thread that called UpdateManager.init, it turns DownloadThread's
 * messages into UI work. Message 1 moves the progress bar, 2 verifies and installs the downloaded
 * APK, 3 clears the busy flags, and 4 replaces the progress dialog with a retry prompt. Message 2
 * schedules message 3 five seconds after launching the installer, and a signature mismatch on 2
 * sends message 4 instead.
 */
package com.velnenia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

final class UpdateHandler extends Handler {

    private final UpdateManager manager;

    UpdateHandler(UpdateManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // 正在下载
            case 1:
                // 设置进度条位置
                manager.progressBar.setProgress(manager.downloadProgress);
                break;
            case 2:
                File apkfile = new File(manager.savePath, manager.apkFileName);
                LogUtils.debugWithTag("", "checkUpdate:installAPK start");

                if (!apkfile.exists()) {
                    return;
                }

                // 安装包须与当前应用使用相同的签名
                if (!hasSameSignatures(manager.context, apkfile)) {
                    apkfile.delete();
                    manager.handler.sendEmptyMessage(4);
                    return;
                }

                // 通过Intent安装APK文件
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                        "application/vnd.android.package-archive");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                manager.context.startActivity(i);

                // Five seconds later, message 3 clears isDownloading and isChecking so that a new
                // check is accepted.
                manager.handler.sendEmptyMessageDelayed(3, 5 * 1000);

                PrefsHelper.putString(manager.context, "sp", "guide", null);

                break;
            case 3:

                manager.isDownloading = false;
                manager.isChecking = false;

                break;
            case 4:
                // 下载出错，提示重新下载
                if (manager.progressDialog != null)
                    manager.progressDialog.dismiss();
                manager.updateDialog =
                        new UpdateDialog(manager.context, manager.dialogStyle, new RetryUpdateListener(manager),
                                manager.forceUpdate, "下载错误", "请重新下载");
                manager.updateDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Compares the signer sets of the archive and the installed app, so order and duplicates do
     * not matter. An archive or installed app with no signatures gives false rather than two
     * matching empty sets.
     */
    private static boolean hasSameSignatures(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
