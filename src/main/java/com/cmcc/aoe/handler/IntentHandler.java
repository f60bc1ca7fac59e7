package com.cmcc.aoe.handler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.cmcc.aoe.common.AoeConfig;
import com.cmcc.aoe.common.AppPackageInfo;
import com.cmcc.aoe.common.AppReportInfo;
import com.cmcc.aoe.log.AoeLogger;
import com.cmcc.aoe.message.NotiMessage;
import com.cmcc.aoe.stat.StatLog;
import com.cmcc.aoe.stat.StatLogger;
import com.cmcc.aoe.util.HttpPoster;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

final class IntentHandler extends Handler{

    WeakReference serviceRef;
    public IntentHandler(Looper looper, PushManager pushManager) {
        super(looper);
        serviceRef = new WeakReference(pushManager);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        Bundle bundle = null;
        PushManager pushManager = (PushManager)serviceRef.get();
        Intent intent = (Intent) msg.obj;
        AoeLogger.verbose("AOESERVICES", "[onHandleIntent]");

        if (pushManager.messageThread.isIdle()) {
            pushManager.sendEventToMachine(15, null);
        }

        if (intent != null) {
            bundle = intent.getBundleExtra("bundle");
        }

        if (bundle == null)
            return;

        if (bundle.getBoolean("StartServiceOnly", false)){
            AoeLogger.debug("AOESERVICES","StartServiceOnly");
            return;
        }

        if (bundle.getBoolean("CloseOldService", false))
        {
            pushManager.initialized = true;
            AoeLogger.debug("AOESERVICES","Send Unbind Service Event to SDK");
            AoeLogger.debug("AOESERVICES","sendMessageToAllSKD, msg type: 32");
            AoeLogger.debug("AOESERVICES","sendMessageToAllSKD, mBindClients size:" + pushManager.pendingList.size());
            for (Messenger mMessenger : (List<Messenger>) pushManager.pendingList) {
                Message sendMsg = Message.obtain();
                sendMsg.what = 32;

                if (mMessenger != null) {
                    try {
                        AoeLogger.verbose("AOESERVICES", "sendResponseToSDK start send");
                        mMessenger.send(sendMsg);
                    } catch (RemoteException e) {
                        pushManager.pendingList.remove(mMessenger);
                        e.printStackTrace();
                    }
                }
            }
            AoeLogger.verbose("AOESERVICES", "sendResponseToSD end");

            pushManager.service.stopSelf();
            return;
        }

        Intent originalIntent = (Intent)bundle.getParcelable("OriginalIntent");
        String action = originalIntent.getAction();
        AoeLogger.debug("AOESERVICES", "Broadcast action : " + action);

        if (action.equals("android.intent.action.BOOT_COMPLETED")) {
            pushManager.sendEventToMachine(0, null);
        } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            //network changed
            if (NetworkUtils.isNetworkAvailable(pushManager.context)) {
                pushManager.sendEventToMachine(2, null);
            }
        }else if (action
                .equals("android.intent.action.DATA_SMS_RECEIVED")) {
            pushManager.sendEventToMachine(1, null);
        } else if (action.equals("android.intent.action.PACKAGE_ADDED") || action.equals("android.intent.action.PACKAGE_REMOVED")){
            String changedAppIds;

            changedAppIds = pushManager.getChangedAppIdsAndSyncDb();
            if(changedAppIds!=null && changedAppIds.length()>0){
                AoeConfig.account = pushManager.joinAppIds();
                AoeLogger.debug("AOESERVICES",
                        "AOE_EVENT_APP_INSTALL_AND_UNINSTALL eventBody =  " + changedAppIds);
                pushManager.sendEventToMachine(12,
                        changedAppIds);
            }

            //上传应用数据
            String packageName = NetworkUtils.getPackageNameFromUri(originalIntent.getDataString());
            if (packageName != null && packageName.length() >0){
                AppReportInfo appInfo = new AppReportInfo();
                appInfo.deviceInfo = NetworkUtils.getDeviceInfo();
                appInfo.simInfo = NetworkUtils.getSimInfo(pushManager.context);
                appInfo.operator = NetworkUtils.getOperator(pushManager.context);

                AppPackageInfo packageInfo = null;
                // 2: package removed, 1: package added
                if(action.equals("android.intent.action.PACKAGE_REMOVED")){
                    appInfo.changeType = 2;
                    packageInfo = new AppPackageInfo();
                    packageInfo.packageName = packageName;
                }else {
                    appInfo.changeType = 1;
                    packageInfo = NetworkUtils.getPackageInfo(pushManager.context, packageName);
                }

                if(packageInfo != null){
                    HttpPoster.postAppInfo("http://" + AoeConfig.serverHost + "/self_help/aoe/applist", pushManager.context, appInfo, packageInfo);
                }
            }
        } else if (action.equals("com.aoe.action.MESSAGE_RECEIVED")) {
            int pushType = originalIntent.getIntExtra("PushType", -1);
            String pushData = originalIntent.getStringExtra("PushPropertyData");
            String callerPkg = originalIntent.getStringExtra("appid");
            String taskID = originalIntent.getStringExtra("TaskId");
            if (pushType == 4) {
                if (pushData != null && pushData.length() > 0) {
                    NotiMessage notiMessage = new NotiMessage();
                    notiMessage.msgContent = pushData;
                    notiMessage.msgType = 1;
                    pushManager.sendNotifyData(callerPkg, notiMessage);
                }
            }

            // record statistic log
            StatLog statLog = new StatLog();
            statLog.appid = originalIntent.getStringExtra("appid");
            statLog.staType = "01";
            statLog.logData = taskID;
            statLog.timestamp = (new Date()).getTime();
            StatLogger.getInstance(pushManager.context).log(statLog);
        }

        if (bundle.getBoolean("ServiceRestarted", false))
        {
            AoeLogger.debug("AOESERVICES","Send Restart_Service_Done Broadcast : call sdk to rebind to service");
            Intent intentbr = new Intent("com.cmcc.aoe.push.ServiceRestartDone");
            pushManager.context.sendBroadcast(intentbr);
        }

        AoeLogger.verbose("AOESERVICES", "onHandleIntent  end");
        return;

    }
}
