/*
 * Runs the local side of a push service. The constructor opens PushStateDb, starts an
 * AoeStateMachine2 thread and a HandlerThread whose IntentHandler receives the intents queued by
 * startAoeService. init loads stored settings into AoeConfig one time, gets a LID from
 * NetworkUtils when none is stored and fails with -1 when it cannot, reconciles the app table with
 * the registered apps, schedules the nightly stat timer and may queue a UA upload. Events reach
 * the state machine through sendMsgToMachine and sendEventToMachine, and its responses come back
 * through handleRegResponse and handlePushStateRsp, which update the database. clientMessengers
 * maps app ids to client Messengers; a notification that cannot be delivered triggers a wake-up
 * broadcast and is kept in pendingNotifyData.
 */
package com.cmcc.aoe.handler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;

import com.cmcc.aoe.event.AoeEvent;
import com.cmcc.aoe.event.AppEvent;
import com.cmcc.aoe.event.InstallEvent;
import com.cmcc.aoe.event.PushStateRsp;
import com.cmcc.aoe.handler.db.PushStateDb;
import com.cmcc.aoe.common.AoeConfig;
import com.cmcc.aoe.common.AppInfo;
import com.cmcc.aoe.common.AppInfo2;
import com.cmcc.aoe.common.AppReportInfo;
import com.cmcc.aoe.common.ConfigSnapshot;
import com.cmcc.aoe.common.HexUtil;
import com.cmcc.aoe.common.UaInfo;
import com.cmcc.aoe.timer.AoeTimer;
import com.cmcc.aoe.timer.TimeoutListener;
import com.cmcc.aoe.util.ExecutorHolder;
import com.cmcc.aoe.util.FileUtil;
import com.cmcc.aoe.util.HttpPoster;
import com.cmcc.aoe.util.LogUploadTask;
import com.cmcc.aoe.util.PreferenceUtil;
import com.cmcc.aoe.util.TokenUtil;
import com.cmcc.aoe.util.UaUploadTask;
import com.cmcc.aoe.stat.StatLog;
import com.cmcc.aoe.stat.StatLogger;
import com.cmcc.aoe.log.AoeLogger;
import com.cmcc.aoe.log.LogFileWriter;
import com.cmcc.aoe.message.AppRegResponse;
import com.cmcc.aoe.message.MessageParser;
import com.cmcc.aoe.message.NotiMessage;
import com.cmcc.aoe.message.RegistrationInfo;
import com.cmcc.aoe.push.AOEService;
import com.cmcc.aoe.statemachine.AoeStateMachine2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements TimeoutListener so that, when statTimer expires, AoeTimer calls back into onTimeout
 * on this instance.
 */
public final class PushManager implements TimeoutListener {
    PushStateDb dbHelper = null;
    AOEService service;
    public Context context;
    AoeStateMachine2 messageThread = null;
    private ServiceHandler serviceContext = null;
    /**
     * Keys are app id strings and values are Messengers. A key is removed when sending to its
     * Messenger throws RemoteException, or when sendNotifyData finds no Messenger for it.
     */
    HashMap clientMessengers = new HashMap();
    public boolean initialized;
    List pendingList = new ArrayList();
    /**
     * Holds, per app id, the last notification that sendNotifyData could not deliver. A later
     * failure for the same app replaces the earlier one.
     */
    HashMap pendingNotifyData = new HashMap();
    int counter = 0;
    public Looper looper;
    
    /**
     * Stays true until init finishes a full pass, so an early -1 return leaves it true and the
     * next startAoeService call tries the whole setup again.
     */
    private boolean needInitData = true;
    /**
     * Created lazily by startStatLogUploadTimer and reused afterwards; onTimeout recognises it by
     * reference identity.
     */
    private AoeTimer statTimer;
    public Timer logTimer;
    public Timer staTimer;
    private IntentHandler responseHandler;
	
	private static final String TAG = "AOESERVICES";
    

    public PushManager(AOEService aoeService) {
        service = aoeService;
        context = aoeService.getApplicationContext();
        initialized = false;
        dbHelper = new PushStateDb(context);
        
        serviceContext = new ServiceHandler(aoeService);
        if(messageThread == null)
        {
            AoeLogger.verbose(TAG,"new mSMMmanger");
            messageThread = new AoeStateMachine2(serviceContext,context);
            messageThread.start();
        }
        
        // A dedicated looper lets IntentHandler process queued intents one at a time, in order,
        // away from the caller's thread.
        HandlerThread thread = new HandlerThread("AOEService"); 
        thread.start();
        looper = thread.getLooper(); 
        responseHandler = new IntentHandler(looper, this);
    }
    
    /**
     * Only fields that have initializers are set here, so context, dbHelper, messageThread and
     * responseHandler stay null; init and the send methods need the AOEService constructor.
     */
    public PushManager()
    {
    	
    }
    
    /**
     * Returns the entries of hashMap whose state is not already confirmed in arraylist, with each
     * value mapped to an AppInfo2 state. Example: map {a:"1", b:"0"} and a list entry
     * a/STATE_ON/syncState STATE_ON give {b: STATE_OFF}. A null value in the map throws
     * NullPointerException at toString.
     */
    public static HashMap diffAppStates(HashMap hashMap, ArrayList arraylist)
    {
        HashMap outputMap = new HashMap();
        Object keyId;
        Object keyStatus;
        Iterator iterator;
        boolean changeFlag ;
        Set set;
        
        for(iterator = (set = hashMap.entrySet()).iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            keyId = entry.getKey();
            int status;
            keyStatus =  entry.getValue();
            // Only the text "1" counts as on; any other value, such as "0" or "true", maps to
            // STATE_OFF.
            if(keyStatus.toString().equals("1"))
            {
                status = AppInfo2.STATE_ON; 
            }else{
                status = AppInfo2.STATE_OFF; 
            }
            //judge if there are elements of the same status in arraylist
            changeFlag = false;
            for(int i=0; i<arraylist.size(); i++)
            {
                // All three conditions must hold: the app id and state may match, but a row whose
                // syncState is still off still counts as changed.
                if(keyId.toString().equals(((AppInfo2)arraylist.get(i)).appId)
                        && (status == ((AppInfo2)arraylist.get(i)).pushState )
                        && (((AppInfo2)arraylist.get(i)).syncState == AppInfo2.STATE_ON))
                {
                    changeFlag = true;
                }
            }
            if(!changeFlag)
            {
                outputMap.put(keyId.toString(),  status);
            }
        }
        return outputMap;
    }
    
    /**
     * Sends the push states stored in the DB to the state machine.
     */
    private void syncPushStateData()
    {
    	AoeLogger.verbose(TAG,"syncPushStateData start");
    	List listDB = dbHelper.getPushStates();
    	// Nothing is sent when the table has no push states.
    	if(listDB.size()>0)
    	{
    		AppEvent event = new AppEvent();
    		event.eventType = 6;
    		HashMap hashMap = new HashMap();
    		for(int j=0; j<listDB.size(); j++)
    		{
    			// When the list holds the same appId twice, the later row's state wins in the map.
    			hashMap.put(((AppInfo2)listDB.get(j)).appId, ((AppInfo2)listDB.get(j)).pushState);
    		}		
    		event.pushStateMap = hashMap;
    		sendMsgToMachine(event);
    	}
    	AoeLogger.verbose(TAG,"syncPushStateData end");
    }
    
    /**
     * Syncs the app list in the DB with the registered apps.
     */
    private void syncDbAppInfo()
    {
        AoeLogger.verbose(TAG,"syncDbAppInfo start ");
    	HashMap<String, String> hashMap = NetworkUtils.getRegisteredApps(this.context);
        AoeLogger.verbose(TAG,"syncDbAppInfo hashMap.size = " +hashMap.size());
        Set set = hashMap.keySet();
        boolean changeFlag = false;
        List listDB = dbHelper.getAppInfos();
        AoeLogger.verbose(TAG,"syncDbAppInfo listDB.size = " + listDB.size());
        
        // Builds a diff list with one pass each way. Registered apps missing from the DB are added
        // with their imageId and removed=false; DB apps no longer registered are added with an
        // empty imageId and removed=true. Apps present on both sides are not listed, and imageId
        // changes are left to getChangedAppIdsAndSyncDb.
        if(set.size() > 0)
        {
            ArrayList list = new ArrayList();
            for (Iterator iterator = set.iterator(); iterator.hasNext();) 
            {
	            String appID = (String)iterator.next();
                for(int i=0; i<listDB.size(); i++)
                {
                    if(appID.equals(((AppInfo)listDB.get(i)).appId))
                    {
                        changeFlag = true;
                        break;
                    }
                }
                if(!changeFlag)
                {
                    AppInfo appInfo = new AppInfo();
                    appInfo.appId = appID;
                    appInfo.imageId = hashMap.get(appID);
                    appInfo.removed = false;
                    list.add(appInfo);
                }
                // The flag must be reset for each id; without this, a single match would make
                // every later id look already present.
                changeFlag = false;
            }
            
            for (int i=0; i<listDB.size(); i++) 
            {
                for (Iterator iterator = set.iterator(); iterator.hasNext();) 
                {
                    String appID = (String)iterator.next();
                    if(appID.equals(((AppInfo)listDB.get(i)).appId))
                    {
                        changeFlag = true;
                        break;
                    }
                }
                if(!changeFlag)
                {
                    AppInfo appInfo = new AppInfo();
                    appInfo.appId = ((AppInfo)listDB.get(i)).appId;
                    appInfo.imageId = "";
                    appInfo.removed = true;
                    list.add(appInfo);
                }
                changeFlag = false;
            }
            this.dbHelper.syncAppInfos(list);
        }else{
            // With no registered apps, the whole table is cleared instead of marking each row as
            // removed.
            this.dbHelper.deleteAll();//clear DB, delete all data
        }
    }
    
    /**
     * Schedules the next statistics record at a random time from 22:00 to 23:59, with seconds and
     * milliseconds kept from the current time. Example: at 14:05 with a draw of hour 23 and minute
     * 17, the target is 23:17 today and the delay is about 9h12m. At 22:40 a day is added first,
     * so the target falls tomorrow night.
     */
    private void startStatLogUploadTimer()
    {
        AoeLogger.verbose(TAG,"startStaLogUploadTimer start");
        long curTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curTimeMillis);
        Random random = new Random();
        // nextInt(2) yields 0 or 1, so the hour is 22 or 23; nextInt(60) gives minutes 0 to 59.
        int nextHour = 22 + random.nextInt(2);
        int nextMinute = 0 + random.nextInt(60);

        if(calendar.get(Calendar.HOUR_OF_DAY) >= 22){
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            if(calendar.getTimeInMillis() < curTimeMillis) {
                calendar.add(Calendar.YEAR, 1);
            }
        }
        calendar.set(Calendar.HOUR_OF_DAY, nextHour);
        calendar.set(Calendar.MINUTE, nextMinute);
        long nextTimeMillis = calendar.getTimeInMillis();
        if(statTimer == null){
            statTimer=new AoeTimer(this,nextTimeMillis-curTimeMillis, TimeUnit.MILLISECONDS,false,this.context);
        }
        // Stopping before the interval is reset and the timer restarted means repeated calls
        // reschedule the one timer rather than stacking several.
        statTimer.stop();
        statTimer.interval=nextTimeMillis-curTimeMillis;
        statTimer.start();
        AoeLogger.verbose(TAG,"delay: " + (nextTimeMillis-curTimeMillis));
        AoeLogger.verbose(TAG,"startStaLogUploadTimer end");
    }
    
    /**
     * Returns 0 on success, and also returns 0 when setup has already run. It returns -1 only when
     * no LID is stored and NetworkUtils.getLid returns null or empty; needInitData then stays
     * true.
     */
    public final int init()
    {
        int result = 0;
        AoeLogger.verbose(TAG,"init start");
        if(!needInitData)
        {
            AoeLogger.verbose(TAG,"mNeedInitDataFlag = " + needInitData);
        }else{
        	
            ConfigSnapshot configSnapshot = new ConfigSnapshot();
            configSnapshot.imsi = PreferenceUtil.getString(context, "AOE_PUSH_Device_Imsi");
            configSnapshot.lid = PreferenceUtil.getString(context, "AOE_PUSH_Device_Lid");
            configSnapshot.aoiAddress = PreferenceUtil.getString(context, "AOE_PUSH_AoiAddress");
            configSnapshot.aoiPort = PreferenceUtil.getInt(context, "AOE_PUSH_AoiPort");
            configSnapshot.sslPort = PreferenceUtil.getInt(context, "AOE_PUSH_SslPort");
            configSnapshot.aopVersion = PreferenceUtil.getString(context, "AOE_PUSH_AOPVersion");
            configSnapshot.logUrl = PreferenceUtil.getString(context, "AOE_PUSH_LogUrl");
            
            NetworkUtils.getImsi(context);
            AoeLogger.verbose(TAG,"sysImsi : " + (String) null);
            AoeLogger.verbose(TAG,"imsi in setting: " +configSnapshot.imsi);
            
            if(configSnapshot.aopVersion!=null)
            {
            	if(configSnapshot.aopVersion.compareTo(AoeConfig.protocolVersion)!=0)
            	{
            		// stored settings belong to another protocol version
                	PreferenceUtil.save(context);
            	}
            }
            
            if(configSnapshot.imsi != null)
            {
                // clear the stored IMSI
                PreferenceUtil.putString(context, "AOE_PUSH_Device_Imsi", null);
                PreferenceUtil.save(context);
            }
            
            boolean flag = NetworkUtils.isSecure();
            AoeConfig.secure = flag;
            AoeLogger.verbose(TAG,"LID in settings: " + configSnapshot.lid);
            // With no stored LID, the method fetches one. On success it resets UploadUAFlag so
            // that the UA upload further down runs, posts an app report to the applist URL and
            // stores the LID.
            if(configSnapshot.lid == null || configSnapshot.lid.length() <= 0)
            {
                configSnapshot.lid = NetworkUtils.getLid(context);
                if(configSnapshot.lid != null && configSnapshot.lid.length() > 0)
                {   
                    PreferenceUtil.putBoolean(context, "UploadUAFlag", false);
                    String url = (new StringBuilder("http://")).append(AoeConfig.serverHost).append("/self_help/aoe/applist").toString();
                    AppReportInfo info = new AppReportInfo();
                    info.model = NetworkUtils.getDeviceModel();
                    info.deviceId = NetworkUtils.getDeviceId(context);
                    info.reportType = 0;
                    info.clientVersion = NetworkUtils.getClientVersion(context);
                    
                    HttpPoster.postAppInfo(url, context, info, null);
                    PreferenceUtil.putString(context, "AOE_PUSH_Device_Lid", configSnapshot.lid);
                    PreferenceUtil.save(context);
                } else{
                    return -1;
                }
            }
            // The LID and the current IMSI are loaded into AoeConfig before the optional stored
            // overrides below.
            AoeConfig.password = configSnapshot.lid;
            AoeConfig.nonce = NetworkUtils.getImsi(context);
            
            AoeLogger.verbose(TAG,"settingAOIAddr in settings: " +configSnapshot.aoiAddress);
            if(configSnapshot.aoiAddress != null && configSnapshot.aoiAddress.length() > 0)
            {
                AoeConfig.token = configSnapshot.aoiAddress;
            }
            
            AoeLogger.verbose(TAG,"settingAOIPort in settings: " +configSnapshot.aoiPort);
            // A stored value of -1 is treated as unset, so the AoeConfig default remains.
            if(configSnapshot.aoiPort != -1)
            {
                AoeConfig.retryCount = configSnapshot.aoiPort;
            }
            
            AoeLogger.verbose(TAG,"settingSSLPort in settings: " +configSnapshot.sslPort);
            if(configSnapshot.sslPort != -1)
            {
                AoeConfig.serverPort = configSnapshot.sslPort;
            }
            if(configSnapshot.logUrl != null && configSnapshot.logUrl.length() > 0)
            {
        		AoeLogger.verbose(TAG,"settingLogUrl in settings: " +configSnapshot.logUrl);
                // serverHost is replaced here, after the applist URL above has been built, so a
                // stored log URL affects only later URLs such as the UA upload.
                AoeConfig.serverHost = configSnapshot.logUrl;
            }

            // These values are read straight from the "AOEPref" preferences. DESKey is stored as
            // hex and turned into bytes before setKey; when it is absent, the current key is left
            // unchanged.
            SharedPreferences spf = context.getSharedPreferences("AOEPref", Context.MODE_PRIVATE);
            String key = spf.getString("DESKey", null);
        	AoeConfig.debugMode = spf.getBoolean("SendSmsFlag", false);
        	AoeConfig.userName = spf.getString("MsgID", null);
            
        	AoeLogger.verbose(TAG,"desKey in sharedpreference: " + (key != null));
            if(key != null)
            {
                byte [] tmpbytes = HexUtil.hexToBytes(key);
                AoeConfig.setKey(tmpbytes);
            }
            
            // The DB must be reconciled first so that joinAppIds builds the account string from
            // the current set of registered apps.
            syncDbAppInfo();
            AoeConfig.account = joinAppIds();
            
            startStatLogUploadTimer();
                        
            SharedPreferences spf2 = context.getSharedPreferences("AOEPref",  Context.MODE_PRIVATE);
            boolean uploadUAFlag = spf2.getBoolean("UploadUAFlag", false);
            // The upload is queued on the shared executor, so init returns before it finishes, and
            // CallbackHandler receives the outcome.
            if(!uploadUAFlag)
            {

                AoeLogger.verbose(TAG,"uploadUAInfo start");

                UaInfo uaInfo = new UaInfo();
                int sdkversion = NetworkUtils.getSdkVersion(context);
                uaInfo.sdkVersion = sdkversion;
                uaInfo.deviceId = NetworkUtils.getDeviceId(context);
                uaInfo.model = NetworkUtils.getDeviceModel();
                uaInfo.osVersion =  NetworkUtils.getOsVersion();
                uaInfo.networkType = NetworkUtils.getNetworkType(context);
                uaInfo.clientVersion = NetworkUtils.getClientVersion(context);
                String url = "http://" + AoeConfig.serverHost + "/self_help/aoe/device.do";
                CallbackHandler callbackhandler = new CallbackHandler(this);
                
                AoeLogger.debug("AOE", "submitUAInfoByPost start");
				UaUploadTask uatask =new UaUploadTask(uaInfo, url, callbackhandler);
				ExecutorService pool = ExecutorHolder.getExecutor();
				pool.submit(uatask);
				AoeLogger.debug("AOE", "submitUAInfoByPost end");
				
				AoeLogger.verbose(TAG,"uploadUAInfo end");
            }
            
            // Set only at the end, so any exception thrown earlier leaves setup to be repeated on
            // the next call.
            needInitData = false;
            AoeLogger.verbose("AOE", "init end");
        }
        return result;
    }
    
    /**
     * The bundle must carry "appid". When no Messenger is registered for that id, the message is
     * dropped without error; a RemoteException removes the Messenger so later sends skip it.
     */
    final void sendResponseToSdk(int msg_type, Bundle bundle)
    {
        AoeLogger.debug(TAG, "sendResponseToSDK, msg type: " + msg_type);
        String appid = bundle.getString("appid");
        AoeLogger.debug(TAG, "sendResponseToSDK, appid: " + appid);
        Messenger messenger = (Messenger)clientMessengers.get(appid);
        Message message = Message.obtain();
        message.what = msg_type;
        message.setData(bundle);
        if(messenger != null)
            try
            {            	
            	AoeLogger.verbose(TAG,"sendResponseToSDK start send ");
                messenger.send(message);
            }
            catch(RemoteException remoteexception)
            {
                clientMessengers.remove(appid);
                remoteexception.printStackTrace();
            }
    	AoeLogger.verbose(TAG,"sendResponseToSDK end");
    }
    
    /**
     * Wraps the string in an InstallEvent and posts it to the state machine's handler, where it is
     * processed on that thread.
     */
    final void sendEventToMachine(int eventType, String event)
    {
        AoeLogger.debug(TAG, "sendMsgToMachine, event type: " + eventType);
        AoeEvent aoeMessage = new InstallEvent();
        aoeMessage.eventType = eventType;
        ((InstallEvent) aoeMessage).data = event;
        Message message = Message.obtain();
        message.obj = aoeMessage;
        messageThread.stateHolder.sendMessage(message);
    }
    
    /**
     * init runs on the calling thread, which is the Timer thread when one of the TimerTask classes
     * calls this method. The intent is queued to IntentHandler only when init returns 0, so a -1
     * drops the intent.
     */
    public final void startAoeService(Intent intent)
	{  

    	AoeLogger.verbose(TAG,"startAOEService start");
		if (init()==0) // if init() failed, do nothing
		{
			final Message msg = responseHandler.obtainMessage();
			msg.obj = intent;
			responseHandler.sendMessage(msg);
		}
    	AoeLogger.verbose(TAG,"startAOEService end");		
	}
	
    /**
     * tokenList holds entries separated by ';', each of the form "(appId,token)". Example:
     * "(a1,t1);(a2,t2)" stores a1/t1, then a2/t2. An entry without ',' or ')' makes substring
     * throw StringIndexOutOfBoundsException.
     */
    final void handleRegResponse(Message msg) {

        AoeLogger.debug(TAG, "Message type : AOE_MESSAGE_REG_RSP");
        String tokenContent = ((AppRegResponse)msg.obj).tokenList;
        AoeLogger.debug(TAG, "tokenContent :" + tokenContent);
        if(tokenContent != null && tokenContent.length() > 0)
        {
        	ArrayList list = new ArrayList();
        	String tokenContentArray[];
        	tokenContentArray = tokenContent.split(";");
            for(String tokenEntry : tokenContentArray)
            {
            	AppInfo appInfo = new AppInfo();
                appInfo.appId = tokenEntry.substring(tokenEntry.indexOf('(') + 1, tokenEntry.indexOf(','));
                appInfo.token = tokenEntry.substring(tokenEntry.indexOf(',') + 1, tokenEntry.indexOf(')'));
                list.add(appInfo);
                dbHelper.updateAll(list);
                // Each pass overwrites AOE_PUSH_UID, so the stored UID comes from the last entry's
                // token.
                PreferenceUtil.putString(context, "AOE_PUSH_UID", TokenUtil.toUid(appInfo.token));
            }
        }
       // After the tokens are stored, the DB push states are resent to the machine and the current
       // protocol version is recorded.
       syncPushStateData();
       PreferenceUtil.putString(context, "AOE_PUSH_AOPVersion", AoeConfig.protocolVersion);
    }
    
    final void sendMsgToMachine(AoeEvent aoeMessage) {
        AoeLogger.debug(TAG, "sendMsgToMachine,  event type: " + aoeMessage.eventType);
        Message message = Message.obtain();
        message.obj = aoeMessage;
        messageThread.stateHolder.sendMessage(message);
    }
    
    /**
     * Parses the notification; when it carries a server address, zips the log directory, reads the
     * zip bytes and queues a multipart upload with the LID as a parameter. Only
     * UnsupportedEncodingException is caught here.
     */
    final void updateLog(NotiMessage notiMessage) {
        // Parse
        AoeLogger.verbose(TAG,"updateLog start");
        try {
            
            RegistrationInfo request = MessageParser.parse(notiMessage.pushType, notiMessage.pushProperty);
            if(request != null && request.serverAddress != null && request.serverAddress.length() > 0) {
                String lid = Settings.System.getString(context.getContentResolver(),"AOE_PUSH_Device_Lid");
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("LID", lid));
                File file = new File(LogFileWriter.logDir);
                FileUtil.zip(file, LogFileWriter.logZipPath);
                
                String uri = request.serverAddress;
                byte binary[] = FileUtil.readBytes(LogFileWriter.logZipPath);
                CallbackHandler callbackhandler = new CallbackHandler(this);

                AoeLogger.debug("AOE", "submitLogByPost start");
                LogUploadTask task = new LogUploadTask(uri, params, binary, callbackhandler);
            	ExecutorService pool = ExecutorHolder.getExecutor();
    			pool.submit(task);
    			AoeLogger.debug("AOE", "submitLogByPost end");
            }
        } catch (UnsupportedEncodingException e) {
            AoeLogger.error(TAG, "Parse noti property error, e = " + e);
            e.printStackTrace();
        }
        AoeLogger.verbose(TAG,"updateLog end");
    }

    @Override
    public final void onTimeout(AoeTimer timer)
    {
        AoeLogger.verbose(TAG,"timedOut start");
        // Only statTimer is handled. Each expiry records one stat entry and schedules the next
        // night, so the cycle continues as long as the timer fires.
        if(timer == statTimer)
        {
            AoeLogger.verbose(TAG,"start to upload statistic log");
            StatLog  statlog = new StatLog();
            statlog.type = "100";
            StatLogger.getInstance(context).record(statlog);
            startStatLogUploadTimer();
        }
    }
    
    /**
     * The broadcast is limited to one package. From API 12 on, stopped packages are excluded
     * unless FLAG_INCLUDE_STOPPED_PACKAGES is set, so the flag lets an app that has been
     * force-stopped still receive it.
     */
    final void sendBroadcastWakeup(String packageName) {
        AoeLogger.debug(TAG, "sendBroadcast = "+packageName);
        Intent intent = new Intent();
        intent.setAction("com.aoe.action.WAKEUP_APP_REBIND");
        intent.setPackage(packageName);
        if(Build.VERSION.SDK_INT >= 12) { 
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES); 
        }
        context.sendBroadcast(intent);
    }
    
    /**
     * Returns true only when messenger.send succeeds. A missing Messenger or a RemoteException
     * leads to a wake-up broadcast to the app's package, and the notification is parked in
     * pendingNotifyData.
     */
    final boolean sendNotifyData(String app_id, NotiMessage notiMessage) {
        AoeLogger.verbose(TAG, "sendNotifyData start");
        boolean flag = false;
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", 200);
        bundle.putString("notifyData", notiMessage.msgContent);
        bundle.putInt("PushType", notiMessage.pushType);
        bundle.putString("PushProperty", notiMessage.pushProperty);
        bundle.putString("TaskId", notiMessage.taskId);
        bundle.putString("MsgId", notiMessage.msgId);
        if (notiMessage.pushImage != null) {
            bundle.putParcelable("PushPropertyImage", notiMessage.pushImage);
        }
        Messenger messenger = (Messenger)clientMessengers.get(app_id);
        Message message = Message.obtain(null, 5, 0, 0);
        message.setData(bundle);
        if (messenger == null) {
            AoeLogger.verbose(TAG,"sendNotifyData client is null");
            clientMessengers.remove(app_id);
        }
        else {
            try {
                messenger.send(message);
                flag = true;
            } catch (RemoteException e) {
                clientMessengers.remove(app_id);
                e.printStackTrace();
                AoeLogger.verbose(TAG,"sendNotifyData error : " + e);
            }
        }
        if(!flag) {
            String packName = dbHelper.getPackageName(app_id);
            sendBroadcastWakeup(packName);
            pendingNotifyData.put(app_id, notiMessage);
        }
        AoeLogger.verbose(TAG,"sendNotifyData end");
        return flag;
    }
    
    /**
     * Reconciles the DB with the registered apps and returns the changes as text: "-id," for each
     * removed app and "+id," for each newly installed one. Example: DB {a,b} and registered {b,c}
     * give "-a,+c,". The result is empty when nothing changed, and removals always come before
     * additions.
     */
    final String getChangedAppIdsAndSyncDb() {
        AoeLogger.verbose(TAG,"getChangedAppIDsAndSyncDB start ");
    	String changedAppIDs = "";
        boolean found = false;
        Set set = null;
        int index = 0;
        HashMap<String, String> hashMap = NetworkUtils.getRegisteredApps(this.context);
        set = hashMap.keySet();
        
        String packageName;
        String imgID;
        AoeLogger.verbose(TAG,"getChangedAppIDsAndSyncDB hashMap.size = " +hashMap.size());
        List listDB =  dbHelper.getAppInfos();
        AoeLogger.verbose(TAG,"getChangedAppIDsAndSyncDB listDB.size = " + listDB.size());
        
        if(listDB.size() > 0)
        {
            for(int i=0; i<listDB.size(); i++)
            {
                for (Iterator iterator = set.iterator(); iterator.hasNext();) 
                {
                    String appID = (String)iterator.next();
                    if(((AppInfo)listDB.get(i)).appId.equals(appID))
                    {
                        // An app present on both sides with a different imageId is updated here.
                        if(!hashMap.get(appID).equals(((AppInfo)listDB.get(i)).imageId))
                        {
                        	dbHelper.updateImageId(((AppInfo)listDB.get(i)).appId, hashMap.get(appID));
                        }
                        found = true;
                        break;
                    }
                }           

                if(!found)
                {
                    //app remove, so sync DB
                    changedAppIDs += "-" + ((AppInfo)listDB.get(i)).appId + ",";
                    
                    //app is deleted, 
                    String appId = ((AppInfo)listDB.get(i)).appId;
                    // Rows are deleted by position. An index of -1 means the app is already gone,
                    // so the delete is skipped.
                    index =  dbHelper.indexOf(appId);
                    if(index != -1)
                    {
                    	dbHelper.delete(index);
                    }
                }            	
            	found = false;            	
            }
        }
        if(set.size() > 0)
        {
            for (Iterator iterator = set.iterator(); iterator.hasNext();) 
            {
            	packageName = (String)iterator.next();
            	imgID = hashMap.get(packageName);
                // Every registered app that already has a row gets updateImageId, even when its
                // imageId has not changed.
                if(dbHelper.indexOf(packageName) == -1)
                {
                    //app is installed , insert into db
                    changedAppIDs += "+" + packageName + ",";
                    dbHelper.insert(packageName, imgID, null, null);
                    continue;
                }
                //use new image id ,update db
                dbHelper.updateImageId(packageName, imgID);
            }
        }
                AoeLogger.debug(TAG,"getChangedAppIDsAndSyncDB changedAppIDs = " + changedAppIDs);
                return changedAppIDs;
    }
	
    /**
     * stateText holds entries separated by ';', each of the form "(appId,state)". The first
     * character of the id part and the last character of the state part are cut off. Example:
     * "(a1,1);(a2,0)" yields a1/"1" and a2/"0".
     */
    final void handlePushStateRsp(Message msg) {
        AoeLogger.debug(TAG, "Message type : AOE_MESSAGE_PUSHSTATE_RSP");

		PushStateRsp stateRsp = (PushStateRsp) msg.obj;
		int errorCode = stateRsp.errorCode;
		String stateText = stateRsp.stateText;
        // entries are separated by ';', each entry holds an app id and a state separated by ','
        if(stateText != null && stateText.length() > 0)
        {
        	String[] entries = stateText.split(";");
        	if(entries != null)
        	{
                ArrayList syncedList = new ArrayList();
                for(String entry : entries)
                {
                    String[] parts = null;
                    parts = entry.split(",");
                    // Entries without a ',' are skipped.
                    if(parts != null && parts.length > 1)
                    {
                        String appid = parts[0].substring(1, parts[0].length());
                        String state = parts[1].substring(0, parts[1].length() - 1);
                        // Only apps with a registered Messenger receive the response carrying the
                        // errorCode; the DB is updated whether or not a client is connected.
                        if(clientMessengers.get(appid) != null){
                            Bundle bundle = new Bundle();
                            bundle.putInt("errorCode", errorCode);
                            bundle.putString("appid", appid);
                            sendResponseToSdk(12, bundle);
                        }
                        AppInfo2 appInfo = dbHelper.getPushState(appid);
                        // A row is marked synced only when its stored state equals the reported
                        // one and it is still unsynced, and all such rows are written back in one
                        // updateAll.
                        if(appInfo != null && (appInfo.pushState == AppInfo2.toState(state)) && (appInfo.syncState == AppInfo2.STATE_OFF))
                        {
                        	appInfo.syncState = AppInfo2.STATE_ON;
                            syncedList.add(appInfo);
                        }
                    }
                    
                }
                if(syncedList.size() > 0)
                {
                	dbHelper.updateAll(syncedList);
                }				
        	}			
        }
    }
	
    /**
     * Returns the DB app ids in table order, each followed by a comma, with duplicates removed.
     * Example: [a, b, a] gives "a,b,", and an empty table gives "".
     */
    final String joinAppIds() {
    	String appIds = new String();
        List listDB = dbHelper.getAppInfos();
        int i = 0;
        for(i=0; i<listDB.size(); i++)
        {
            // Adding commas on both sides makes the match whole-id only, so "b" is not found
            // inside "ab,".
            if(("," + appIds).contains("," + ((AppInfo)listDB.get(i)).appId + ","))
                continue;
        	appIds += ((AppInfo)listDB.get(i)).appId;
            appIds += ",";
        }		    	
        return appIds;
    }
}
