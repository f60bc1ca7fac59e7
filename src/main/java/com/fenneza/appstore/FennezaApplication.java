/*
 * Keeps the store's shared runtime state: static lists of update and flow-package DownloadInfo
 * entries, plus two listener lists that hear about changes through messages 1 and 2 posted to a
 * main-looper ListenerHandler. onStart sets things up in a fixed order: R field injection, install
 * store, channel, session, download database, package receiver and BatchUpdater listener. onStop
 * removes the receiver and that listener again. When SessionManager reports a session and the
 * network state is non-zero, startServices runs the DataLoader loads, and isInitialized keeps it
 * to a single run. Ignored updates are stored as package-name/version-code pairs under one
 * preference key.
 */
package com.fenneza.appstore;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fenneza.appstore.activity.TrafficZoneAppHelper;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.download.KeyIntPair;
import com.fenneza.appstore.install2.InstallingStore;
import com.fenneza.appstore.listener.AppUpdateAndFlowPackageListener;
import com.fenneza.appstore.listener.SimpleCallback;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.tracking.BuryReporter;
import com.fenneza.appstore.util.AppConstants;
import com.fenneza.appstore.util.DataLoader;
import com.fenneza.appstore.util.PreferenceUtil;
import com.fenneza.zjydcmcc.statistics.StatsContext;
import com.mellario.MP_Application;
import com.mellario.account.DownloadTracker;
import com.mellario.buried.DeviceInfo2;
import com.mellario.buried.SessionManager;
import com.mellario.buried.StorageUtils;
import com.mellario.buried.StoreConfig;
import com.mellario.download.BatchUpdater;
import com.mellario.download.DownloadDatabase;
import com.mellario.entry.DownloadInfo;
import com.mellario.task.TaskExecutor;
import com.mellario.net.HttpHelper;
import com.mellario.receiver.PackageReciver;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Receives session ids through SessionCallback and download progress through DownloadListener2,
 * and both are registered in onStart.
 */
public class FennezaApplication extends MP_Application
        implements SessionManager.SessionCallback, BatchUpdater.DownloadListener2 {
    public static final int STATE_ACTIVE = 2;
    public static final int STATE_IDLE = 1;
    /**
     * 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours and fits easily in an int.
     */
    public static final int UPDATE_INTERVAL_MS = 2 * 60 * 60 * 1000;
    final static String TAG = FennezaApplication.class.getSimpleName();
    public static List<DownloadInfo> updateInfoCache = null;

    public static Integer refCount = 0;

    public static List<DownloadInfo> updateInfoList = null;
    public static List<DownloadInfo> flowPackageList = null;
    public static List<DownloadInfo> pendingList = null;
    public static List<DownloadInfo> installedList = null;
    public static ArrayList<DownloadInfo> appUpdateList = null;
    /**
     * Filled by UpgradeGuessResponse.fetchUpgradeGuess inside SaveListTask, which holds this map's
     * monitor while it does so.
     */
    public static HashMap<String, List<DownloadInfo>> listsByKey = new HashMap<String, List<DownloadInfo>>();
    public static boolean isRunning;
    public static boolean isInitialized = false;
    /**
     * Guards adding and removing on statusListeners and updateListeners, and the posting of notify
     * messages.
     */
    private static Object listenerLock = new Object();
    static List<SimpleCallback> statusListeners = new ArrayList<SimpleCallback>();
    static List<AppUpdateAndFlowPackageListener> updateListeners = new ArrayList<AppUpdateAndFlowPackageListener>();
    /**
     * Every message sent here is dropped, see NoOpHandler.
     */
    public static Handler noOpHandler = new NoOpHandler(Looper.getMainLooper());
    /**
     * Bound to the main looper, so listener callbacks from notifyUpdateChanged and
     * notifyFlowChanged run on the UI thread.
     */
    private static Handler listenerNotifier = new ListenerHandler(Looper.getMainLooper());
    public static Object installLock = new Object();
    public static boolean isInstalling = false;
    public static Object dataLock = new Object();
    public static boolean isSyncing = false;
    public static Object syncLock = new Object();
    public static boolean isPaused = false;
    /**
     * Looks up an id at runtime in the host package, where name is the resource type and field is
     * the entry, e.g. ("string", "app_name"); getIdentifier gives 0 when no such resource exists.
     */
    public static int getResourceId(final String name, final String field) {
        Resources res = appContext.getResources();
        int id = res.getIdentifier(field, name, appContext.getPackageName());
        return id;
    }
    public static void addUpdateListener(AppUpdateAndFlowPackageListener listener) {
        synchronized (listenerLock) {
            updateListeners.add(listener);
        }
    }

    public static void addStatusListener(SimpleCallback listener) {
        synchronized (listenerLock) {
            statusListeners.add(listener);
        }
    }

    /**
     * Does nothing when updateInfoList or info is null. Each call appends a pair without checking
     * for duplicates, so ignoring the same version twice stores it twice.
     */
    public static void ignoreUpdate(DownloadInfo info) {
        if (updateInfoList != null && info != null) {
            updateInfoList.remove(info);
            notifyUpdateChanged();
            KeyIntPair pair = new KeyIntPair(info.mPackageName, info.mVersionCode);
            // An unchecked cast of whatever was stored under this key; a fresh list is created
            // when nothing has been stored yet.
            List<KeyIntPair> ignoredPairList = (List<KeyIntPair>) PreferenceUtil.getObject("pref_ingore_update");
            if (ignoredPairList == null) {
                ignoredPairList = new ArrayList<KeyIntPair>();
            }
            ignoredPairList.add(pair);
            PreferenceUtil.putObject("pref_ingore_update", ignoredPairList);
        }
    }

    /**
     * Starts a new thread on every call, and the work runs under the listsByKey monitor.
     */
    public static void saveInBackground(List<DownloadInfo> list) {
        new Thread(new SaveListTask(list)).start();
    }

    /**
     * 可以通过类型(int,drawable，string等)的字符串去获取R文件中变量
     *
     * @param name  类型字符串
     * @param field 变量名字
     * @return 返回变量
     */
    public static Object findResourceField(final String name, final String field) {
        try {
            String packName = appContext.getPackageName();
            // Loads the host application's own R class, not this library's, and walks its nested
            // type classes.
            Class<?>[] rClasses = Class.forName(packName + ".R").getClasses();
            for (Class<?> cls : rClasses) {
                // A nested class name like "pkg.R$drawable" splits on '$' into "drawable", which
                // is then compared with name.
                String className = cls.getName().split("\\$")[1];
                if (className.equals(name)) {
                    // getField throws NoSuchFieldException when the field is absent; the catch
                    // below turns that, and every other failure, into a null result.
                    Field f = cls.getField(field);
                    if (f != null) {
                        return f.get(cls);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void removeUpdateListener(AppUpdateAndFlowPackageListener listener) {
        synchronized (listenerLock) {
            updateListeners.remove(listener);
        }
    }

    public static void removeStatusListener(SimpleCallback listener) {
        synchronized (listenerLock) {
            statusListeners.remove(listener);
        }
    }

    /**
     * ListenerHandler handles message 1 only while updateInfoList is non-null, and then calls
     * every status listener and update listener with 0x001.
     */
    public static void notifyUpdateChanged() {
        synchronized (listenerLock) {
            listenerNotifier.sendEmptyMessage(1);
        }
    }

    /**
     * ListenerHandler handles message 2 only while flowPackageList is non-empty, and then calls
     * update listeners with 0x002.
     */
    public static void notifyFlowChanged() {
        synchronized (listenerLock) {
            listenerNotifier.sendEmptyMessage(2);
        }
    }

    public static void clearIgnoredUpdates() {
        List<KeyIntPair> list = (List<KeyIntPair>) PreferenceUtil.getObject("pref_ingore_update");
        // A missing or empty list is left as it is; otherwise it is emptied and written back under
        // the same key.
        if (list != null && list.size() > 0) {
            list.clear();
            PreferenceUtil.putObject("pref_ingore_update", list);
        }
    }

    public static void startServices() {
        DataLoader.startPreload();
        DataLoader.startListLoad();
        // Set only after both loads have been started, and read by onSessionId to stop a second
        // start.
        isInitialized = true;
    }

    /**
     * Non-null exactly while registered, so register and unregister can be called repeatedly
     * without double registration.
     */
    private PackageReciver packageReceiver = null;

    private void initMellaRio() {
        HttpHelper.refreshNetworkState(appContext);
        // BuryReporter is queued only when there is some network and DEBUG_MODE is on.
        if (HttpHelper.networkState != 0 && AppConstants.DEBUG_MODE) {
            TaskExecutor.execute(BuryReporter.getInstance());
        }
    }

    /**
     * Overwrites each public static field of this library's R nested classes with the host's
     * values. Array fields get the host R field value through findResourceField, and int fields
     * get the host id from getIdentifier. After this, library code that reads R sees host resource
     * ids. Only the three listed exception types are caught here.
     */
    private void injectResources() {
        try {
            Class<?>[] ym = Class.forName(R.class.getName()).getClasses();
            for (int i = 0; i < ym.length; i++) {
                Class<?> clsR = ym[i];
                String name = clsR.getName().split("\\$")[1];
                Field[] fields = clsR.getFields();
                for (int j = 0; j < fields.length; j++) {
                    String field = fields[j].getName();
                    if (fields[j].getType().isArray()) {
                        fields[j].set(clsR, findResourceField(name, field));
                    } else {
                        fields[j].setInt(clsR, getResourceId(name, field));
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void registerPackageReceiver() {
        if (this.packageReceiver == null) {
            this.packageReceiver = new PackageChangeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: URI, so the filter must declare this scheme or
            // it would match none of them.
            filter.addDataScheme("package");
            appContext.registerReceiver(packageReceiver, filter);
        }
    }

    private void unregisterPackageReceiver() {
        if (this.packageReceiver != null) {
            appContext.unregisterReceiver(packageReceiver);
            this.packageReceiver = null;
        }
    }

    @Override
    protected char getChannelChar() {
        return 0;
    }

    @Override
    public void onDownloadMessage(Message msg) {
        DownloadInfo info = (DownloadInfo) msg.obj;
        switch (msg.what) {
            case 1000:
                if (info.getState() == DownloadInfo.STATUS_FINISHED) {
                    info.setInstallEntry(info.mEntry);
                    PreferenceUtil.putObject(info.mPackageName + "." + info.mVersionCode + ".installEntry",
                            info.mEntry);
                    StorageUtils.saveDownloadInfo(appContext, info);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSessionId(String sessionId) {
        HttpHelper.refreshNetworkState(appContext);
        if (!isInitialized && HttpHelper.networkState != 0) {
            startServices();
        }
    }

    public static String sessionId;

    @Override
    protected void onStart(boolean firstStart) {
        // Runs first in onStart, so the R fields hold host ids before any later setup step runs.
        injectResources();
        InstallingStore.init();
        DeviceInfo2.initChannel(appContext, SdkConfig.getZjydKey());
        // Passes this as the callback, so onSessionId is called when an id is available.
        SessionManager.fetchSessionId(this);
        SessionManager.getSessionId();
        DownloadTracker.getInstance();
        DownloadDatabase.ApkInfoDao.getInstance(this.appContext).initDatabase();
        TrafficZoneAppHelper.getDownloadInfoList();
        registerPackageReceiver();
        BatchUpdater.addListener(this);
        // A random id held in a static field, separate from the id SessionManager supplies.
        sessionId = UUID.randomUUID().toString();
        StatsContext.initOffline((Application) appContext);
        initMellaRio();
    }

    @Override
    protected void onStop(boolean lastStop) {
        // Undoes the receiver registration and BatchUpdater listener added in onStart.
        Log.d("destroy", "FennezaApplication.onDestroy()...");
        unregisterPackageReceiver();
        BatchUpdater.removeListener(this);
    }

    @Override
    protected boolean isDebuggable() {
        StoreConfig.enabledA = false;
        return true;
    }

}
