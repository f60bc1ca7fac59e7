/*
 * Receives the version-check response that UpdateManager.checkUpdate requests and decides whether
 * to offer an update. For user-started checks (requestType 1), onStart shows a loading dialog and
 * onFinish or onFailure hides it. onSuccess caches the raw body, parses it with Gson, records
 * whether an update exists and shows an UpdateDialog wired to PromptUpdateListener. Every path
 * that shows no dialog clears manager.isChecking so that a later check can run; when a dialog is
 * shown, the flag stays set until one of its buttons is handled.
 */
package com.velnenia.utils;

import android.app.Activity;
import android.content.Context;

import com.velnenia.base.FloatWindows;
import com.velnenia.enterance.Fragment.MeFragment;
import com.velnenia.login.ResponseHandler;
import com.velnenia.model.UpdateVersionItem;
import com.example.businesshall.R;
import com.google.gson.Gson;

final class UpdateCallback extends ResponseHandler {

    private final UpdateManager manager;
    private final int           requestType;
    private final Context       context;
    /**
     * Captured when the callback is built in checkUpdate, so a late response is stamped with the
     * day the request was made.
     */
    final String                today = CommonUtils.getDateString();

    UpdateCallback(UpdateManager manager, int requestType, Context context) {
        super();
        this.manager = manager;
        this.requestType = requestType;
        this.context = context;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (requestType == 1) {
            // When the check's context is an activity that is already finishing, the loading
            // dialog is skipped and only a log line is written.
            if (manager.context instanceof Activity && ((Activity) manager.context).isFinishing()) {
                LogUtils.debugWithTag("输出是否有运行到显示对话框", ">>>>>>>>>>>>>>>>>");
            } else {
                // 显示加载进度条
                LoadingDialogManager.instance.show(manager.context);
            }
        }
    }

    @Override
    public final void onSuccess(String body) {

        // 保存一下供更新时查看
        PrefsHelper.putString(manager.context, "UpdateManager", "day", today);
        PrefsHelper.putString(manager.context, "UpdateManager", "versionXml", body);

        LogUtils.debugWithTag(manager.logTag, "版本更新-请求得到数据\n" + body);
        try {
            UpdateVersionItem item =
                    new Gson().fromJson(body, UpdateVersionItem.class);
            PrefsHelper.getString2(context, "user", "account", "");
            // A result of 0 carries version data. Any other value is treated as "no update" and,
            // for a user check, shows the no-update toast.
            if (item.getResult() == 0) {

                manager.updateContent = item.getContent();
                int newVersion = item.getVersion();
                manager.downloadUrl = item.getUrl();
                boolean isOptional = item.isOptional();

                // For example, with currentVersion 42, a server version of 42 means no update,
                // while 43 takes the else branch.
                if (newVersion <= manager.currentVersion) {// 没有新版本

                    if (requestType == 1) {
                        ToastUtil.showToastText(manager.context, R.string.soft_update_no);
                    }
                    PrefsHelper.setHasUpdate(manager.context, false);

                    if (MeFragment.instance != null) {
                        MeFragment.instance.empty();
                    }

                    manager.isChecking = false;


                } else {// 有新版本
                    PrefsHelper.setHasUpdate(context, true);
                    if (MeFragment.instance != null) {
                        MeFragment.instance.empty();
                    }

                    if (requestType == 1) {
                        // UpdateHandler later reuses this style for its retry dialog.
                        manager.dialogStyle = "checkUpdate";
                    } else {
                        manager.dialogStyle = "update";
                    }
                    // 根据服务器端的标记 是否强制升级
                    if (!isOptional) {
                        manager.forceUpdate = true;
                        FloatWindows.hideToastWindow(manager.context);
                        FloatWindows.hideSmallWindow(manager.context);
                        manager.updateDialog =
                                new UpdateDialog(manager.context, manager.dialogStyle, new PromptUpdateListener(manager,
                                        newVersion), manager.forceUpdate,
                                        manager.updateTitle, manager.updateContent);

                        manager.updateDialog.show();
                    } else {
                        // 之前是否提示过升级；
                        // 之前提示过了就判断是否手动点击检查升级，点然后提示；
                        // 没有提示过就弹;

                        int serviceCodeNow =
                                PrefsHelper.getInt(manager.context, "serviceCodeNow",
                                        "viceCode", 0);// 之前提示过的版本
                        // An automatic check prompts only when the server version differs from the
                        // one stored by "later". For example, stored 43 and server 43 shows
                        // nothing and ends the check.
                        if (requestType == 0) {
                            if (serviceCodeNow != newVersion) {
                                manager.updateDialog =
                                        new UpdateDialog(manager.context, manager.dialogStyle, new PromptUpdateListener(
                                                manager, newVersion), manager.forceUpdate,
                                                manager.updateTitle, manager.updateContent);
                                manager.updateDialog.show();
                            } else {
                                manager.isChecking = false;
                            }

                        } else if (requestType == 1) {
                            manager.updateDialog =
                                    new UpdateDialog(manager.context, manager.dialogStyle,
                                            new PromptUpdateListener(manager, newVersion), manager.forceUpdate,
                                            manager.updateTitle, manager.updateContent);
                            manager.updateDialog.show();
                        } else {
                            manager.isChecking = false;
                        }
                    }
                }

            } else {
                // 服务器端未返回版本
                if (requestType == 1) {
                    ToastUtil.showToastText(manager.context, R.string.soft_update_no);
                }
                manager.isChecking = false;
            }
        } catch (Exception e) {
            // A parse failure, such as a null item from an empty body, ends the check the same way
            // as a missing version.
            e.printStackTrace();
            manager.isChecking = false;
            if (requestType == 1) {
                ToastUtil.showToastText(manager.context, R.string.soft_update_no);
            }
        }

    }

    @Override
    public final void onFailure(Throwable error, String msg) {
        LogUtils.debugWithTag(manager.logTag, "update error : \n" + msg);
        manager.isChecking = false;
        if (requestType == 1) {
            LoadingDialogManager.instance.dismiss();
            ToastUtil.showToastText(manager.context, R.string.soft_update_no);
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        if (requestType == 1) {
            LoadingDialogManager.instance.dismiss();
        }
    }
}
