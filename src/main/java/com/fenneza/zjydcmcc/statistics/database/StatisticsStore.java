/*
 * Static access point to a lazily created, shared TrafficDatabase helper, used to read and write
 * launch, download and traffic records and to keep StatConfig.statMap in step with stored records
 * keyed by package name. Each upload method follows one pattern: open the writable database, begin
 * a transaction, load one kind of record, optionally group them into a LaunchMap by a concatenated
 * key, hand them to a sender, and call the matching clear method only when the sender reports
 * success. Every finally block marks its transaction successful, so anything done inside is
 * committed even after a caught exception; unsent rows survive only because the clear call was
 * skipped.
 */
package com.fenneza.zjydcmcc.statistics.database;

import android.database.sqlite.SQLiteDatabase;

import com.fenneza.zjydcmcc.statistics.AppMonitor;
import com.fenneza.zjydcmcc.statistics.PrefsUtil;
import com.fenneza.zjydcmcc.statistics.StatConfig;
import com.fenneza.zjydcmcc.statistics.StatsContext;
import com.fenneza.zjydcmcc.statistics.bean.AppLogRecord;
import com.fenneza.zjydcmcc.statistics.bean.LaunchMap;
import com.fenneza.zjydcmcc.statistics.bean.StartBean;
import com.fenneza.zjydcmcc.statistics.bean.AppRecord;
import com.fenneza.zjydcmcc.statistics.startup.AppLogReceiver;
import com.fenneza.zjydcmcc.statistics.startup.FixedStartupLogSender;
import com.fenneza.zjydcmcc.statistics.startup.InstallLogSender;
import com.fenneza.zjydcmcc.statistics.startup.StartupLogSender;
import com.fenneza.zjydcmcc.statistics.startup.StartupLogSender2;
import com.fenneza.zjydcmcc.statistics.traffic.DayStat;
import com.fenneza.zjydcmcc.statistics.traffic.TimeStats;
import com.fenneza.zjydcmcc.statistics.traffic.TrafficPair;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 统计相关数据存取操作
 */
public class StatisticsStore {


    /**数据库名称.*/
    public static final String DATABASE_NAME = "fenneza_statistics";
    /**数据库版本.*/
    public static final int DATABASE_VERSION = 11;

    /**
     * 数据库帮助类实例
     */
    private static TrafficDatabase dbHelper;

    /**
     * 返回持久化记录.
     */
    public static StartBean getRecord(String packageName) {
        // Reads from the download records via loadDownload, not from the statMap cache.
        return getDbHelper().loadDownload(packageName);
    }

    /**
     * 根据包名查询流量统计.
     */
    public static Map<String, TrafficPair> queryCounters(String packageName, String imsi) {
        // Passes the imsi along with the package name to the helper's per-package sum.
        return getDbHelper().sumTrafficByPackage(packageName, imsi);
    }

    /**
     * 返回流量统计列表.
     */
    public static List<DayStat> getSessions() {
        return getDbHelper().dailyTrafficTotals();
    }

    /**
     * 获取统计区间内的流量.
     */
    public static long getRxBytes() {
        // Returns the helper's range total; no receive/send split happens here.
        return getDbHelper().trafficInRange();
    }

    /**
     * 获取今日流量.
     */
    public static long getTxBytes() {
        // Returns today's total from todayTrafficForImsi, whatever this method's name suggests.
        return getDbHelper().todayTrafficForImsi();
    }

    /**
     * 将记录插入数据库,并将其加入缓存.
     */
    public static void cacheRecord(StartBean record) {
        // The database write comes first; if saveSuit throws, statMap is left unchanged. A later
        // record with the same packageName replaces the cached one.
        try {
            getDbHelper().saveSuit(record);
            StatConfig.statMap.put(record.packageName, record);
            getDbHelper().loadSuits();
        } catch (Exception e) {
            // Any failure is printed and swallowed, so callers get no signal that the record was
            // not stored.
            e.printStackTrace();
        }
    }

    /**
     * 将packageName从数据库移除,并从缓存中将其删除.
     */
    public static void removeRecordByKey(String packageName) {
        // Deletes from the database before the cache, so if deleteSuit throws, the cache entry
        // stays.
        try {
            getDbHelper().deleteSuit(packageName);
            StatConfig.statMap.remove(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存记录.
     */
    public static void saveTyStart(StartBean info) {
        getDbHelper().saveTyStart(info);
    }

    /**
     * 保存启动记录.
     */
    public static void saveStart(StartBean record) {
        getDbHelper().saveStart(record);
    }

    /**
     * 缓存为空时从数据库加载.
     */
    public static void loadCache() {
        // Loads only when the cache is empty, so an existing cache is never refreshed from the
        // database.
        if (StatConfig.statMap.size() <= 0) {
            List<StartBean> StartBeans = getDbHelper().loadSuits();
            if (StartBeans != null && StartBeans.size() > 0) {
                for (StartBean item : StartBeans) {
                    // Duplicate packageName rows collapse to one entry: the last one loaded wins.
                    StatConfig.statMap.put(item.packageName, item);
                }
            } else {
                return;
            }
        }
    }

    /**
     * 获得当前的sdk数据库帮助类的实例.
     *
     */
    private static synchronized TrafficDatabase getDbHelper() {
        // Synchronized on the class, so two threads cannot each build their own helper.
        if (dbHelper == null) {
            dbHelper = new TrafficDatabase(StatsContext.getApplication(), DATABASE_NAME, null, DATABASE_VERSION);
            try {
                // Opening the writable database here surfaces a damaged or unopenable file right
                // away rather than on the first query.
                dbHelper.getWritableDatabase();
            } catch (Exception e) {
                // 打开失败时删除数据库文件并重新建立
                StatsContext.getApplication().deleteDatabase(DATABASE_NAME);
                // The replacement helper is not opened here; it opens on first use, and a second
                // failure then reaches that caller.
                dbHelper = new TrafficDatabase(StatsContext.getApplication(), DATABASE_NAME, null, DATABASE_VERSION);
            }
        }
        return dbHelper;
    }

    /**
     * 初始化数据库操作.
     */
    public static void ensureOpen() {
        // Call early so the database is opened, or deleted and recreated, before the first read or
        // write.
        getDbHelper();
    }

    /**
     * 按状态保存下载记录.
     *
     * @param sessionInfo
     * @param status
     */


    public static void updateRecord(StartBean sessionInfo, int status) {
        // The status is passed through unchecked; StatusCodes defines 0, 1 and 2.
        getDbHelper().saveDownload(sessionInfo, status);
    }


    /**
     * 保存流量统计数据.
     */
    public synchronized static void saveStats(Set<AppRecord> logItemSet, int netType, String imsi, long recv, long send, long day) {
        // Static synchronized shares the class lock with getDbHelper and uploadAll, so traffic
        // saves never run alongside each other or an install upload.
        getDbHelper().recordTraffic(logItemSet, netType, imsi, recv, send, day);
    }


    /**
     * 上传启动日志,成功后清除数据库记录.
     *
     * @return 是否成功
     */
    public static boolean flushRecords() {
        // Loading and clearing use this same handle, so both happen inside the one transaction.
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            List<StartBean> records = getDbHelper().loadStarts(db);

            if (records != null && records.size() > 0) {
                LaunchMap rList = new LaunchMap();
                for (StartBean record : records) {
                    // The key joins packageName, channelId and storeId with no separator, so
                    // package "com.a", channel "12", store "3" and package "com.a", channel "1",
                    // store "23" both give "com.a123"; addLaunch decides how records sharing a key
                    // are merged.
                    rList.addLaunch(record.packageName + record.channelId + record.storeId, record);
                }
                // Logs grouped count against row count, e.g. "3:5" when five rows fold into three
                // keys.
                AppMonitor.logError(rList.size() + ":" + records.size());
                // 发送成功后清除数据库数据
                if (rList.size() > 0 && StartupLogSender.sendStartupLog(rList)) {
                    getDbHelper().clearStarts(db);
                    AppMonitor.logError("");
                } else {
                    AppMonitor.logError("");
                    return false;
                }
            } else {
                AppMonitor.logError("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
                // Nothing stored counts as success.
                return true;
            }
        } catch (Exception e) {
            AppMonitor.logError("");
            return false;
        } finally {
            // Runs on the early returns and after a caught exception too, so the transaction
            // always commits.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return true;
    }

    /**
     * 保存记录.
     */
    public static void saveWowStart(StartBean record) {
        getDbHelper().saveWowStart(record);
    }

    /**
     * 始终返回false.
     */

    public static boolean checkRecord(StartBean record, int status) {
        // Both arguments are ignored.
        return false;
    }

    /**
     * 上传日志,成功后清除数据库记录.
     *
     * @return 是否上传成功
     */



    public static boolean uploadPending() {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        boolean result = true;
        db.beginTransaction();
        try {
            List<StartBean> records = getDbHelper().loadWowStarts(db);

            if (records != null && records.size() > 0) {
                LaunchMap rList = new LaunchMap();
                for (StartBean record : records) {
                    // Adding assId to the key keeps records that differ only by assId separate,
                    // unlike flushRecords.
                    rList.addLaunch(record.packageName + record.channelId + record.storeId + record.assId, record);
                }
                AppMonitor.logDebug("list-size" + records.size());
                AppMonitor.logDebug("map-size" + rList.size());
                // 发送成功后清除数据库数据
                if (rList.size() > 0 && StartupLogSender2.sendStartupLog(rList)) {
                    getDbHelper().clearWowStarts(db);
                    AppMonitor.logError("");
                    // Returns directly; result is consulted only on the other paths.
                    return true;
                } else {
                    result = false;
                    AppMonitor.logError("");
                }
            } else {
                result = true;
                AppMonitor.logError("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            }
        } catch (Exception e) {
            result = false;
            AppMonitor.logError("");
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return result;
    }

    /**
     * 上传日志,成功后清除数据库记录.
     *
     * @return 是否上传成功
     */
    public static boolean uploadValidated() {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        boolean result = true;
        db.beginTransaction();
        try {
            List<StartBean> records = getDbHelper().loadTyStarts(db);

            if (records != null && records.size() > 0) {
                LaunchMap rList = new LaunchMap();
                for (StartBean record : records) {
                    // Adding productId to the key keeps records that differ only by productId
                    // separate.
                    rList.addLaunch(record.packageName + record.channelId + record.storeId + record.productId, record);
                }
                AppMonitor.logDebug("list-size" + records.size());
                AppMonitor.logDebug("map-size" + rList.size());
                // 发送成功后清除数据库数据
                if (rList.size() > 0 && FixedStartupLogSender.sendFixedStartupLog(rList)) {
                    getDbHelper().clearTyStarts(db);
                    AppMonitor.logError("");
                } else {
                    result = false;
                    AppMonitor.logError("");
                }
            } else {
                result = true;
                AppMonitor.logError("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            }
        } catch (Exception e) {
            result = false;
            AppMonitor.logError("");
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return result;
    }

    /**
     * 上传流量日志,成功后清除数据并重置RX_SHADOW和TX_SHADOW.
     *
     * @return 是否成功
     */

    public static boolean flushTraffic() {
        // The counter is bumped before anything else, so it counts every attempt, including ones
        // that find nothing or throw.
        long index = PrefsUtil.getLong("upload_flag", 0L);
        PrefsUtil.setLong("upload_flag", index + 1);
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        AppMonitor.logDebug("\ufffd\ufffd\ufffd\ufffd\ufffd");
        db.beginTransaction();
        try {
            List<AppLogRecord> records = getDbHelper().loadTrafficGroups(db);
            if (records != null && records.size() > 0) {
                //发送成功后清除数据库数据
                if (AppLogReceiver.sendAppLog(records, PrefsUtil.getLong("RX_SHADOW", 0L), PrefsUtil.getLong("TX_SHADOW", 0L))) {
                    AppMonitor.logError("");
                    getDbHelper().clearTraffic(db);
                    PrefsUtil.setLong("RX_SHADOW", 0L);
                    PrefsUtil.setLong("TX_SHADOW", 0L);
                    return true;
                } else {
                    AppMonitor.logError("");
                    return false;
                }
            } else {
                AppMonitor.logError("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
                return true;
            }

        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * 上传安装日志,成功后删除已完成记录.
     *
     * @return 是否成功
     */
    public static synchronized boolean uploadAll() {
        // Static synchronized shares the class lock with saveStats and getDbHelper.
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            List<StartBean> records = getDbHelper().loadDownloads();
            if (records != null && records.size() > 0) {
                // Unlike the launch uploads, records are sent as a plain list, not grouped into a
                // LaunchMap.
                if (InstallLogSender.uploadInstallLog(records)) {
                    // Only finished starts are removed; which rows count as finished is decided
                    // inside deleteFinishedStarts.
                    getDbHelper().deleteFinishedStarts(db);
                    return true;
                } else {
                    AppMonitor.logError("");
                    return false;
                }

            } else {
                return true;
            }

        } catch (Exception e) {
            AppMonitor.logError("");
            return false;
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * 根据packageName分别读取三项流量统计
     */

    public static String[] getRecordParts(String packageName) {
        // Array order is [0] today, [1] between, [2] after, each string passed on unparsed.
        return new String[]{getDbHelper().todayTrafficForPackage(packageName), getDbHelper().trafficBetweenForPackage(packageName), getDbHelper().trafficAfterForPackage(packageName)};
    }

    /**
     * 返回时间类统计数据
     */
    public static TimeStats loadTimeStats(String packageName) {

        TimeStats timeStats = new TimeStats();
        String traffic = getDbHelper().todayTrafficForPackage(packageName);
        String todayTraffic = getDbHelper().todayTrafficForPackage(packageName);
        String preTraffic = getDbHelper().trafficBetweenForPackage(packageName);

        // Each string is parsed as "rx:tx", e.g. "120:45" gives 120 and 45. A string without ':'
        // throws ArrayIndexOutOfBoundsException, a non-number NumberFormatException, and a null
        // string NullPointerException.
        timeStats.todayRx = Long.parseLong(traffic.split(":")[0]);
        timeStats.todayTx = Long.parseLong(traffic.split(":")[1]);
        // Only the last assignment to monthStat and to rangeStat survives, so each holds the part
        // after the colon; "120:45" leaves 45.
        timeStats.monthStat = Long.parseLong(todayTraffic.split(":")[0]);
        timeStats.monthStat = Long.parseLong(todayTraffic.split(":")[1]);
        timeStats.rangeStat = Long.parseLong(preTraffic.split(":")[0]);
        timeStats.rangeStat = Long.parseLong(preTraffic.split(":")[1]);

        return timeStats;
    }

    /**
     * 获取所有应用的流量统计.
     */
    public static Map<String, TrafficPair> getCounters() {
        // Unlike queryCounters, no package or imsi filter is passed.
        return getDbHelper().sumAllTrafficByPackage();
    }
}
