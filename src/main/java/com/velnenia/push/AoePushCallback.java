/*
 * Receives callbacks from the AOE push SDK. onInit saves a non-empty token, and the other result
 * callbacks only log or show toasts. onNotifyData URL-decodes each downlink payload and parses it
 * as JSON into a PullPushData, then drops it if both active ID and title are null or no account is
 * stored. Otherwise it may append the payload to a log file, stamps it with the account and the
 * current time, and passes ordinary push items to HomeDefaults. It then posts a system
 * notification whose tap opens TransmitFloatActivity. The notification manager and request counter
 * are static, so every callback instance shares them.
 */
package com.velnenia.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.velnenia.activity.MessageActivity;
import com.velnenia.activity.TransmitFloatActivity;
import com.velnenia.base.ApplicationEx;
import com.velnenia.base.HomeDefaults;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.PullPush;
import com.velnenia.utils.GlobalUi;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.cmcc.aoe.push.aoeSDK.AoiCallback;
import com.example.businesshall.R;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AoePushCallback implements AoiCallback {

    /**
     * Used for preferences, toasts and system services; AoiReceiver2 passes the application
     * context here.
     */
    private Context context;
    /**
     * Reassigned from the context on every notification, so it holds the last manager fetched by
     * any instance.
     */
    public static NotificationManager notificationManager;
    /**
     * Starts at a resource ID and is post-incremented for each notification. If it starts at N,
     * the PendingIntent gets request code N and the notification gets ID N+1. Because of this,
     * one-shot intents and notifications stay distinct.
     */
    public static int requestCode = R.layout.main;
    /**
     * False by default, so showToast does nothing unless another class sets this flag.
     */
    public static boolean toastEnabled = false;

    public AoePushCallback(Context context) {
        this.context = context;
    }

    /**
     * Every toast in this class goes through here, so this flag alone decides whether any toast
     * appears.
     */
    private void showToast(String text) {
        if (toastEnabled) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public final void onInit(int i, String token) {
        // A null or empty token is not stored, so the previously saved token stays. Any exception
        // is printed and swallowed so the SDK callback never throws.
        try {
            LogUtils.debugWithTag("AOECallback", "push:onInit = " + i + ", token: " + token);
            if (!TextUtils.isEmpty(token)) {
                PrefsHelper.putString(context.getApplicationContext(), "user", "token", token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public  final  void onNotifyData(final int i, final byte[] arrBytes){
        LogUtils.debugWithTag("AOECallback", "push:onNotifyData notify come in= " + i);
        LogUtils.debugWithTag("AOECallback", "   pid  :   " + android.os.Process.myPid());

        if(ApplicationEx.instance==null){
            LogUtils.debugWithTag("AApplication", "  ApplicationEx.instance   null  ");
        }else{
            LogUtils.debugWithTag("AApplication", "  ApplicationEx.instance  not null  ");
        }

        try {
            // The bytes are turned into text with the platform default charset, then URL-decoded,
            // so "a+b%20c" becomes "a b c". The UnsupportedEncodingException catch at the end of
            // this method covers this step.
            String buf = URLDecoder.decode(new String(arrBytes), "UTF-8");
            LogUtils.debugWithTag("AOECallback", "push:onNotifyData = " + i + " buf:" + buf);
            PullPush.PullPushData received;
            // A payload that fails to parse ends handling silently, with no log file entry and no
            // notification.
            try{
                Gson gson = new Gson();
                received = gson.fromJson(buf, PullPush.PullPushData.class);
            }catch(Exception ee){
                LogUtils.debugWithTag("AOECallback", "疑似是二期推送消息，不处理");
                LogUtils.debugWithTag("aoao", "aoe  push:  return ");
                return;
            }

            // A parsed object with neither active ID nor title is treated as the other message
            // format and ignored.
            if ((received.getActiveId()) == null&&received.getTitle()==null) {
                LogUtils.debugWithTag("AOECallback", "二期推送消息，不处理" );
                return;
            }

            // Falls back to the last-used account when no current account is set. If both are
            // empty, the message is dropped before any file logging.
            String account = PrefsHelper.getString2(context, "user", "account", "");
            if (TextUtils.isEmpty(account)) {
                account = PrefsHelper.getString2(context, "user", "lastAccount", "");
                if (TextUtils.isEmpty(account)) {
                    account = "";
                }
            }
            if (TextUtils.isEmpty(account)) {
                LogUtils.debugWithTag("AOECallback", "无号码退出");
                return;
            }
            // --------------------- LOG到文件 ---------------------

            if (received.getIsAOE() == null || "".equals(received.getIsAOE())) {
                received.setIsAOE("1");//为空时默认为推送消息
            }
            // Runs only when debug logging is on. It appends to msg.txt under the external storage
            // directory's cmcc/mc folder. If external storage is not mounted, the path stays empty
            // and nothing is written.
            if (LogUtils.enabled) {
                String isAOE = received.getIsAOE();
                String fileFullPath = "";
                FileWriter fileWriter = null;
                PrintWriter printWriter = null;
                try {
                    boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    if (sdCardExist) {
                        fileFullPath = new StringBuilder(String.valueOf(android.os.Environment.getExternalStorageDirectory().getAbsolutePath())).append("/cmcc/mc/").toString();
                        File CafileDir = new File(fileFullPath);
                        if (!CafileDir.exists()) {
                            CafileDir.mkdirs();
                        }
                        fileFullPath = new StringBuilder(String.valueOf(fileFullPath)).append("msg.txt").toString();
                    }
                    if (!fileFullPath.equals("")) {
                        File file = new File(fileFullPath);
                        boolean exists = file.exists();
                        // The true flag opens in append mode, so earlier entries are kept.
                        fileWriter = new FileWriter(file, true);
                        printWriter = new PrintWriter(fileWriter);

                        // Each entry is a local-time header, then a push or pull marker chosen by
                        // isAOE, then the decoded payload.
                        printWriter.println("--------------------" + new Date().toLocaleString() + "---------------------");
                        if (isAOE != null && "1".equals(isAOE)) {
                            printWriter.println("--------------------推送消息---------------------");
                        } else {
                            printWriter.println("--------------------拉取消息---------------------");
                        }
                        printWriter.println(buf);
                        printWriter.close();
                        fileWriter.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (printWriter != null)
                        printWriter.close();

                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // --------------------- LOG到文件 ---------------------

            //(1)设置号码
            received.setMobile(account);
            //(2)设置一个时间戳
            long currentTime = System.currentTimeMillis();
            received.setTimestamp(currentTime);

            String activeId=received.getActiveId();
            LogUtils.debugWithTag("AOECallback", "   activeId   :  " + activeId);
            try{
                // Only items whose active ID is not "FennezaManagerCenter" and whose isAOE is "1"
                // (the default set above) are wrapped in a one-item PullPush for HomeDefaults. An
                // exception here is swallowed, so the notification below is still posted.
                if(activeId==null||!"FennezaManagerCenter".equals(activeId)){
                    if(received.getIsAOE()!=null&&"1".equals(received.getIsAOE())){
                        PullPush pullPush= new PullPush();
                        List<PullPush.PullPushData> listtemp=new ArrayList<PullPush.PullPushData>();
                        listtemp.add(received);
                        pullPush.setData(listtemp);
                        LogUtils.debugWithTag("AOECallback", "确定为推送消息，去处理");
                        HomeDefaults.handlePushData(pullPush);
                        LogUtils.debugWithTag("aoao", "aoe  push:   aoe  :" + received.getIsAOE());
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }


            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(context, TransmitFloatActivity.class);
            // The whole parsed item travels to TransmitFloatActivity; isBack is always true for
            // notification taps.
            intent.putExtra("push_message", received);
            intent.putExtra("isBack", true);
            PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode++, intent, PendingIntent.FLAG_ONE_SHOT);
            String title = received.getTitle();
            String desc = received.getDesc();
            String optionMsg = received.getBtnText2();

            LogUtils.debugWithTag("AOECallback", "notify  push:   aoe  :" + received.getIsAOE());

            // Reads only the current account, not lastAccount. A message accepted through the
            // lastAccount fallback is therefore logged and handed on, but gets no notification.
            account = PrefsHelper.getString2(context, "user", "account", "");

            boolean isLogon = !TextUtils.isEmpty(account);

            if (isLogon) {
                // Uses the legacy Notification constructor and setLatestEventInfo. Auto-cancel
                // removes the notification when tapped, and DEFAULT_ALL adds sound, vibration and
                // lights.
                Notification builder = new Notification(R.drawable.app_icon, "您有新消息", System.currentTimeMillis());
                builder.setLatestEventInfo(context, title, desc, contentIntent);
                builder.flags = Notification.FLAG_AUTO_CANCEL;
                builder.defaults |= Notification.DEFAULT_ALL;
                // The ID is the already-incremented counter, so each message adds a new
                // notification instead of replacing the last one.
                notificationManager.notify(requestCode, builder);
                //(4)发送Handler通知消息中心的消息列表更新
                if(MessageActivity.handler!=null)
                    MessageActivity.handler.sendEmptyMessage(255);

                // Refreshes the main screen only when it is the activity currently tracked as in
                // front.
                if (GlobalUi.currentActivity != null && GlobalUi.currentActivity instanceof NewMainActivity) {
                    NewMainActivity tempst = (NewMainActivity) GlobalUi.currentActivity;
                    tempst.emptyHookM();
                }
            }

            // A zero status code also shows the raw payload, when toasts are enabled.
            if (i == 0) {
                showToast("收到服务器发送的下行数据 buff = " + buf);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPostData(int code, byte[] data) {
        String buf = new String(data);
        LogUtils.debugWithTag("AOECallback", "onPostData = " + code + " buf:" + buf);
        // Maps SDK result codes to messages: 0 is success, -5 a full send queue, -6 a timeout, -7
        // an oversized message; any other code is a general failure.
        if (code == 0) {
            showToast("上行数据发送成功 buf = " + buf);
        } else if (code == -5) {
            showToast("发送队列满");
        } else if (code == -6) {
            showToast("超时");
        } else if (code == -7) {
            showToast("发送消息过长");
        } else {
            showToast("上行数据发送失败");
        }
    }

    @Override
    public final void onSetPushState(int i) {
        LogUtils.debugWithTag("AOECallback", "onSetPushState = " + i);
        // -6 is the same timeout code that onPostData uses.
        if (i == 0) {
            showToast("Push状态设置成功");
        } else if (i == -6) {
            showToast("超时");
        } else {
            showToast("Push状态设置失败");
        }
    }

    @Override
    public final void onSetTags(int result) {
        if (result == 0) {
            showToast("Tag设置成功");
        } else {
            showToast("Tag设置失败");
        }
    }

    @Override
    public final void onUnregister(int result) {
        if (result == 0) {
            showToast("成功注销");
        } else {
            showToast("注销失败");
        }
    }


}
