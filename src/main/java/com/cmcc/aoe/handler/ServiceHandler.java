package com.cmcc.aoe.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.cmcc.aoe.common.AoeConfig;
import com.cmcc.aoe.common.AppInfo2;
import com.cmcc.aoe.common.TagsInfo;
import com.cmcc.aoe.event.AppEvent;
import com.cmcc.aoe.event.MessageFactory;
import com.cmcc.aoe.event.PostResponse;
import com.cmcc.aoe.event.UnregisterResponse;
import com.cmcc.aoe.log.AoeLogger;
import com.cmcc.aoe.message.AppRegResponse;
import com.cmcc.aoe.message.NotiMessage;
import com.cmcc.aoe.push.AOEService;
import com.cmcc.aoe.stat.StatLog;
import com.cmcc.aoe.stat.StatLogger;
import com.cmcc.aoe.util.ExecutorHolder;
import com.cmcc.aoe.util.PreferenceUtil;
import com.cmcc.aoe.util.TagSubmitTask;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class ServiceHandler extends Handler {

    WeakReference serviceRef;

    public ServiceHandler(AOEService pushService) {
        serviceRef = new WeakReference(pushService);
    }

    @Override
    public final void handleMessage(Message msg) {
        AOEService service = (AOEService) serviceRef.get();
        if (service == null) {
            return;
        }
        PushManager pushManager = service.getPushManager();
        switch (msg.what) {
            case 1:
                AoeLogger.verbose("AOESERVICES", "handleRegMsg start");
                AoeLogger.debug("AOESERVICES",
                        "Message type : AOE_MESSAGE_REG");

                Messenger mMessenger = msg.replyTo;
                Bundle bundle;
                String appid;
                String version;
                int idx;
                if (mMessenger != null) {
                    bundle = msg.getData();

                    appid = bundle.getString("appid");
                    String provider = bundle.getString("provider");
                    version = bundle.getString("version");
                    AoeLogger.debug("AOESERVICES",
                            "AOE_MESSAGE_REG appid = " + appid);

                    if (pushManager.clientMessengers.get(appid) != null) {
                        pushManager.clientMessengers.remove(appid);
                    }

                    pushManager.clientMessengers.put(appid, mMessenger);
                    HashMap map = NetworkUtils.getPackageMap(pushManager.context);
                    idx = pushManager.dbHelper.indexOf(appid);
                    AoeLogger.debug("AOESERVICES",
                            "AOE_MESSAGE_REG find result = " + idx);

                    if (idx == -1) {
                        String packageName = (String) map.get(appid);

                        AoeLogger.debug("AOESERVICES",
                                "packagename = " + packageName);

                        pushManager.dbHelper.addApp(appid, packageName, provider, version);

                        pushManager.sendMsgToMachine(MessageFactory.create(
                                3, "+"
                                        + appid));

                        if (!("," + AoeConfig.account).contains("," + appid + ",")) {
                            AoeConfig.account = AoeConfig.account + appid;
                            AoeConfig.account = AoeConfig.account + ",";
                        }
                    } else//应用已经注册
                    {
                        if (pushManager.dbHelper.isPending(appid)) {
                            pushManager.sendMsgToMachine(MessageFactory.create(
                                    3, "+"
                                            + appid));

                            return;
                        }

                        if (pushManager.messageThread.isIdle()) {
                            pushManager.sendMsgToMachine(MessageFactory.create(
                                    3, "+"
                                            + appid));

                            return;
                        }

                        bundle = pushManager.dbHelper.getAppBundle(appid);
                        bundle.putInt("errorCode", 200);
                        pushManager.sendResponseToSdk(2,
                                bundle);

                        // Deliver a cached notification to the app
                        if (pushManager.pendingNotifyData.get(appid) != null) {
                            if (pushManager.sendNotifyData(appid,
                                    (NotiMessage) pushManager.pendingNotifyData.get(appid)))
                            {
                                pushManager.pendingNotifyData.remove(appid);
                            }
                        }
                    }
                }

                break;

            case 2:

                pushManager.handleRegResponse(msg);

                break;
            case 5:
                AoeLogger.debug("AOESERVICES", "Message type : AOE_MESSAGE_NOTIFY");
                NotiMessage receivedMsg = (NotiMessage) msg.obj;
                AoeLogger.debug("AOESERVICES",
                        "Message type : AOE_MESSAGE_NOTIFY msgContent = " + receivedMsg.msgContent);
                appid = receivedMsg.appId;

                if (appid.equals("999999999999"))
                {
                    pushManager.updateLog(receivedMsg);

                    return;
                }

                if (receivedMsg.msgType == 6) {
                    pushManager.updateLog(receivedMsg);

                    return;
                }

                AppInfo2 appInfo = pushManager.dbHelper.getAppInfo(appid);

                if (appInfo != null) {
                    if (appInfo.status != AppInfo2.STATE_INSTALLED) {
                        String packagename = appInfo.packageName;
                        boolean appState = NetworkUtils.isAppRunning(pushManager.context, packagename);
                        AoeLogger.debug("AOESERVICES",
                                "isAppRunning = " + appState);
                        if (!appState)
                        {
                            pushManager.sendBroadcastWakeup(packagename);
                            pushManager.pendingNotifyData.put(appid, receivedMsg);
                        } else {
                            pushManager.sendNotifyData(appid, receivedMsg);
                        }
                    }
                } else {
                    AoeLogger.error("AOESERVICES",
                            "Could not get app info from DB, APPID: " + appid);
                }
                break;
            case 7:
                AoeLogger.verbose("AOESERVICES", "handlePostMsg start");

                AoeLogger.debug("AOESERVICES",
                        "Message type : AOE_MESSAGE_POST");
                bundle = msg.getData();
                byte[] buff = bundle.getByteArray("postData");

                if (buff == null) {
                    AoeLogger.debug("AOEDebugConfig.DEBUG_TAG_AOESERVICES",
                            "POST DATA IS NULL");
                    return;
                }

                try {
                    AoeLogger.debug("AOESERVICES",
                            "Message type : AOE_MESSAGE_POST buff = " +
                                    new String(buff, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return;
                }

                appid = bundle.getString("appid");
                Bundle postBundle;
                Messenger messenger = msg.replyTo;
                if (messenger != null) {
                    if (pushManager.clientMessengers.get(appid) != null) {
                        pushManager.clientMessengers.remove(appid);
                    }

                    pushManager.clientMessengers.put(appid, messenger);
                }

                if (pushManager.counter > 20) {
                    AoeLogger.error("AOE", "POST MESSAGE ERROR( WAITING QUEUE ) -5 AOE_ERROR_POST_OVERFLOW" + " APPID = " + appid);
                    postBundle = new Bundle();
                    postBundle.putInt("errorCode", -5);
                    postBundle.putString("appid", appid);
                    postBundle.putByteArray("postData", buff);
                    pushManager.sendResponseToSdk(8, postBundle);
                } else {
                    if (buff.length > 2048) {
                        postBundle = new Bundle();
                        postBundle.putInt("errorCode", -7);
                        postBundle.putString("appid", appid);
                        postBundle.putByteArray("postData", buff);
                        pushManager.sendResponseToSdk(8, postBundle);
                    } else {
                        pushManager.counter++;

                        AppEvent appEvent = (AppEvent) MessageFactory.create(
                                11, appid);

                        appEvent.postData = buff;

                        pushManager.sendMsgToMachine(appEvent);
                    }
                }

                break;
            case 8:
                AoeLogger.debug("AOESERVICES",
                        "Message type : AOE_MESSAGE_POST_RSP");

                pushManager.counter--;

                PostResponse postResponse = (PostResponse) msg.obj;
                bundle = new Bundle();
                bundle.putInt("errorCode", postResponse.errorCode);
                bundle.putString("appid", postResponse.appId);
                bundle.putByteArray("postData", postResponse.content);
                pushManager.sendResponseToSdk(8, bundle);

                break;
            case 33:
                AoeLogger.verbose("AOESERVICES", "handleUnregMsg start");
                AoeLogger.debug("AOESERVICES",
                        "Message type : AOE_MESSAGE_UNREG");

                bundle = msg.getData();
                appid = bundle.getString("appid");

                messenger = msg.replyTo;
                if (messenger != null) {
                    if (pushManager.clientMessengers.get(appid) != null) {
                        pushManager.clientMessengers.remove(appid);
                    }

                    pushManager.clientMessengers.put(appid, messenger);
                }

                pushManager.sendMsgToMachine(MessageFactory.create(
                        9, "-"
                                + appid));
                idx = pushManager.dbHelper.indexOf(appid);

                if (idx != -1) {
                    pushManager.dbHelper.delete(idx);
                }

                break;
            case 34:
                AoeLogger.debug("AOESERVICES",
                        "Message type : AOE_MESSAGE_UNREG_RSP");

                UnregisterResponse unregisterResponse = (UnregisterResponse) msg.obj;
                appid = unregisterResponse.appIds;
                if (appid.startsWith("-")) {
                    appid = appid.substring(1);
                }

                int iCallBackMsg = unregisterResponse.errorCode;
                bundle = new Bundle();
                bundle.putString("appid", appid);
                bundle.putInt("errorCode", iCallBackMsg);
                pushManager.sendResponseToSdk(34, bundle);

                if (iCallBackMsg == 200) {
                    pushManager.clientMessengers.remove(appid);
                }

                break;
            case 40:
                AoeLogger.debug("AOESERVICES",
                        "Message type : AOE_MESSAGE_APP_REG_RSP");

                AppRegResponse response = (AppRegResponse) msg.obj;
                int errorCode = response.responseCode;
                String tokenContent = response.tokenList;
                appid = AoeConfig.stripBeforePlus(response.appIds);

                AoeLogger.debug("AOESERVICES",
                        "tokenContent :" + tokenContent);

                // token content has the form "(appid,token)"
                if (tokenContent != null && tokenContent.length() > 0) {
                    appid = tokenContent.substring(tokenContent.indexOf('(') + 1,
                            tokenContent.indexOf(','));
                    tokenContent = tokenContent.substring(tokenContent.indexOf(',') + 1,
                            tokenContent.indexOf(')'));
                } else {
                    tokenContent = "";
                }

                pushManager.dbHelper.setToken(appid, tokenContent);

                if (pushManager.clientMessengers.get(appid) != null) {
                    // Deliver a cached notification to the app
                    if (pushManager.pendingNotifyData.get(appid) != null) {
                        AoeLogger.verbose("AOESERVICES",
                                "NOTI MSG NEED TO SEND TO APP");
                        if (pushManager.sendNotifyData(appid,
                                (NotiMessage) pushManager.pendingNotifyData.get(appid)))
                            pushManager.pendingNotifyData.remove(appid);
                    }

                    bundle = new Bundle();
                    bundle.putString("appid", appid);
                    bundle.putInt("errorCode", errorCode);
                    bundle.putString("token", tokenContent);
                    pushManager.sendResponseToSdk(2,
                            bundle);
                }

                break;
            case 41:
                AoeLogger.verbose("AOESERVICES", "handleAppReregMsg start");
                AoeLogger.debug("AOESERVICES",
                        "Message type : AOE_MESSAGE_APP_REREG");

                bundle = msg.getData();
                appid = bundle.getString("appid");
                String provider = bundle.getString("provider");
                version = bundle.getString("version");
                messenger = msg.replyTo;
                if (messenger != null) {
                    if (pushManager.clientMessengers.get(appid) != null) {
                        pushManager.clientMessengers.remove(appid);
                    }

                    pushManager.clientMessengers.put(appid, messenger);
                }

                idx = pushManager.dbHelper.indexOf(appid);
                AoeLogger.debug("AOESERVICES",
                        "AOE_MESSAGE_REREG find result = " + idx);
                if (idx == -1) {
                    HashMap packageMap = NetworkUtils.getPackageMap(pushManager.context);
                    String packageName = (String) packageMap.get(appid);
                    pushManager.dbHelper.addApp(appid, packageName, provider, version);
                }

                break;

            case 21: {
                AoeLogger.debug("AOESERVICES",
                        "Message type : AOE_MESSAGE_REG_DNS_RSP");

                PreferenceUtil.putString(pushManager.context,
                        "AOE_PUSH_AoiAddress", AoeConfig.token);
                PreferenceUtil.putString(pushManager.context,
                        "AOE_PUSH_AoiPort", AoeConfig.retryCount);
                PreferenceUtil.putString(pushManager.context,
                        "AOE_PUSH_SslPort", AoeConfig.serverPort);
                PreferenceUtil.putString(pushManager.context,
                        "AOE_PUSH_LogUrl", AoeConfig.serverHost);
                break;
            }

            case 30:{
                pushManager.pendingList.add(msg.replyTo);

                AoeLogger.debug("AOESERVICES",
                        "Message type : AOE_MESSAGE_BIND_SERVICE");
                break;
            }
            case 31:{
                pushManager.pendingList.remove(msg.replyTo);

                AoeLogger.debug("AOESERVICES",
                        "Message type : AOE_MESSAGE_UNBIND_SERVICE");
                break;
            }
            case 11: {
                AoeLogger.debug("AOESERVICES",
                        "Message type : AOE_MESSAGE_PUSHSTATE");
                bundle = msg.getData();
                appid = bundle.getString("appid");
                Messenger replyMessenger = msg.replyTo;
                if (replyMessenger != null) {
                    if (pushManager.clientMessengers.get(appid) != null) {
                        pushManager.clientMessengers.remove(appid);
                    }
                    pushManager.clientMessengers.put(appid, replyMessenger);
                }
                HashMap stateMap = (HashMap) bundle.getSerializable("pushStateMap");
                ArrayList savedStates = pushManager.dbHelper.getPushStates();
                if (stateMap == null || stateMap.size() <= 0) {
                    break;
                }
                if (savedStates.size() > 0) {
                    stateMap = PushManager.diffAppStates(stateMap, savedStates);
                }
                //保存状态信息到数据库
                pushManager.dbHelper.savePushStates(stateMap);
                if (stateMap != null && stateMap.size() > 0) {
                    AppEvent appEvent = (AppEvent)MessageFactory.create(
                            6, appid);
                    appEvent.pushStateMap = stateMap;
                    pushManager.sendMsgToMachine(appEvent);
                }

                break;
            }
            case 12: {
                pushManager.handlePushStateRsp(msg);

                break;
            }

            case 45: {
                /********************* process statistic  ************************/
                AoeLogger.debug("AOESERVICES",
                        "Message type : AOE_MESSAGE_STATISTIC");
                Bundle msgData = msg.getData();
                String StaType = "";
                String StaLogData = "";
                appid = msgData.getString("appid");
                StaType = msgData.getString("StaType");
                StaLogData = msgData.getString("StaLogData");

                StatLog stalog = new StatLog();
                stalog.appid = appid;
                stalog.staType = StaType;
                if (StaLogData != null && StaLogData.length() > 0) {
                    stalog.logData = StaLogData;
                }
                stalog.timestamp =  (new Date()).getTime();

                StatLogger.getInstance(pushManager.context).log(stalog);
                break;
            }

            case 42: {
                AoeLogger.debug("AOESERVICES",
                        "Message type : AOE_MESSAGE_SET_TAGS");
                String postUrl = "http://" + AoeConfig.serverHost + "/self_help/tag/report";
                TagsInfo tagsInfo = (TagsInfo) msg.getData()
                        .getSerializable("tags");
                tagsInfo.tags = pushManager.dbHelper.getTagsJson(tagsInfo.appId);
                if (tagsInfo.tags == null || tagsInfo.tags.length() <= 0) {
                    Bundle postBundle2 = new Bundle();
                    postBundle2.putInt("errorCode", -8);
                    postBundle2.putString("appid", tagsInfo.appId);
                    pushManager.sendResponseToSdk(CallbackHandler.MSG_GET_TAG_RSP, postBundle2);
                    return;
                }

                final CallbackHandler callbackHandler = new CallbackHandler(pushManager);
                AoeLogger.debug("AOE", "submitTagsByPost start");
                AoeLogger.debug("AOE", "submitTagsByPost aUrl = " + postUrl);
                ExecutorHolder.getExecutor().submit(new TagSubmitTask(tagsInfo, postUrl, callbackHandler));
                AoeLogger.debug("AOE", "submitTagsByPost end");
                break;
            }
            default:
                break;
        }
    }

}
