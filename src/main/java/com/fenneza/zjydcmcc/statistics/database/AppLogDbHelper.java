/*
 * Stores app install log rows in SQLite and stages them for upload. Two tables share one column
 * layout. The first is a log table, written by the insert and update methods through this helper's
 * own connection. The second is an upload cache, filled and read through methods that take a
 * caller's SQLiteDatabase and open no transaction of their own. insertAppLog and insertTypeOneLog
 * each write a pair of rows for a package, one with log type 1 and one with log type 2.
 * queryLatestLog and queryLogsByPackageAndType return row ids, which updateLogActionType and
 * updateLogById use to fill in fields, and queryPendingLogs selects rows whose log time is set.
 */
package com.fenneza.zjydcmcc.statistics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.fenneza.zjydcmcc.statistics.bean.InstallBean;

import java.util.ArrayList;
import java.util.List;

public class AppLogDbHelper extends SQLiteOpenHelper {

    // 应用日志表
    private static final String LOG_TABLE = "applist_log_tab";
    // 缓存表，保存需要上传的数据
    private static final String UPLOAD_CACHE_TABLE = "applist_upload_cache_tab";

    /**
     * Passed to SQLiteOpenHelper; raising it makes onUpgrade run against an existing database file
     * the next time it is opened.
     */
    private static final int DATABASE_VERSION = 1;

    // 主键id
    private static final String COLUMN_ID = "_id";
    // 应用包名
    private static final String COLUMN_PACKAGE_NAME = "PACKAGE_NAME";
    // 应用名称
    private static final String COLUMN_APP_NAME = "APP_NAME";
    // 应用versionCode
    private static final String COLUMN_VERSION_CODE = "VERSION_CODE";
    // 应用versionName
    private static final String COLUMN_VERSION_NAME = "VERSION_NAME";
    // 应用来源
    private static final String COLUMN_APP_SOURCE = "APP_SOURCE";
    // 市场渠道id
    private static final String COLUMN_CHANNEL_ID = "CHANNEL_ID";
    // 日志时间
    private static final String COLUMN_LOG_TIME = "LOG_TIME";
    // 日志类型
    private static final String COLUMN_LOG_TYPE = "LOG_TYPE";
    // 是否是替换安装
    private static final String COLUMN_IS_REPLACE = "ISREPLACE";
    // 操作类型
    private static final String COLUMN_ACTION_TYPE = "ACTION_TYPE";
    // 商店代码
    private static final String COLUMN_STORE_ID = "STORE_ID";
    // 应用ID
    private static final String COLUMN_APP_ID = "APP_ID";
    // apk包来源
    private static final String COLUMN_APK_SOURCE = "APK_SOURCE";
    // 客户端大版本
    private static final String COLUMN_CLI_LARGE_VER = "CLILARGEVER";
    // ASSID
    private static final String COLUMN_ASS_ID = "ASSID";
    // 省份代码
    private static final String COLUMN_PROVINCE_CODE = "PROVINCE_CODE";
    // 产品ID
    private static final String COLUMN_PRODUCT_ID = "PRODUCT_ID";
    // 应用包名
    private static final String COLUMN_PKG_NAME = "PKGNAME";

    /**
     * The name argument is the database file name handed to SQLiteOpenHelper, and the null cursor
     * factory selects the default cursors. Tables are not created here but on the first
     * getWritableDatabase or getReadableDatabase call against a new file.
     */
    public AppLogDbHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    /**
     * Builds the log table DDL once and reuses it for the upload cache by swapping the table name,
     * so both tables get the same 19 columns in the same order. The full-row queries and
     * insertUploadCache depend on that match.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column defaults matter to the rest of the class. LOG_TIME defaults to 0, which
        // queryPendingLogs treats as not ready. APP_SOURCE and APK_SOURCE default to -1 when an
        // insert leaves them out, as insertAppLog does for both. Only PACKAGE_NAME is NOT NULL.
        String sql = "CREATE TABLE IF NOT EXISTS " + LOG_TABLE + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_PACKAGE_NAME + " VARCHAR NOT NULL,"
                + COLUMN_APP_NAME + " VARCHAR,"
                + COLUMN_VERSION_CODE + " VARCHAR,"
                + COLUMN_VERSION_NAME + " VARCHAR,"
                + COLUMN_APP_SOURCE + " INTEGER DEFAULT -1,"
                + COLUMN_STORE_ID + " VARCHAR,"
                + COLUMN_CHANNEL_ID + " VARCHAR,"
                + COLUMN_LOG_TIME + " NUMERIC DEFAULT 0,"
                + COLUMN_LOG_TYPE + " INTEGER DEFAULT 0,"
                + COLUMN_IS_REPLACE + " INTEGER DEFAULT 0,"
                + COLUMN_ACTION_TYPE + " INTEGER DEFAULT 0,"
                + COLUMN_APP_ID + " VARCHAR,"
                + COLUMN_APK_SOURCE + " INTEGER DEFAULT -1,"
                + COLUMN_CLI_LARGE_VER + " INTEGER DEFAULT 0,"
                + COLUMN_ASS_ID + " VARCHAR,"
                + COLUMN_PROVINCE_CODE + " VARCHAR,"
                + COLUMN_PRODUCT_ID + " VARCHAR,"
                + COLUMN_PKG_NAME + " VARCHAR" + ");";
        db.execSQL(sql);
        // String.replace swaps every occurrence of the log table name. It appears only once, as
        // the table name, so the result is the same CREATE statement for the cache table. IF NOT
        // EXISTS keeps this harmless when onUpgrade calls onCreate while the cache table still
        // exists.
        sql = sql.replace(LOG_TABLE, UPLOAD_CACHE_TABLE);
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the log table is dropped and rebuilt, so its rows are lost on upgrade. The cache
        // table and its rows are kept, because onCreate's IF NOT EXISTS skips it.
        String sql = "DROP TABLE IF EXISTS " + LOG_TABLE;
        db.execSQL(sql);
        onCreate(db);
    }

    /**
     * 插入一条日志类型为2的记录
     */
    public void insertTypeTwoLog(InstallBean t) {

        // PACKAGE_NAME is NOT NULL and the package queries select on it, so a null bean or an
        // empty package name writes nothing.
        if (t == null || TextUtils.isEmpty(t
                .getPackageName())) {
            return;
        }

        // Writes one log type 2 row with action type 0, taking package, app source, replace flag
        // and log time from the bean. Channel and the other upload fields stay NULL unless
        // updateLogActionType later fills them. While the channel is NULL, a nonzero log time
        // makes the row pending only after it is two minutes old.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_PACKAGE_NAME, t.getPackageName());
        contentValues.put(COLUMN_APP_SOURCE, t.getAppSource());

        contentValues.put(COLUMN_IS_REPLACE, t.getIsReplace());
        contentValues.put(COLUMN_ACTION_TYPE, 0);
        contentValues.put(COLUMN_LOG_TIME, t.getLogTime());
        contentValues.put(COLUMN_LOG_TYPE, 2);
        db.insert(LOG_TABLE, null, contentValues);

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Records an install as two rows in one transaction. The type 1 row carries the bean's log
     * time and replace flag; the type 2 row copies it with log time and replace flag reset to 0.
     * App name and version fields are set only when non-empty, otherwise NULL. APP_SOURCE is not
     * set here, so both rows get the default -1.
     */
    public void insertAppLog(InstallBean t) {

        if (t == null || TextUtils.isEmpty(t
                .getPackageName())) {
            return;
        }

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_PACKAGE_NAME, t
                .getPackageName());
        if (!TextUtils.isEmpty(t.getAppName())) {
            contentValues.put(COLUMN_APP_NAME, t.getAppName());
        }

        if (!TextUtils.isEmpty(t.getVersionCode())) {
            contentValues.put(COLUMN_VERSION_CODE, t.getVersionCode());
        }

        if (!TextUtils.isEmpty(t.getVersionName())) {
            contentValues.put(COLUMN_VERSION_NAME, t.getVersionName());
        }

        contentValues.put(COLUMN_IS_REPLACE,
                t.getIsReplace());
        contentValues.put(COLUMN_ACTION_TYPE, 0);
        contentValues.put(COLUMN_LOG_TIME, t.getLogTime());
        contentValues.put(COLUMN_LOG_TYPE, 1);
        db.insert(LOG_TABLE, null, contentValues);

        // The same ContentValues is reused, so the type 2 row keeps the package, names, versions
        // and action type 0 from the first row; only these three keys change. With log time 0 this
        // row is skipped by queryPendingLogs unless a later update sets its time.
        contentValues.put(COLUMN_IS_REPLACE, 0);
        contentValues.put(COLUMN_LOG_TIME, 0);
        contentValues.put(COLUMN_LOG_TYPE, 2);
        db.insert(LOG_TABLE, null, contentValues);

        // Both inserts commit together. If endTransaction ran without setTransactionSuccessful,
        // neither row would be kept.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns the newest type 1 row for the package by sorting on the autoincrement id descending
     * and taking the first row. Only id, package name and log time are filled in the returned
     * bean. Returns null for an empty package or when no type 1 row matches. Example: type 1 rows
     * with ids 3 and 8 for the package yield the bean for id 8.
     */
    public InstallBean queryLatestLog(String pkg) {
        Cursor result = null;
        try {
            InstallBean bean = null;
            if (TextUtils.isEmpty(pkg)) {
                return bean;
            } else {
                SQLiteDatabase db = getReadableDatabase();
                // pkg is passed as a bound argument for the ?, so the package name is never
                // spliced into the SQL text.
                String selection = COLUMN_PACKAGE_NAME + "=? AND " + COLUMN_LOG_TYPE + " = 1 ";
                result = db.query(LOG_TABLE, new String[]{
                                COLUMN_ID, COLUMN_PACKAGE_NAME, COLUMN_LOG_TIME},
                        selection, new String[]{pkg}, null, null, COLUMN_ID + " desc");
                int count = result.getCount();
                if (count > 0) {
                    result.moveToFirst();
                    bean = new InstallBean();
                    bean.setColumnId(result
                            .getInt(0));
                    bean.setPackageName(result
                            .getString(1));
                    bean.setLogTime(result.getLong(2));
                    return bean;
                } else {
                    return null;
                }
            }
        } finally {
            // Closes the cursor on every return path. It is still null on the early empty-package
            // return, where no query ran, hence the check.
            if (result != null) {
                result.close();
            }
        }
    }

    // 查询可以上传的日志
    public List<InstallBean> queryPendingLogs(SQLiteDatabase db) {
        // Reads through the db argument rather than this helper's own connection, so the caller
        // chooses the connection and any enclosing transaction. Returns null, not an empty list,
        // when nothing matches; otherwise returns all 19 columns per row in id order.
        Cursor result = null;
        try {
            // A row qualifies when its log time is nonzero and its log type is not 0. Rows with a
            // channel id qualify at once; rows without one qualify only when the log time is more
            // than 120000 ms older than now. Example: at now = 1,000,000 the cutoff is 880,000, so
            // a channel-less row logged at 900,000 waits and one logged at 850,000 is returned.
            // The cutoff is fixed when the string is built.
            String selection = "( (" + COLUMN_CHANNEL_ID + " IS NOT NULL AND " + COLUMN_LOG_TIME
                    + " <>0) OR (" + COLUMN_CHANNEL_ID + " IS NULL AND "
                    + COLUMN_LOG_TIME + " <>0 AND " + COLUMN_LOG_TIME
                    + " <" + (System.currentTimeMillis() - 120000) + " ) ) AND "
                    + COLUMN_LOG_TYPE + " <> 0 ";
            result = db.query(LOG_TABLE,
                    new String[]{
                            COLUMN_ID, COLUMN_PACKAGE_NAME, COLUMN_APP_NAME,
                            COLUMN_VERSION_CODE, COLUMN_VERSION_NAME,
                            COLUMN_APP_SOURCE, COLUMN_CHANNEL_ID,
                            COLUMN_LOG_TIME, COLUMN_LOG_TYPE,
                            COLUMN_IS_REPLACE, COLUMN_ACTION_TYPE,
                            COLUMN_STORE_ID, COLUMN_APP_ID,
                            COLUMN_APK_SOURCE, COLUMN_CLI_LARGE_VER,
                            COLUMN_ASS_ID, COLUMN_PROVINCE_CODE,
                            COLUMN_PRODUCT_ID, COLUMN_PKG_NAME}, selection,
                    null, null, null, COLUMN_ID + " asc");
            int count = result.getCount();
            if (count == 0) {
                return null;
            } else {
                List<InstallBean> logList = new ArrayList<InstallBean>();
                // The column indexes read below follow the projection order, from 0 for _id up to
                // 18 for PKGNAME. Adding or reordering a projected column means shifting every
                // index after it.
                result.moveToFirst();
                while (!result.isAfterLast()) {
                    InstallBean bean = new InstallBean();
                    bean.setColumnId(result
                            .getInt(0));
                    bean.setPackageName(result
                            .getString(1));
                    bean.setAppName(result
                            .getString(2));
                    bean.setVersionCode(result
                            .getString(3));
                    bean.setVersionName(result
                            .getString(4));
                    bean.setAppSource(result
                            .getInt(5));
                    bean.setChannelId(result
                            .getString(6));
                    bean.setLogTime(result.getLong(7));
                    bean.setLogType(result
                            .getInt(8));
                    bean.setIsReplace(result
                            .getInt(9));
                    bean.setActionType(result
                            .getInt(10));
                    bean.setStoreId(result
                            .getString(11));
                    bean.setAppId(result
                            .getString(12));
                    bean.setApkSource(result
                            .getInt(13));
                    bean.setCliLargeVer(result
                            .getInt(14));
                    bean.setAssId(result
                            .getString(15));
                    bean.setProvinceCode(result
                            .getString(16));
                    bean.setProductId(result
                            .getString(17));
                    bean.setPkname(result
                            .getString(18));
                    logList.add(bean);
                    result.moveToNext();
                }
                return logList;
            }
        } finally {
            if (result != null) {
                result.close();
            }
        }
    }

    /**
     * Lists every row of the package with the given log type, newest id first, each bean holding
     * only id, package name and log time. Returns null for an empty package or when no row
     * matches.
     */
    public List<InstallBean> queryLogsByPackageAndType(String pkg, int wantedType) {
        Cursor result = null;
        try {
            List<InstallBean> logList = null;
            if (TextUtils.isEmpty(pkg)) {
                return logList;
            } else {
                SQLiteDatabase db = getReadableDatabase();
                // wantedType is an int appended to the SQL text, while pkg is still bound through
                // the ?.
                String selection = COLUMN_PACKAGE_NAME + "=? AND " + COLUMN_LOG_TYPE + " = " + wantedType;
                result = db.query(LOG_TABLE, new String[]{
                                COLUMN_ID, COLUMN_PACKAGE_NAME, COLUMN_LOG_TIME},
                        selection, new String[]{pkg}, null, null, COLUMN_ID + " desc");
                int count = result.getCount();
                if (count == 0) {
                    return null;
                } else {
                    logList = new ArrayList<InstallBean>();
                    result.moveToFirst();
                    while (!result.isAfterLast()) {
                        InstallBean bean = new InstallBean();
                        bean.setColumnId(result
                                .getInt(0));
                        bean.setPackageName(result
                                .getString(1));
                        bean.setLogTime(result.getLong(2));
                        logList.add(bean);
                        result.moveToNext();
                    }
                    return logList;
                }
            }
        } finally {
            if (result != null) {
                result.close();
            }
        }
    }

    /**
     * Copies upload fields from insertBean onto up to two rows named by the two ids; an id below 0
     * skips that row. A null bean, or -1 for both ids, returns before any transaction opens. App
     * source, action type, CLILARGEVER and APK_SOURCE are always written. The string fields are
     * written only when non-empty, so an empty value keeps what the row already holds.
     */
    public void updateLogActionType(int typeTwoColumnId, int typeOneColumnId,
                                    InstallBean insertBean, int actionType) {
        if (insertBean == null
                || (typeTwoColumnId == -1 && typeOneColumnId == -1)) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_APP_SOURCE, insertBean
                .getAppSource());
        contentValues.put(COLUMN_ACTION_TYPE, actionType);
        if (!TextUtils.isEmpty(insertBean.getAppId())) {
            contentValues
                    .put(COLUMN_APP_ID, insertBean.getAppId());
        }
        if (!TextUtils.isEmpty(insertBean.getChannelId())) {
            contentValues.put(COLUMN_CHANNEL_ID, insertBean
                    .getChannelId());
        }
        if (!TextUtils.isEmpty(insertBean.getStoreId())) {
            contentValues.put(COLUMN_STORE_ID, insertBean
                    .getStoreId());
        }
        contentValues.put(COLUMN_CLI_LARGE_VER, insertBean.getCliLargeVer());
        contentValues.put(COLUMN_APK_SOURCE, insertBean.getApkSource());
        if (!TextUtils.isEmpty(insertBean.getAssId())) {
            contentValues.put(COLUMN_ASS_ID, insertBean
                    .getAssId());
        }
        if (!TextUtils.isEmpty(insertBean.getProvinceCode())) {
            contentValues.put(COLUMN_PROVINCE_CODE, insertBean
                    .getProvinceCode());
        }
        if (!TextUtils.isEmpty(insertBean.getProductId())) {
            contentValues.put(COLUMN_PRODUCT_ID, insertBean
                    .getProductId());
        }
        if (!TextUtils.isEmpty(insertBean.getPkname())) {
            contentValues.put(COLUMN_PKG_NAME, insertBean
                    .getPkname());
        }
        // Both updates use the same ContentValues in one transaction, so the paired rows change
        // together. The finally runs endTransaction even if an update throws, which then rolls
        // back both.
        try {
            if (typeTwoColumnId >= 0) {
                // The ids are ints concatenated into the WHERE clause. An id that matches no row
                // updates nothing and raises no error.
                db.update(LOG_TABLE, contentValues, COLUMN_ID + " = "
                        + typeTwoColumnId, null);
            }
            if (typeOneColumnId >= 0) {
                db.update(LOG_TABLE, contentValues, COLUMN_ID + " = "
                        + typeOneColumnId, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes one log row by _id through the caller's db with no transaction of its own; an id
     * with no row deletes nothing.
     */
    public void deleteLogById(SQLiteDatabase db, int id) {
        db.delete(LOG_TABLE, COLUMN_ID + "=" + id, null);
    }

    /**
     * Empties the upload cache by passing a null WHERE clause. New ids continue from the
     * AUTOINCREMENT counter rather than restarting.
     */
    public void clearUploadCache(SQLiteDatabase db) {
        db.delete(UPLOAD_CACHE_TABLE, null, null);
    }

    /**
     * Copies each bean into a new cache row through the caller's db, doing nothing for a null or
     * empty list. The bean's column id is not written, so each cache row gets a fresh _id in the
     * cache table.
     */
    public void insertUploadCache(SQLiteDatabase db,
                                  List<InstallBean> logList) {
        if (logList == null || logList.size() <= 0) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        for (InstallBean bean : logList) {
            // One ContentValues is reused for every bean, so it must be cleared first. Otherwise
            // an optional field set for an earlier bean, such as APP_NAME, would carry into a
            // later bean whose value is empty.
            contentValues.clear();
            contentValues.put(COLUMN_PACKAGE_NAME, bean
                    .getPackageName());
            if (!TextUtils.isEmpty(bean.getAppName())) {
                contentValues.put(COLUMN_APP_NAME, bean.getAppName());
            }
            if (!TextUtils.isEmpty(bean.getVersionCode())) {
                contentValues.put(COLUMN_VERSION_CODE, bean
                        .getVersionCode());
            }
            if (!TextUtils.isEmpty(bean.getVersionName())) {
                contentValues.put(COLUMN_VERSION_NAME, bean
                        .getVersionName());
            }
            contentValues.put(COLUMN_APP_SOURCE, bean.getAppSource());
            if (!TextUtils.isEmpty(bean.getChannelId())) {
                contentValues.put(COLUMN_CHANNEL_ID, bean
                        .getChannelId());
            }
            contentValues.put(COLUMN_LOG_TIME, bean.getLogTime());
            contentValues.put(COLUMN_LOG_TYPE, bean.getLogType());
            contentValues.put(COLUMN_IS_REPLACE, bean
                    .getIsReplace());
            contentValues.put(COLUMN_ACTION_TYPE, bean
                    .getActionType());
            if (!TextUtils.isEmpty(bean.getStoreId())) {
                contentValues.put(COLUMN_STORE_ID, bean
                        .getStoreId());
            }
            if (!TextUtils.isEmpty(bean.getAppId())) {
                contentValues.put(COLUMN_APP_ID, bean.getAppId());
            }
            contentValues.put(COLUMN_APK_SOURCE, bean
                    .getApkSource());
            contentValues.put(COLUMN_CLI_LARGE_VER, bean.getCliLargeVer());
            if (!TextUtils.isEmpty(bean.getAssId())) {
                contentValues.put(COLUMN_ASS_ID, bean.getAssId());
            }
            if (!TextUtils.isEmpty(bean.getProvinceCode())) {
                contentValues.put(COLUMN_PROVINCE_CODE, bean
                        .getProvinceCode());
            }
            if (!TextUtils.isEmpty(bean.getProductId())) {
                contentValues.put(COLUMN_PRODUCT_ID, bean
                        .getProductId());
            }
            if (!TextUtils.isEmpty(bean.getPkname())) {
                contentValues.put(COLUMN_PKG_NAME, bean
                        .getPkname());
            }
            db.insert(UPLOAD_CACHE_TABLE, null, contentValues);
        }
    }

    /**
     * Reads the whole cache table in id order through the caller's db. Unlike queryPendingLogs and
     * queryAllLogs, it returns an empty list rather than null for an empty table, because
     * isAfterLast is already true and the loop never runs.
     */
    public List<InstallBean> queryUploadCache(SQLiteDatabase db) {
        List<InstallBean> logList = new ArrayList<InstallBean>();
        Cursor result = null;
        try {
            result = db.query(UPLOAD_CACHE_TABLE,
                    new String[]{
                            COLUMN_ID, COLUMN_PACKAGE_NAME, COLUMN_APP_NAME,
                            COLUMN_VERSION_CODE, COLUMN_VERSION_NAME,
                            COLUMN_APP_SOURCE, COLUMN_CHANNEL_ID,
                            COLUMN_LOG_TIME, COLUMN_LOG_TYPE,
                            COLUMN_IS_REPLACE, COLUMN_ACTION_TYPE,
                            COLUMN_STORE_ID, COLUMN_APP_ID,
                            COLUMN_APK_SOURCE, COLUMN_CLI_LARGE_VER,
                            COLUMN_ASS_ID, COLUMN_PROVINCE_CODE,
                            COLUMN_PRODUCT_ID, COLUMN_PKG_NAME}, null, null,
                    null, null, COLUMN_ID + " asc");
            // Uses the same index-to-column mapping as queryPendingLogs, reading 0 to 18 in
            // projection order.
            result.moveToFirst();
            while (!result.isAfterLast()) {
                InstallBean bean = new InstallBean();
                bean.setColumnId(result
                        .getInt(0));
                bean.setPackageName(result
                        .getString(1));
                bean.setAppName(result
                        .getString(2));
                bean.setVersionCode(result
                        .getString(3));
                bean.setVersionName(result
                        .getString(4));
                bean.setAppSource(result
                        .getInt(5));
                bean.setChannelId(result
                        .getString(6));
                bean.setLogTime(result.getLong(7));
                bean.setLogType(result
                        .getInt(8));
                bean.setIsReplace(result
                        .getInt(9));
                bean.setActionType(result
                        .getInt(10));
                bean.setStoreId(result
                        .getString(11));
                bean.setAppId(result
                        .getString(12));
                bean.setApkSource(result
                        .getInt(13));
                bean.setCliLargeVer(result
                        .getInt(14));
                bean.setAssId(result
                        .getString(15));
                bean.setProvinceCode(result
                        .getString(16));
                bean.setProductId(result
                        .getString(17));
                bean.setPkname(result
                        .getString(18));
                logList.add(bean);
                result.moveToNext();
            }
            return logList;
        } finally {
            if (result != null) {
                result.close();
            }
        }
    }

    /**
     * Writes a type 1 and a type 2 row in one transaction from the bean's upload fields, both with
     * action type 3, replace flag 0 and log time 0. App name and version columns stay NULL, while
     * app source comes from the bean. Because the log time is 0, neither row is returned by
     * queryPendingLogs unless a later update sets a nonzero time.
     */
    public void insertTypeOneLog(InstallBean t) {
        if (t == null
                || TextUtils.isEmpty(t.getPackageName())) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        ContentValues contentValues = new ContentValues();
        if (!TextUtils.isEmpty(t.getAppId())) {
            contentValues.put(COLUMN_APP_ID, t.getAppId());
        }
        contentValues.put(COLUMN_PACKAGE_NAME, t
                .getPackageName());
        contentValues.put(COLUMN_APP_SOURCE, t.getAppSource());
        if (!TextUtils.isEmpty(t.getChannelId())) {
            contentValues.put(COLUMN_CHANNEL_ID, t.getChannelId());
        }
        if (!TextUtils.isEmpty(t.getStoreId())) {
            contentValues.put(COLUMN_STORE_ID, t.getStoreId());
        }
        contentValues.put(COLUMN_CLI_LARGE_VER, t.getCliLargeVer());
        contentValues.put(COLUMN_APK_SOURCE, t.getApkSource());
        if (!TextUtils.isEmpty(t.getAssId())) {
            contentValues.put(COLUMN_ASS_ID, t.getAssId());
        }
        if (!TextUtils.isEmpty(t.getProvinceCode())) {
            contentValues.put(COLUMN_PROVINCE_CODE, t
                    .getProvinceCode());
        }
        if (!TextUtils.isEmpty(t.getProductId())) {
            contentValues.put(COLUMN_PRODUCT_ID, t.getProductId());
        }
        if (!TextUtils.isEmpty(t.getPkname())) {
            contentValues.put(COLUMN_PKG_NAME, t.getPkname());
        }
        contentValues.put(COLUMN_IS_REPLACE, 0);
        contentValues.put(COLUMN_ACTION_TYPE, 3);
        contentValues.put(COLUMN_LOG_TIME, 0);
        contentValues.put(COLUMN_LOG_TYPE, 1);
        db.insert(LOG_TABLE, null, contentValues);
        // Only LOG_TYPE changes between the two inserts, so the pair is otherwise identical.
        contentValues.put(COLUMN_LOG_TYPE, 2);
        db.insert(LOG_TABLE, null, contentValues);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns every log row, with all 19 columns in id order, through the caller's db regardless
     * of log type or time; returns null when the table is empty.
     */
    public List<InstallBean> queryAllLogs(SQLiteDatabase db) {
        Cursor result = null;
        try {
            result = db.query(LOG_TABLE,
                    new String[]{
                            COLUMN_ID, COLUMN_PACKAGE_NAME, COLUMN_APP_NAME,
                            COLUMN_VERSION_CODE, COLUMN_VERSION_NAME,
                            COLUMN_APP_SOURCE, COLUMN_CHANNEL_ID,
                            COLUMN_LOG_TIME, COLUMN_LOG_TYPE,
                            COLUMN_IS_REPLACE, COLUMN_ACTION_TYPE,
                            COLUMN_STORE_ID, COLUMN_APP_ID,
                            COLUMN_APK_SOURCE, COLUMN_CLI_LARGE_VER,
                            COLUMN_ASS_ID, COLUMN_PROVINCE_CODE,
                            COLUMN_PRODUCT_ID, COLUMN_PKG_NAME}, null, null,
                    null, null, COLUMN_ID + " asc");
            int count = result.getCount();
            if (count == 0) {
                return null;
            } else {
                List<InstallBean> logList = new ArrayList<InstallBean>();
                result.moveToFirst();
                while (!result.isAfterLast()) {
                    InstallBean bean = new InstallBean();
                    bean.setColumnId(result
                            .getInt(0));
                    bean.setPackageName(result
                            .getString(1));
                    bean.setAppName(result
                            .getString(2));
                    bean.setVersionCode(result
                            .getString(3));
                    bean.setVersionName(result
                            .getString(4));
                    bean.setAppSource(result
                            .getInt(5));
                    bean.setChannelId(result
                            .getString(6));
                    bean.setLogTime(result.getLong(7));
                    bean.setLogType(result
                            .getInt(8));
                    bean.setIsReplace(result
                            .getInt(9));
                    bean.setActionType(result
                            .getInt(10));
                    bean.setStoreId(result
                            .getString(11));
                    bean.setAppId(result
                            .getString(12));
                    bean.setApkSource(result
                            .getInt(13));
                    bean.setCliLargeVer(result
                            .getInt(14));
                    bean.setAssId(result
                            .getString(15));
                    bean.setProvinceCode(result
                            .getString(16));
                    bean.setProductId(result
                            .getString(17));
                    bean.setPkname(result
                            .getString(18));
                    logList.add(bean);
                    result.moveToNext();
                }
                return logList;
            }
        } finally {
            if (result != null) {
                result.close();
            }
        }
    }

    /**
     * Updates one log row chosen by the bean's column id. It always sets log time and replace
     * flag, and sets app name and version fields only when non-empty. A null bean does nothing,
     * and an id with no row changes nothing. Among this class's methods it is the only update that
     * sets LOG_TIME, so it is how a row inserted with time 0 can later pass queryPendingLogs'
     * filter.
     */
    public void updateLogById(InstallBean t) {
        if (t == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_LOG_TIME, t.getLogTime());
        contentValues.put(COLUMN_IS_REPLACE, t.getIsReplace());
        if (!TextUtils.isEmpty(t.getAppName())) {
            contentValues.put(COLUMN_APP_NAME, t.getAppName());
        }
        if (!TextUtils.isEmpty(t.getVersionName())) {
            contentValues.put(COLUMN_VERSION_NAME, t
                    .getVersionName());
        }
        if (!TextUtils.isEmpty(t.getVersionCode())) {
            contentValues.put(COLUMN_VERSION_CODE, t
                    .getVersionCode());
        }
        // The finally ends the transaction even if update throws, and in that case the change is
        // rolled back.
        try {
            db.update(LOG_TABLE, contentValues, COLUMN_ID + " = "
                    + t.getColumnId(), null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
