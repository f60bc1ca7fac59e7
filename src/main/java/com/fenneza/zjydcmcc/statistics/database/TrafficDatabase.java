/*
 * Stores usage statistics in one SQLite database: per-day network traffic per app, app start
 * records in three separate start tables, one source-info row per package, and download records
 * that carry a status. Traffic enters through recordTraffic, which upserts one row per key
 * (package, flag, channel, resource, source, store, day, direction, connection type, IMSI) and
 * adds bytes into QUANTITY; the query methods then add those rows back up by day, month, IMSI or
 * package. Start, suit and download rows are written by the save methods, each in its own
 * transaction, and read back newest first by the load methods through _id order. Several load and
 * clear methods take the database handle from the caller, so a caller can read a table and then
 * clear it on that same handle. Empty optional values are left out of inserts, which leaves those
 * columns NULL, and the traffic where clause matches them with is null.
 */
package com.fenneza.zjydcmcc.statistics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.fenneza.zjydcmcc.statistics.DeviceInfo2;
import com.fenneza.zjydcmcc.statistics.PrefsUtil;
import com.fenneza.zjydcmcc.statistics.bean.AppLogEntry;
import com.fenneza.zjydcmcc.statistics.bean.AppLogRecord;
import com.fenneza.zjydcmcc.statistics.bean.AppRecord;
import com.fenneza.zjydcmcc.statistics.bean.StartBean;
import com.fenneza.zjydcmcc.statistics.traffic.DayStat;
import com.fenneza.zjydcmcc.statistics.traffic.TrafficPair;
import com.fenneza.zjydcmcc.statistics.traffic.TrafficUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * As a SQLiteOpenHelper subclass, the framework runs onCreate the first time the database file is
 * opened and onUpgrade when the version given to the constructor is higher than the stored one;
 * every other method gets its handle from getReadableDatabase or getWritableDatabase, or from the
 * caller.
 */
public class TrafficDatabase extends SQLiteOpenHelper {
    /**
     * Values stored in TRAFFIC_TYPE: 0 marks upload bytes taken from txBytes and 1 marks download
     * bytes taken from rxBytes. insertTraffic compares against these constants, while the query
     * methods compare against the literal 1.
     */
    private static final int VALUE_ZERO = 0;
    private static final int VALUE_ONE= 1;
    /**
     * Names of the six tables built in onCreate; being protected, they are visible to subclasses
     * and to the rest of the package.
     */
    protected static final String START_TABLE = "start_tab";
    protected static final String SUIT_TABLE = "suit_tab";
    protected static final String TRAFFIC_TABLE = "traffic_tab";
    protected static final String WOW_START_TABLE = "wow_start_tab";
    protected static final String TY_START_TABLE = "ty_start_tab";
    protected static final String WOW_DOWNLOAD_TABLE = "wow_download_tab";
    /**
     * Column names shared across tables. A column exists only in the tables whose CREATE statement
     * in onCreate lists it, so naming one in a query on another table makes SQLite raise an error
     * at run time.
     */
    private static final String WO_VERSION_CODE_COLUMN = "VERSION_CODE";
    private static final String WO_PACKAGE_NAME_COLUMN = "PACKAGE_NAME";
    private static final String WO_CHANNELID_COLUMN = "CHANNEL_ID";
    private static final String WO_STOREID_COLUMN = "STORE_ID";
    private static final String WO_RESID_COLUMN = "RESOURCE_ID";
    private static final String WO_APP_RESOURCE_COLUMN = "APP_RESOURCE";
    private static final String WO_APPID_COLUMN = "APP_ID";


    private static final String WO_ISBOOT_COLUMN = "IS_BOOT";
    private static final String WO_ISNET_COLUMN = "IS_NET";
    private static final String WO_STARTTIME_COLUMN = "START_TIME";
    private static final String WO_UPDATETIME_COLUMN = "UPDATE_TIME";
    private static final String WO_TRAFFIC_TYPE_COLUMN = "TRAFFIC_TYPE";
    private static final String WO_CONNECT_TYPE_COLUMN = "CONNECT_TYPE";
    private static final String WO_QUANTITY_COLUMN = "QUANTITY";
    private static final String WO_FLAG_COLUMN = "FLAG";
    private static final String WO_IMSI_COLUMN = "IMSI";
    private static final String WO_CLILARGEVER_COLUMN = "CLILARGEVER";

    /**
     * Optional columns; the save methods write them only when the matching StartBean field is
     * non-empty, otherwise they stay NULL.
     */
    private static final String WO_PROVINCE_CODE_COLUMN = "WO_PROVINCE_CODE";
    private static final String WO_PRODUCT_ID_COLUMN = "WO_PRODUCTID";
    private static final String WO_PKG_NAME_COLUMN = "WO_PKGNAME";
    private static final String WO_ASSID_COLUMN = "WO_ASSID";
    private static final String WO_JSON_COLUMN = "WO_JSON";

    /**
     * STATUS exists only in wow_download_tab. saveDownload treats status 0 rows as replaceable,
     * while loadDownloads and deleteFinishedStarts select rows with status 1 or 2.
     */
    private static final String STATUS_COLUMN = "STATUS";

    /**
     * Name, cursor factory and version go straight to SQLiteOpenHelper; raising the version makes
     * the next open run onUpgrade, which drops most of the tables.
     */
    public TrafficDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Projection for loadSuits, which reads columns by position, so this order must match the
     * index reads there: 0 package, 1 channel, 2 store, 3 resource id, 4 assId, 5 JSON, 6
     * province, 7 product, 8 pkname, 9 app source, 10 CLILARGEVER.
     */
    private static final String[] ALL_SUIT_COLUMNS
            = new String[] { WO_PACKAGE_NAME_COLUMN,
            WO_CHANNELID_COLUMN,
            WO_STOREID_COLUMN, WO_RESID_COLUMN, WO_ASSID_COLUMN,
            WO_JSON_COLUMN, WO_PROVINCE_CODE_COLUMN,
            WO_PRODUCT_ID_COLUMN, WO_PKG_NAME_COLUMN,
            WO_APP_RESOURCE_COLUMN,WO_CLILARGEVER_COLUMN
    };

    /**
     * Projection for loadDownload and loadDownloads, read by position. It repeats the eleven suit
     * columns at 0 to 10, then STATUS at 11, WO_JSON again at 12, VERSION_CODE at 13 and APP_ID at
     * 14; both readers assign woJson from index 5 and then from 12, which hold the same column.
     */
    private static final String[] ALL_DOWNLOAD_COLUMNS
            = new String[] { WO_PACKAGE_NAME_COLUMN,
            WO_CHANNELID_COLUMN,
            WO_STOREID_COLUMN, WO_RESID_COLUMN, WO_ASSID_COLUMN,
            WO_JSON_COLUMN, WO_PROVINCE_CODE_COLUMN,
            WO_PRODUCT_ID_COLUMN, WO_PKG_NAME_COLUMN,
            WO_APP_RESOURCE_COLUMN,WO_CLILARGEVER_COLUMN,STATUS_COLUMN,
            WO_JSON_COLUMN,WO_VERSION_CODE_COLUMN,WO_APPID_COLUMN
    };

    /**
     * 生成查询和修改流量记录的where 子句
     */
    private static String buildTrafficWhere(AppRecord appRecord, long day,
                                            int trafficType, int connectType,
                                            String imsi, long flag) {
        // Builds the whole key of one traffic row as literal SQL rather than bound arguments, so
        // upsertTraffic can pass the same string to both its query and its update. Text values are
        // quoted through sqlEscapeString, and numeric parts are appended in their string form.
        StringBuilder builder = new StringBuilder();
        // Picks the package name the same way insertTraffic does, sourcePackage when non-empty and
        // packageName otherwise, so a lookup finds exactly the row that an earlier insert wrote.
        String packageName = TextUtils.isEmpty(appRecord.sourcePackage) ? appRecord.packageName
                : appRecord.sourcePackage;
        // String.valueOf turns a null name into the text null. Example: packageName com.a, flag 2
        // and no channel produce PACKAGE_NAME='com.a' and FLAG=2 and CHANNEL_ID is null, and the
        // remaining parts follow the same pattern.
        builder.append(WO_PACKAGE_NAME_COLUMN + "=").append(DatabaseUtils.sqlEscapeString(String.valueOf(packageName)))
                .append(" and " + WO_FLAG_COLUMN + "=").append(flag)
                .append(" and " + WO_CHANNELID_COLUMN)
                .append(TextUtils.isEmpty(appRecord.channelId) ? " is null " : "=" + DatabaseUtils.sqlEscapeString(appRecord.channelId));
        // Resource id and app source are appended without quoting, as their string form.
        builder.append(" and " + WO_RESID_COLUMN + "=").append(appRecord.resId)
                .append(" and " + WO_APP_RESOURCE_COLUMN + "=")
                .append(appRecord.appSource);
        // An empty store id becomes is null because insertTraffic leaves STORE_ID unset in that
        // case; an = comparison never matches a NULL column. START_TIME must equal the day start
        // passed in, so each day gets its own rows.
        builder.append(" and " + WO_STOREID_COLUMN)
                .append(TextUtils.isEmpty(appRecord.storeId) ? " is null " : "=" + DatabaseUtils.sqlEscapeString(appRecord.storeId))
                .append(" and " + WO_STARTTIME_COLUMN + "=").append(day)
                .append(" and " + WO_TRAFFIC_TYPE_COLUMN + "=")
                .append(trafficType)
                .append(" and " + WO_CONNECT_TYPE_COLUMN + "=")
                .append(connectType);
        // Same null handling for IMSI: insertTraffic omits an empty IMSI, so rows recorded without
        // one are found through is null.
        builder.append(" and " + WO_IMSI_COLUMN)
                .append(TextUtils.isEmpty(imsi) ? " is null " : "=" + DatabaseUtils.sqlEscapeString(imsi));
        return builder.toString();
    }


    /**
     * 以日期、应用、网络类型和imsi为key值添加流量记录，如果之前已经有添加过，则直接修改。
     *
     * @param appRecords
     *            应用记录
     */
    protected void recordTraffic(Set<AppRecord> appRecords, int connectType,
                                 String imsi, long txDelta, long rxDelta, long flag) {
        // A null or empty set returns before any database is opened, and the shadow counters are
        // left unchanged.
        if ((appRecords == null) || (appRecords.size() <= 0)) {
            return;
        }
        // Every record in this call is filed under the start of the current day, whatever time the
        // bytes were actually used; that day start is the START_TIME part of each row's key.
        long todayZero = TrafficUtil.getTodayStart();
        SQLiteDatabase db = getWritableDatabase();
        // One transaction covers all upserts, so an exception in any of them rolls back every row
        // written during this call.
        db.beginTransaction();
        try {
            // A single update timestamp is shared by every row touched in this call.
            long stamp = System.currentTimeMillis();
            for (AppRecord appRecord : appRecords) {
                upsertTraffic(db, appRecord, todayZero, stamp, connectType,
                        imsi, flag);
            }
            // Running totals kept in preferences under RX_SHADOW and TX_SHADOW, increased on every
            // non-empty call by the deltas passed in, apart from the per-app bytes. Example: a
            // stored 1000 and an rxDelta of 250 leave 1250.
            long rxShadow = PrefsUtil.getLong("RX_SHADOW", 0L);
            long txShadow = PrefsUtil.getLong("TX_SHADOW", 0L);
            // 增加阴影数据
            PrefsUtil.setLong("RX_SHADOW", rxShadow + rxDelta);
            PrefsUtil.setLong("TX_SHADOW", txShadow + txDelta);
            // Success is marked only after all upserts and counter writes return; an exception
            // skips this line, and endTransaction then rolls the database writes back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * 添加记录，主要查询数据库有没有一笔相同key 的记录，如果有就直接更新；如果没有就重新插入表中
     */
    private void upsertTraffic(SQLiteDatabase db, AppRecord appRecord,
                               long startTime, long updateTime, int connectType, String imsi, long flag) {
        // Upload bytes (type 0) and download bytes (type 1) live in separate rows, and a record
        // with zero or negative bytes in one direction touches no row for that direction.
        if (appRecord.txBytes > 0) { // 发送
            Cursor cursor = null;
            try {
                // Ordered by _id desc, so when the key matches more than one row, moveToFirst
                // lands on the one with the highest _id.
                cursor = db.query(TRAFFIC_TABLE, new String[] {
                        WO_PACKAGE_NAME_COLUMN, WO_TRAFFIC_TYPE_COLUMN,
                        WO_CONNECT_TYPE_COLUMN, WO_STOREID_COLUMN,
                        WO_QUANTITY_COLUMN, WO_APP_RESOURCE_COLUMN },
                        buildTrafficWhere(appRecord, startTime, 0, connectType,
                                imsi, flag), null, null, null, "_id desc");
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(WO_UPDATETIME_COLUMN, updateTime); // 更新时间
                    // Column 4 of this projection is QUANTITY. Example: a stored 500 plus txBytes
                    // 120 gives 620.
                    long quantity = cursor.getLong(4);// 数量
                    quantity += appRecord.txBytes;
                    contentValues.put(WO_QUANTITY_COLUMN, quantity); // 数量

                    // The update uses the same where clause as the query, so every row matching
                    // the key receives the new quantity and update time.
                    db.update(TRAFFIC_TABLE, contentValues,
                            buildTrafficWhere(appRecord, startTime, 0,
                                    connectType, imsi, flag), null);
                } else {
                    // No row for this key today, so a new one is inserted with trafficType 0.
                    insertTraffic(db, appRecord, startTime, 0, updateTime,
                            connectType, imsi, flag);
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        if (appRecord.rxBytes > 0) {
            Cursor cursor = null; // 下载
            try {
                // Same steps as the upload branch with trafficType 1 and rxBytes; this projection
                // has five columns and QUANTITY is still at index 4.
                cursor = db.query(TRAFFIC_TABLE, new String[] {
                        WO_PACKAGE_NAME_COLUMN, WO_TRAFFIC_TYPE_COLUMN,
                        WO_CONNECT_TYPE_COLUMN, WO_STOREID_COLUMN,
                        WO_QUANTITY_COLUMN }, buildTrafficWhere(appRecord,
                        startTime, 1, connectType, imsi, flag), null, null,
                        null, "_id desc");
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(WO_UPDATETIME_COLUMN, updateTime); // 更新时间
                    long quantity = cursor.getLong(4);
                    quantity += appRecord.rxBytes;
                    contentValues.put(WO_QUANTITY_COLUMN, quantity); // 数量

                    db.update(TRAFFIC_TABLE, contentValues,
                            buildTrafficWhere(appRecord, startTime, 1,
                                    connectType, imsi, flag), null);
                } else {
                    insertTraffic(db, appRecord, startTime, 1, updateTime,
                            connectType, imsi, flag);
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
    }

    /**
     * 添加记录
     */
    private void insertTraffic(SQLiteDatabase db, AppRecord appRecord,
                               long startTime, int trafficType, long updateTime,
                               int connectType, String imsi,long flag) {
        // Writes the key columns that buildTrafficWhere later matches on. Empty storeId, channelId
        // and imsi are left out, so those columns stay NULL and match its is null branches on the
        // next lookup.
        ContentValues contentValues = new ContentValues();
        contentValues.put(WO_STARTTIME_COLUMN, startTime);// 开始时间
        contentValues.put(WO_UPDATETIME_COLUMN, updateTime); // 更新时间
        if (!TextUtils.isEmpty(appRecord.sourcePackage))
            contentValues.put(WO_PACKAGE_NAME_COLUMN, appRecord.sourcePackage);
        else
            contentValues.put(WO_PACKAGE_NAME_COLUMN, appRecord.packageName);
        if (!TextUtils.isEmpty(appRecord.storeId))
            contentValues.put(WO_STOREID_COLUMN, appRecord.storeId);
        if (!TextUtils.isEmpty(appRecord.channelId))
            contentValues.put(WO_CHANNELID_COLUMN, appRecord.channelId);	 // 渠道id号
        contentValues.put(WO_APP_RESOURCE_COLUMN, appRecord.appSource);	 // 应用请求来源	
        contentValues.put(WO_RESID_COLUMN, appRecord.resId); 	//资源id
        contentValues.put(WO_CONNECT_TYPE_COLUMN, connectType);	//网络类型
        contentValues.put(WO_TRAFFIC_TYPE_COLUMN, trafficType);	//流量类型
        contentValues.put(WO_APP_RESOURCE_COLUMN, appRecord.appSource); 	//应用请求来源
        contentValues.put(WO_FLAG_COLUMN, flag);	//标识
        if (!TextUtils.isEmpty(imsi))
            contentValues.put(WO_IMSI_COLUMN, imsi);
        // At most one insert happens per call, chosen by trafficType, and only when that
        // direction's bytes are positive. Example: trafficType 1 with rxBytes 300 inserts QUANTITY
        // 300; trafficType 1 with rxBytes 0 inserts nothing.
        if ((trafficType == VALUE_ZERO) && (appRecord.txBytes > 0)) {
            contentValues.put(WO_QUANTITY_COLUMN, appRecord.txBytes);
            db.insert(TRAFFIC_TABLE, null, contentValues);
        }
        if ((trafficType == VALUE_ONE) && (appRecord.rxBytes > 0)) {
            contentValues.put(WO_QUANTITY_COLUMN, appRecord.rxBytes);
            db.insert(TRAFFIC_TABLE, null, contentValues);
        }
    }

    /**
     * 今天某应用的流量，格式为 下载流量:上传流量
     */
    protected String todayTrafficForPackage(String packageName) {
        // Sums today's rows for the package across every channel, store, IMSI and connection type.
        // The like pattern is % followed by the name, so any stored name ending in it matches,
        // including names with a media: prefix, and any % or _ inside the name acts as a wildcard.
        long rx = 0, tx = 0;
        long today = TrafficUtil.getTodayStart();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select " + WO_QUANTITY_COLUMN + ", "
                            + WO_TRAFFIC_TYPE_COLUMN + ", " + WO_STARTTIME_COLUMN
                            + " from " + TRAFFIC_TABLE + " where "
                            + WO_STARTTIME_COLUMN + " =?" + " and "
                            + WO_PACKAGE_NAME_COLUMN + " like ?",
                    new String[] { Long.toString(today), "%" + packageName });

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // TRAFFIC_TYPE 1 counts as download; every other value is added to upload.
                    if (cursor.getInt(1) == 1) // 下载流量
                        rx += cursor.getLong(0);
                    else
                        // 上传流量
                        tx += cursor.getLong(0);

                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Result is download:upload. Example: rows (300, type 1) and (200, type 0) give 300:200,
        // and no rows give 0:0.
        StringBuffer buffTrafficValue = new StringBuffer();
        buffTrafficValue.append(rx).append(":").append(tx);
        return buffTrafficValue.toString();

    }

    /**
     * 本月某应用的流量，格式为 下载流量:上传流量
     */
    protected String trafficBetweenForPackage(String packageName) {
        // Same summing and suffix match as todayTrafficForPackage, over the half-open range from
        // this month's start up to, but excluding, next month's start.
        long rx = 0, tx = 0;
        long thismonth = TrafficUtil.getThisMonthStart();
        long nextMonth = TrafficUtil.getNextMonthStart();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select " + WO_QUANTITY_COLUMN + ", "
                            + WO_TRAFFIC_TYPE_COLUMN + " from " + TRAFFIC_TABLE
                            + " where " + WO_STARTTIME_COLUMN + " >= ?" + " and "
                            + WO_STARTTIME_COLUMN + " < ?" + " and "
                            + WO_PACKAGE_NAME_COLUMN + " like ?",
                    new String[] { thismonth + "", nextMonth + "",
                            "%" + packageName });

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (cursor.getInt(1) == 1) // 下载流量
                        rx += cursor.getLong(0);
                    else
                        // 上传流量
                        tx += cursor.getLong(0);

                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        StringBuffer buffTrafficValue = new StringBuffer();
        buffTrafficValue.append(rx).append(":").append(tx);
        return buffTrafficValue.toString();
    }

    /**
     * 上个月某应用的流量，格式为 下载流量:上传流量
     */
    protected String trafficAfterForPackage(String packageName) {
        // Previous calendar month, with the same summing rules; the result is again
        // download:upload.
        long rx = 0, tx = 0;
        long thismonth = TrafficUtil.getThisMonthStart();
        long lastMonth = TrafficUtil.getLastMonthStart();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            // The range is half-open: START_TIME >= last month's start and < this month's start.
            // The package matches by name suffix.
            cursor = db.rawQuery("select " + WO_QUANTITY_COLUMN + ", "
                            + WO_TRAFFIC_TYPE_COLUMN + " from " + TRAFFIC_TABLE
                            + " where " + WO_STARTTIME_COLUMN + " >= ?" + " and "
                            + WO_STARTTIME_COLUMN + " < ?" + " and "
                            + WO_PACKAGE_NAME_COLUMN + " like ? ",
                    new String[] { lastMonth + "", thismonth + "",
                            "%" + packageName });

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (cursor.getInt(1) == 1) // 下载流量
                        rx += cursor.getLong(0);
                    else
                        // 上传流量
                        tx += cursor.getLong(0);

                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        StringBuffer buffTrafficValue = new StringBuffer();
        buffTrafficValue.append(rx).append(":").append(tx);
        return buffTrafficValue.toString();
    }

    /**
     * 当前imsi今天的流量总和
     */
    protected long todayTrafficForImsi() {
        // Total bytes in both directions recorded today under the IMSI that DeviceInfo2 reports
        // now.
        long rx = 0, tx = 0;
        String imsi = DeviceInfo2.getImsi();
        long today = TrafficUtil.getTodayStart();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            // Rows stored with a NULL IMSI never satisfy = ?, so traffic recorded without an IMSI
            // is not counted here.
            cursor = db.rawQuery("select " + WO_QUANTITY_COLUMN + ", "
                            + WO_TRAFFIC_TYPE_COLUMN + ", " + WO_STARTTIME_COLUMN
                            + " from " + TRAFFIC_TABLE + " where "
                            + WO_STARTTIME_COLUMN + " =?" + " and "
                            + WO_IMSI_COLUMN + " =?",
                    new String[] { Long.toString(today), imsi });

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (cursor.getInt(1) == 1) // 下载流量
                        rx += cursor.getLong(0);
                    else
                        // 上传流量
                        tx += cursor.getLong(0);

                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Only the sum comes back, e.g. 300 down plus 200 up gives 500.
        return rx + tx;
    }

    /**
     * 本月的流量
     *
     * @return
     */
    protected long trafficInRange() {
        // Total of both directions for every package and IMSI whose row day falls in the current
        // month, using the same half-open range.
        long rx = 0, tx = 0;
        long thismonth = TrafficUtil.getThisMonthStart();
        long nextMonth = TrafficUtil.getNextMonthStart();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select " + WO_QUANTITY_COLUMN + ", "
                            + WO_TRAFFIC_TYPE_COLUMN + " from " + TRAFFIC_TABLE
                            + " where " + WO_STARTTIME_COLUMN + " >= ?" + " and "
                            + WO_STARTTIME_COLUMN + " < ? ",
                    new String[] { thismonth + "", nextMonth + "" });

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (cursor.getInt(1) == 1) // 下载流量
                        rx += cursor.getLong(0);
                    else
                        // 上传流量
                        tx += cursor.getLong(0);

                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return rx + tx;
    }

    /**
     * 本月每天的流量总和
     *
     * @return
     */
    protected List<DayStat> dailyTrafficTotals() {
        long thismonth = TrafficUtil.getThisMonthStart();
        long nextMonth = TrafficUtil.getNextMonthStart();
        SQLiteDatabase db = getReadableDatabase();
        List<DayStat> listDayStat = new ArrayList<DayStat>();
        Cursor cursor = null;
        try {
            // Groups by START_TIME, which recordTraffic sets to a day start, so each group is one
            // day; having then keeps only days inside the current month. Upload and download
            // quantities are summed together.
            cursor = db
                    .rawQuery(
                            "select sum(QUANTITY),START_TIME from "
                                    + TRAFFIC_TABLE
                                    + " group by START_TIME having START_TIME >=? and START_TIME<?",
                            new String[] { thismonth + "", nextMonth + "" });
            // Days without rows produce no entry, and with no order by the list follows whatever
            // order SQLite returns the groups in.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DayStat dayStat = new DayStat();
                    dayStat.total = cursor.getLong(0);
                    // setTimeMillis receives the day start stored in START_TIME.
                    dayStat.setTimeMillis(cursor.getLong(1));
                    listDayStat.add(dayStat);
                    cursor.moveToNext();
                }
                return listDayStat;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return listDayStat;
    }

    /**
     * 看所有的应用，并且分类的流量
     *
     * @param startMonth
     * @param endMonth
     * @return
     */
    protected Map<String, TrafficPair> sumTrafficByPackage(String startMonth,
                                                           String endMonth) {
        // Sums bytes per package and direction for days from the start of startMonth up to, but
        // excluding, the start of endMonth, both parsed by TrafficUtil.parseMonthStart. Example:
        // if both strings name the same month, the range is empty and an empty map comes back.
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        try {
            // st and ed are longs, so they are appended straight into the SQL below with no
            // quoting.
            long st = TrafficUtil.parseMonthStart(startMonth);
            long ed = TrafficUtil.parseMonthStart(endMonth);
            cursor = db.rawQuery("select sum(" + WO_QUANTITY_COLUMN + "),"
                    + WO_PACKAGE_NAME_COLUMN + " , " + WO_TRAFFIC_TYPE_COLUMN
                    + " from " + TRAFFIC_TABLE + " where " + WO_STARTTIME_COLUMN
                    + " >= " + st + " and " + WO_STARTTIME_COLUMN + " < " + ed
                    + " group by "
                    + WO_PACKAGE_NAME_COLUMN
                    + " , "
                    + WO_TRAFFIC_TYPE_COLUMN, null);
            // The map is keyed by package name after the media: prefix is removed; each
            // TrafficPair holds that package's download and upload totals.
            Map<String, TrafficPair> map = new HashMap<String, TrafficPair>();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String packageName = cursor.getString(1);
                    // media: is six characters long, so substring(6) strips it and merges
                    // media:com.a with com.a. Example: rows (media:com.a, type 1, 100) and (com.a,
                    // type 1, 50) give rxBytes 150 under com.a. PACKAGE_NAME is NOT NULL in the
                    // table, so the name read here is not null.
                    if (packageName.startsWith("media:")) {
                        packageName = packageName.substring(6,
                                packageName.length());
                    }
                    TrafficPair pair = map.get(packageName);
                    if (pair == null)
                        pair = new TrafficPair();
                    // Types other than 0 and 1 are skipped here, while the per-package string
                    // methods count them as upload.
                    if (cursor.getInt(2) == 1)
                        pair.rxBytes += cursor.getLong(0);
                    else if (cursor.getInt(2) == 0)
                        pair.txBytes += cursor.getLong(0);
                    cursor.moveToNext();
                    // Putting the pair back after the update stores a newly created pair; an
                    // existing pair is the same object and is simply put again.
                    map.put(packageName, pair);
                }
                return map;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Reached only when the query finds no rows; a filled map returns from inside the branch
        // above.
        return new HashMap<String, TrafficPair>();
    }

    /**
     * 所有应用按包名和流量类型汇总的流量
     */
    protected Map<String, TrafficPair> sumAllTrafficByPackage() {
        // Same grouping, media: merge and type handling as sumTrafficByPackage, over every row
        // with no time range.
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        try {
            cursor = db.rawQuery("select sum(" + WO_QUANTITY_COLUMN + "),"
                    + WO_PACKAGE_NAME_COLUMN + " , " + WO_TRAFFIC_TYPE_COLUMN
                    + " from " + TRAFFIC_TABLE
                    + " group by "
                    + WO_PACKAGE_NAME_COLUMN
                    + " , "
                    + WO_TRAFFIC_TYPE_COLUMN, null);
            Map<String, TrafficPair> map = new HashMap<String, TrafficPair>();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String packageName = cursor.getString(1);
                    if (packageName.startsWith("media:")) {
                        packageName = packageName.substring(6,
                                packageName.length());
                    }
                    TrafficPair pair = map.get(packageName);
                    if (pair == null)
                        pair = new TrafficPair();
                    if (cursor.getInt(2) == 1)
                        pair.rxBytes += cursor.getLong(0);
                    else if (cursor.getInt(2) == 0)
                        pair.txBytes += cursor.getLong(0);
                    cursor.moveToNext();
                    map.put(packageName, pair);
                }
                return map;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return new HashMap<String, TrafficPair>();
    }

    /*
     * 查询流量详单并分组
     */
    protected List<AppLogRecord> loadTrafficGroups(SQLiteDatabase db) {
        // Reads every traffic row and groups them into AppLogRecord objects by package, channel,
        // store, resource id, IMSI and app source, with each row becoming one AppLogEntry. It
        // works on the caller's handle, so with clearTraffic on that same handle the two can run
        // inside one transaction.
        List<AppLogRecord> groups = new ArrayList<AppLogRecord>();
        Cursor cursor = null;
        try {
            cursor = db.query(TRAFFIC_TABLE, new String[] {
                    WO_PACKAGE_NAME_COLUMN, WO_TRAFFIC_TYPE_COLUMN,
                    WO_CONNECT_TYPE_COLUMN, WO_QUANTITY_COLUMN,
                    WO_CHANNELID_COLUMN, WO_STOREID_COLUMN,
                    WO_STARTTIME_COLUMN, WO_UPDATETIME_COLUMN,
                    WO_IMSI_COLUMN,WO_RESID_COLUMN,
                    WO_APP_RESOURCE_COLUMN}, null, null, null, null,
                    "_id desc");
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // 按照包名，渠道号，storeid，资源id，imsi，应用请求来源 分组统计
                Map<String, AppLogRecord> logMap = new HashMap<String, AppLogRecord>();
                while (!cursor.isAfterLast()) {
                    String packageName = cursor.getString(0);
                    String channelId = cursor.getString(4);
                    String storeId = cursor.getString(5);
                    long startTime = cursor.getLong(6);
                    long updateTime = cursor.getLong(7);
                    String imsi = cursor.getString(8);
                    int resId = cursor.getInt(9);
                    int appSource = cursor.getInt(10);

                    int trafficType = cursor.getInt(1); // 流量类型
                    short connectType = cursor.getShort(2); // 联网类型
                    long quantity = cursor.getLong(3); // 流量数量
                    // The key is the plain concatenation of the six values; a null channel, store
                    // or IMSI is appended as the text null.
                    String key = new StringBuilder().append(packageName)
                            .append(channelId).append(storeId).append(resId)
                            .append(imsi).append(appSource).toString();
                    AppLogRecord appLogRecord = logMap.get(key);
                    // The first row seen for a key creates its record and fixes the record's
                    // startTime; rows arrive highest _id first, so that is the newest row's day.
                    if (appLogRecord == null) {
                        appLogRecord = new AppLogRecord(startTime, storeId,
                                channelId, packageName,resId,imsi,appSource);
                        // Builds the same string as key, so later rows with the same six values
                        // find this record.
                        logMap.put(new StringBuilder().append(packageName)
                                .append(channelId).append(storeId).append(resId)
                                .append(imsi).append(appSource).toString(), appLogRecord);
                    }

                    // trafficType is narrowed to a byte; rows written by insertTraffic hold only 0
                    // or 1 there.
                    AppLogEntry logEntry = new AppLogEntry(connectType,
                            (byte) trafficType, quantity, startTime, updateTime);

                    appLogRecord.entries.add(logEntry);
                    cursor.moveToNext();
                }
                // Values come out in HashMap iteration order, so the groups have no set order.
                Iterator<AppLogRecord> iterator = logMap.values().iterator();
                while (iterator.hasNext()) {
                    groups.add(iterator.next());
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return groups;
    }

    /**
     * Deletes every traffic row on the caller's handle; the shadow counters in preferences are not
     * touched.
     */
    protected void clearTraffic(SQLiteDatabase db) {
        db.delete(TRAFFIC_TABLE, null, null);
    }

    /**
     * wow启动记录表 保存应用启动信息
     */

    void saveWowStart(StartBean startBean) {
        // Inserts one wow_start_tab row per call with no duplicate check. channelId and storeId
        // are skipped only when null, so an empty string is stored as it is, while assId,
        // province, product and pkname are skipped when empty.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(WO_PACKAGE_NAME_COLUMN, startBean.packageName);
            contentValues.put(WO_STARTTIME_COLUMN, startBean.startTime);
            if (startBean.channelId != null)
                contentValues.put(WO_CHANNELID_COLUMN, startBean.channelId);
            if (startBean.storeId != null)
                contentValues.put(WO_STOREID_COLUMN, startBean.storeId);
            contentValues.put(WO_RESID_COLUMN, startBean.resId);
            contentValues.put(WO_ISBOOT_COLUMN, startBean.appType);
            contentValues.put(WO_ISNET_COLUMN, startBean.netType);
            if ((!TextUtils.isEmpty(startBean.assId)))
                contentValues.put(WO_ASSID_COLUMN, startBean.assId);
            if ((!TextUtils.isEmpty(startBean.provinceCode)))
                contentValues.put(WO_PROVINCE_CODE_COLUMN, startBean.provinceCode);
            if ((!TextUtils.isEmpty(startBean.productId)))
                contentValues.put(WO_PRODUCT_ID_COLUMN, startBean.productId);
            if ((!TextUtils.isEmpty(startBean.pkname)))
                contentValues.put(WO_PKG_NAME_COLUMN, startBean.pkname);
            contentValues.put(WO_APP_RESOURCE_COLUMN, startBean.appSource);
            // insert reports failure by returning -1 rather than throwing, and success is marked
            // either way.
            db.insert(WOW_START_TABLE, null, contentValues);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * wow启动记录表 获取所有的应用启动的信息
     */
    List<StartBean> loadWowStarts(SQLiteDatabase db) {
        // Returns every wow start row, newest first, using the caller's handle.
        List<StartBean> startBeans = new ArrayList<StartBean>();
        Cursor cursor = null;
        try {
            // Positions in this projection are the indexes read below: 0 package, 1 start time, 2
            // channel, 3 store, 4 boot flag, 5 net flag, 6 resource id, 7 assId, 8 province, 9
            // product, 10 pkname, 11 app source.
            cursor = db.query(WOW_START_TABLE, new String[] {
                    WO_PACKAGE_NAME_COLUMN, WO_STARTTIME_COLUMN,
                    WO_CHANNELID_COLUMN, WO_STOREID_COLUMN,
                    WO_ISBOOT_COLUMN,WO_ISNET_COLUMN,WO_RESID_COLUMN,
                    WO_ASSID_COLUMN,WO_PROVINCE_CODE_COLUMN,WO_PRODUCT_ID_COLUMN,
                    WO_PKG_NAME_COLUMN,
                    WO_APP_RESOURCE_COLUMN}, null, null, null, null,
                    "_id desc");
            // An empty table returns the empty list at once; the finally block still closes the
            // cursor.
            if (cursor.getCount() <= 0) {
                return startBeans;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                StartBean startBean = new StartBean();
                startBean.packageName = cursor.getString(0);
                startBean.startTime = cursor.getLong(1);
                startBean.channelId = cursor.getString(2);
                startBean.storeId = cursor.getString(3);
                startBean.appType = cursor.getInt(4);
                startBean.netType = cursor.getInt(5);
                startBean.resId = cursor.getInt(6);
                startBean.assId = cursor.getString(7);
                startBean.provinceCode = cursor.getString(8);
                startBean.productId = cursor.getString(9);
                startBean.pkname = cursor.getString(10);
                startBean.appSource = cursor.getInt(11);
                startBeans.add(startBean);
                cursor.moveToNext();

            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return startBeans;
    }

    /**
     * 清空wow启动表信息
     */
    void clearWowStarts(SQLiteDatabase db) {
        // Removes every wow start row on the caller's handle, typically after loadWowStarts has
        // read them on it.
        db.delete(WOW_START_TABLE, null, null);
    }

    /**
     * 保存应用启动记录
     */

    void saveStart(StartBean startBean) {
        // Same flow as saveWowStart but for start_tab, whose schema has no assId, province,
        // product or pkname columns, so those fields are not written.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(WO_PACKAGE_NAME_COLUMN, startBean.packageName);
            contentValues.put(WO_STARTTIME_COLUMN, startBean.startTime);
            if (startBean.channelId != null)
                contentValues.put(WO_CHANNELID_COLUMN, startBean.channelId);
            if (startBean.storeId != null)
                contentValues.put(WO_STOREID_COLUMN, startBean.storeId);
            contentValues.put(WO_RESID_COLUMN, startBean.resId);
            contentValues.put(WO_ISBOOT_COLUMN, startBean.appType);
            contentValues.put(WO_ISNET_COLUMN, startBean.netType);
            contentValues.put(WO_APP_RESOURCE_COLUMN, startBean.appSource);
            db.insert(START_TABLE, null, contentValues);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 溯源信息集合表 保存记录
     */
    void saveSuit(StartBean startBean) {
        // Replaces the package's row in suit_tab. The delete and the insert share one transaction
        // that is committed only when insert returns a row id, so a failed insert rolls back the
        // delete and the previous row stays.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            if (!TextUtils.isEmpty(startBean.channelId))
                contentValues.put(WO_CHANNELID_COLUMN, startBean.channelId);
            if (!TextUtils.isEmpty(startBean.storeId))
                contentValues.put(WO_STOREID_COLUMN, startBean.storeId);
            contentValues.put(WO_RESID_COLUMN, startBean.resId);
            contentValues.put(WO_PACKAGE_NAME_COLUMN, startBean.packageName);
            if ((!TextUtils.isEmpty(startBean.assId)))
                contentValues.put(WO_ASSID_COLUMN, startBean.assId);
            if ((!TextUtils.isEmpty(startBean.provinceCode)))
                contentValues.put(WO_PROVINCE_CODE_COLUMN, startBean.provinceCode);
            if ((!TextUtils.isEmpty(startBean.productId)))
                contentValues.put(WO_PRODUCT_ID_COLUMN, startBean.productId);
            if ((!TextUtils.isEmpty(startBean.pkname)))
                contentValues.put(WO_PKG_NAME_COLUMN, startBean.pkname);
            if ((!TextUtils.isEmpty(startBean.woJson)))
                contentValues.put(WO_JSON_COLUMN, startBean.woJson);
            contentValues.put(WO_CLILARGEVER_COLUMN, startBean.cliLargeVer);
            contentValues.put(WO_APP_RESOURCE_COLUMN, startBean.appSource);
            //存在先删除，后添加
            db.delete(SUIT_TABLE,WO_PACKAGE_NAME_COLUMN+"=?",new String[] { String.valueOf(startBean.packageName) });
            // insert returns -1 on failure; without setTransactionSuccessful, endTransaction
            // undoes the delete above.
            if (db.insert(SUIT_TABLE, null, contentValues) != -1)
                db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes outside any explicit transaction; String.valueOf turns a null pkg into the text
     * null.
     */
    void deleteSuit(String pkg){
        getWritableDatabase().delete(SUIT_TABLE,WO_PACKAGE_NAME_COLUMN+"=?",new String[] { String.valueOf(pkg) });
    }

    /**
     * 溯源信息集合表获取所有的溯源信息
     */
    List<StartBean> loadSuits() {
        // Returns every suit row newest first. Errors are caught and printed, and any rows read
        // before the error are still returned.
        List<StartBean> startBeans = new ArrayList<StartBean>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(SUIT_TABLE, ALL_SUIT_COLUMNS, null,
                    null, null, null, "_id desc");
            // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                StartBean startBean = new StartBean();
                startBean.packageName = cursor.getString(0);
                startBean.channelId = cursor.getString(1);
                startBean.storeId = cursor.getString(2);
                startBean.resId = cursor.getInt(3);
                startBean.assId = cursor.getString(4);
                startBean.woJson = cursor.getString(5);
                startBean.provinceCode = cursor.getString(6);
                startBean.productId = cursor.getString(7);
                startBean.pkname = cursor.getString(8);
                startBean.appSource = cursor.getInt(9);
                startBean.cliLargeVer =cursor.getInt(10);

                startBeans.add(startBean);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return startBeans;
    }

    /**
     * 在download表保存记录，保存前删除该包名状态为0的记录
     *
     * @param info
     *            Download对象信息
     */

    void saveDownload(StartBean info,int status) {
        // Deletes only this package's rows whose STATUS is 0 before inserting the new row, so rows
        // with status 1 or 2 remain beside it. As in saveSuit, a failed insert leaves the
        // transaction uncommitted and the delete is undone.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            String pkg = info.packageName;
            if (!TextUtils.isEmpty(info.channelId))
                contentValues.put(WO_CHANNELID_COLUMN, info.channelId);
            if (!TextUtils.isEmpty(info.storeId))
                contentValues.put(WO_STOREID_COLUMN, info.storeId);
            contentValues.put(WO_RESID_COLUMN, info.resId);
            contentValues.put(WO_PACKAGE_NAME_COLUMN, info.packageName);
            if ((!TextUtils.isEmpty(info.assId)))
                contentValues.put(WO_ASSID_COLUMN, info.assId);
            if ((!TextUtils.isEmpty(info.provinceCode)))
                contentValues.put(WO_PROVINCE_CODE_COLUMN, info.provinceCode);
            if ((!TextUtils.isEmpty(info.productId)))
                contentValues.put(WO_PRODUCT_ID_COLUMN, info.productId);
            if ((!TextUtils.isEmpty(info.pkname)))
                contentValues.put(WO_PKG_NAME_COLUMN, info.pkname);
            if ((!TextUtils.isEmpty(info.woJson)))
                contentValues.put(WO_JSON_COLUMN, info.woJson);
            contentValues.put(WO_CLILARGEVER_COLUMN, info.cliLargeVer);
            contentValues.put(WO_APP_RESOURCE_COLUMN, info.appSource);
            contentValues.put(WO_VERSION_CODE_COLUMN, info.versionCode);
            contentValues.put(WO_APPID_COLUMN, info.appId);
            contentValues.put(STATUS_COLUMN, status);
            // The package name is bound as an argument, while the status value is part of the SQL
            // text.
            db.delete(WOW_DOWNLOAD_TABLE,WO_PACKAGE_NAME_COLUMN+"=? and "+STATUS_COLUMN+"=0",new String[] { String.valueOf(pkg) });
            if (db.insert(WOW_DOWNLOAD_TABLE, null, contentValues) != -1)
                db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * download表获取某包名最新的记录
     */
    StartBean loadDownload(String pkg) {
        // Returns the package's row with the highest _id, or null when there is none; the finally
        // block closes the cursor on both returns.
        Cursor cursor = null;
        StartBean info = null;
        try {
            cursor = getReadableDatabase().query(WOW_DOWNLOAD_TABLE,
                    ALL_DOWNLOAD_COLUMNS,
                    WO_PACKAGE_NAME_COLUMN + "=?", new String[] { String.valueOf(pkg) }, null,
                    null, "_id desc");
            if (cursor.getCount() == 0)
                return null;
            cursor.moveToFirst();
            info = new StartBean();
            info.packageName = cursor.getString(0);
            info.channelId = cursor.getString(1);
            info.storeId = cursor.getString(2);
            info.resId = cursor.getInt(3);
            info.assId = cursor.getString(4);
            info.woJson = cursor.getString(5);
            info.provinceCode = cursor.getString(6);
            info.productId = cursor.getString(7);
            info.pkname = cursor.getString(8);
            info.appSource = cursor.getInt(9);
            info.cliLargeVer =cursor.getInt(10);
            info.status=cursor.getInt(11);
            info.woJson=cursor.getString(12);
            info.versionCode =cursor.getInt(13);
            info.appId =cursor.getInt(14);
            return info;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * download表获取 STATUS=1 或 STATUS=2 的所有记录
     */
    List<StartBean> loadDownloads(){
        // Every download row with STATUS 1 or 2, newest first, for any package. An empty result
        // skips the loop as in loadSuits, but unlike loadSuits exceptions are not caught here.
        List<StartBean> startBeans = new ArrayList<StartBean>();
        Cursor cursor = null;
        StartBean info = null;
        try {
            cursor = getReadableDatabase().query(WOW_DOWNLOAD_TABLE,
                    ALL_DOWNLOAD_COLUMNS,
                    STATUS_COLUMN + "=1 or "+STATUS_COLUMN + "=2", null, null,
                    null, "_id desc");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                info = new StartBean();
                info.packageName = cursor.getString(0);
                info.channelId = cursor.getString(1);
                info.storeId = cursor.getString(2);
                info.resId = cursor.getInt(3);
                info.assId = cursor.getString(4);
                info.woJson = cursor.getString(5);
                info.provinceCode = cursor.getString(6);
                info.productId = cursor.getString(7);
                info.pkname = cursor.getString(8);
                info.appSource = cursor.getInt(9);
                info.cliLargeVer =cursor.getInt(10);
                info.status=cursor.getInt(11);
                info.woJson=cursor.getString(12);
                info.versionCode =cursor.getInt(13);
                info.appId =cursor.getInt(14);

                startBeans.add(info);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return startBeans;
    }

    /**
     * 删除download表中 STATUS=1 或者 STATUS=2 的记录
     */

    void deleteFinishedStarts(SQLiteDatabase db) {
        // Removes exactly the rows loadDownloads selects and keeps status 0 rows, using the
        // caller's handle.
        db.delete(WOW_DOWNLOAD_TABLE,
                STATUS_COLUMN + "=1 or " + STATUS_COLUMN
                        + "=2", null);
    }

    /**
     * 清空start_tab数据表
     *
     * @param db
     */
    void clearStarts(SQLiteDatabase db) {
        // Removes every start_tab row on the caller's handle.
        db.delete(START_TABLE, null, null);
    }

    /**
     * 应用启动记录表
     */
    List<StartBean> loadStarts(SQLiteDatabase db) {
        // Returns every start_tab row newest first through the caller's handle; indexes follow the
        // projection, with app source last at 7.
        List<StartBean> startBeans = new ArrayList<StartBean>();
        Cursor cursor = null;
        try {
            cursor = db.query(START_TABLE, new String[] {
                    WO_PACKAGE_NAME_COLUMN, WO_STARTTIME_COLUMN,
                    WO_CHANNELID_COLUMN, WO_STOREID_COLUMN,
                    WO_ISBOOT_COLUMN, WO_ISNET_COLUMN,
                    WO_RESID_COLUMN, WO_APP_RESOURCE_COLUMN }, null, null, null, null,
                    "_id desc");
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    StartBean startBean = new StartBean();
                    startBean.packageName = cursor.getString(0);
                    startBean.startTime = cursor.getLong(1);
                    startBean.channelId = cursor.getString(2);
                    startBean.storeId = cursor.getString(3);
                    startBean.appType = cursor.getInt(4);
                    startBean.netType = cursor.getInt(5);
                    startBean.resId = cursor.getInt(6);
                    startBean.appSource = cursor.getInt(7);

                    startBeans.add(startBean);
                    cursor.moveToNext();
                }
            }else
                cursor.close();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return startBeans;
    }

    /**
     * 创建各数据表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 建立了各类存放数据的表
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + TY_START_TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + WO_PACKAGE_NAME_COLUMN
                + " varchar NOT NULL, "
                + WO_STARTTIME_COLUMN
                + " NUMERIC NOT NULL,"
                + WO_CHANNELID_COLUMN
                + " varchar,"
                + WO_STOREID_COLUMN
                + " varchar,"
                + WO_RESID_COLUMN
                + " varchar,"
                + WO_ISBOOT_COLUMN
                + " NUMERIC,"
                + WO_ISNET_COLUMN
                + " NUMERIC,"
                + WO_PROVINCE_CODE_COLUMN
                + " varchar,"
                + WO_PRODUCT_ID_COLUMN
                + " varchar,"
                + WO_APP_RESOURCE_COLUMN
                + " varchar"
                + ");"
        );
        // Each table is created only if absent, and its _id autoincrement gives the _id desc order
        // used by every load method. wow_start_tab adds assId, province, product and pkname
        // columns to the base start schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + WOW_START_TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + WO_PACKAGE_NAME_COLUMN
                + " varchar NOT NULL, "
                + WO_STARTTIME_COLUMN
                + " NUMERIC NOT NULL,"
                + WO_CHANNELID_COLUMN
                + " varchar,"
                + WO_STOREID_COLUMN
                + " varchar,"
                + WO_RESID_COLUMN
                + " varchar,"
                + WO_ISBOOT_COLUMN
                + " NUMERIC,"
                + WO_ISNET_COLUMN
                + " NUMERIC,"
                + WO_ASSID_COLUMN
                + " varchar,"
                + WO_PROVINCE_CODE_COLUMN
                + " varchar,"
                + WO_PRODUCT_ID_COLUMN
                + " varchar,"
                + WO_PKG_NAME_COLUMN
                + " varchar,"
                + WO_APP_RESOURCE_COLUMN
                + " varchar"
                + ");"
        );
        // start_tab carries only the base start columns that loadStarts reads.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + START_TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + WO_PACKAGE_NAME_COLUMN
                + " varchar NOT NULL, "
                + WO_STARTTIME_COLUMN
                + " NUMERIC NOT NULL,"
                + WO_CHANNELID_COLUMN
                + " varchar,"
                + WO_STOREID_COLUMN
                + " varchar,"
                + WO_RESID_COLUMN
                + " varchar,"
                + WO_ISBOOT_COLUMN
                + " NUMERIC,"
                + WO_ISNET_COLUMN
                + " NUMERIC, "
                + WO_APP_RESOURCE_COLUMN
                + " varchar"
                + ");"
        );

        // suit_tab has no START_TIME column; _id alone orders its rows, and saveSuit deletes a
        // package's rows before inserting its new one.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SUIT_TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + WO_PACKAGE_NAME_COLUMN + " VARCHAR NOT NULL,"
                + WO_CHANNELID_COLUMN + " VARCHAR,"
                + WO_STOREID_COLUMN + " VARCHAR,"
                + WO_RESID_COLUMN + " VARCHAR,"
                + WO_ASSID_COLUMN + " varchar,"
                + WO_JSON_COLUMN + " varchar,"
                + WO_PROVINCE_CODE_COLUMN + " varchar,"
                + WO_PRODUCT_ID_COLUMN + " varchar,"
                + WO_PKG_NAME_COLUMN + " varchar,"
                + WO_APP_RESOURCE_COLUMN + " varchar,"
                + WO_CLILARGEVER_COLUMN + " varchar"
                + ");");
        // TRAFFIC_TYPE, CONNECT_TYPE, QUANTITY and FLAG are declared with no type, only NOT NULL,
        // and START_TIME and UPDATE_TIME are also required; insertTraffic supplies each of them,
        // and an insert lacking one returns -1.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TRAFFIC_TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + WO_PACKAGE_NAME_COLUMN + " VARCHAR NOT NULL, "
                + WO_STOREID_COLUMN + " VARCHAR,"
                + WO_CHANNELID_COLUMN + " VARCHAR,"
                + WO_RESID_COLUMN + " varchar,"
                + WO_TRAFFIC_TYPE_COLUMN + " NOT NULL,"
                + WO_CONNECT_TYPE_COLUMN + " NOT NULL,"
                + WO_QUANTITY_COLUMN + " NOT NULL,"
                + WO_FLAG_COLUMN + " NOT NULL,"
                + WO_STARTTIME_COLUMN + " NUMERIC NOT NULL,"
                + WO_UPDATETIME_COLUMN + " NUMERIC NOT NULL,"
                + WO_IMSI_COLUMN + " varchar,"
                + WO_APP_RESOURCE_COLUMN + " VARCHAR)");

        // Download rows with STATUS; VERSION_CODE and APP_ID exist only in this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+WOW_DOWNLOAD_TABLE+" ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + WO_PACKAGE_NAME_COLUMN + " VARCHAR NOT NULL,"
                + WO_CHANNELID_COLUMN + " VARCHAR,"
                + WO_STOREID_COLUMN + " VARCHAR,"
                + WO_RESID_COLUMN + " VARCHAR,"
                + WO_ASSID_COLUMN + " varchar,"
                + WO_JSON_COLUMN + " varchar,"
                + WO_PROVINCE_CODE_COLUMN + " varchar,"
                + WO_PRODUCT_ID_COLUMN + " varchar,"
                + WO_PKG_NAME_COLUMN + " varchar,"
                + WO_APP_RESOURCE_COLUMN + " varchar,"
                + WO_CLILARGEVER_COLUMN + " varchar,"
                +STATUS_COLUMN+" varchar,"
                +WO_VERSION_CODE_COLUMN+" varchar,"
                +WO_APPID_COLUMN+" varchar"
                +");");
    }

    /**
     * Drops start_tab, suit_tab, traffic_tab and wow_start_tab, losing their rows, then recreates
     * them through onCreate. wow_download_tab and ty_start_tab are not dropped, so their rows
     * survive and IF NOT EXISTS leaves their existing schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + START_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + SUIT_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TRAFFIC_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + WOW_START_TABLE);
        onCreate(db);
    }

    /**
     * Removes every ty_start_tab row on the caller's handle.
     */
    void clearTyStarts(SQLiteDatabase db) {
        db.delete(TY_START_TABLE,null,null);
    }
    /**
     * Reads ty_start_tab newest first on the caller's handle; positions 7 and 8 are province code
     * and product id, and 9 is app source.
     */
    List<StartBean> loadTyStarts(SQLiteDatabase db) {
        List<StartBean> startBeans = new ArrayList<StartBean>();
        Cursor cursor = null;
        try {
            cursor = db.query(TY_START_TABLE, new String[] {
                    WO_PACKAGE_NAME_COLUMN, WO_STARTTIME_COLUMN,
                    WO_CHANNELID_COLUMN, WO_STOREID_COLUMN,
                    WO_ISBOOT_COLUMN, WO_ISNET_COLUMN,
                    WO_RESID_COLUMN,WO_PROVINCE_CODE_COLUMN,
                    WO_PRODUCT_ID_COLUMN,WO_APP_RESOURCE_COLUMN }, null, null, null, null,
                    "_id desc");
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    StartBean startBean = new StartBean();
                    startBean.packageName = cursor.getString(0);
                    startBean.startTime = cursor.getLong(1);
                    startBean.channelId = cursor.getString(2);
                    startBean.storeId = cursor.getString(3);
                    startBean.appType = cursor.getInt(4);
                    startBean.netType = cursor.getInt(5);
                    startBean.resId = cursor.getInt(6);
                    startBean.provinceCode =cursor.getString(7);
                    startBean.productId =cursor.getString(8);
                    startBean.appSource = cursor.getInt(9);
                    startBeans.add(startBean);
                    cursor.moveToNext();
                }
            }else
                cursor.close();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return startBeans;
    }
    /**
     * 保存ty应用启动记录
     */
    void saveTyStart(StartBean startBean) {
        // Inserts one ty_start_tab row per call; as in saveWowStart, null channel or store ids are
        // omitted but empty ones are stored, while empty province and product codes are omitted.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(WO_PACKAGE_NAME_COLUMN, startBean.packageName);
            contentValues.put(WO_STARTTIME_COLUMN, startBean.startTime);
            if (startBean.channelId != null)
                contentValues.put(WO_CHANNELID_COLUMN, startBean.channelId);
            if (startBean.storeId != null)
                contentValues.put(WO_STOREID_COLUMN, startBean.storeId);
            contentValues.put(WO_RESID_COLUMN, startBean.resId);
            contentValues.put(WO_ISBOOT_COLUMN, startBean.appType);
            contentValues.put(WO_ISNET_COLUMN, startBean.netType);
            if ((!TextUtils.isEmpty(startBean.provinceCode)))
                contentValues.put(WO_PROVINCE_CODE_COLUMN, startBean.provinceCode);
            if ((!TextUtils.isEmpty(startBean.productId)))
                contentValues.put(WO_PRODUCT_ID_COLUMN, startBean.productId);
            contentValues.put(WO_APP_RESOURCE_COLUMN, startBean.appSource);
            db.insert(TY_START_TABLE, null, contentValues);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
