/*
 * Wraps one writable SQLite database. The nested helper opens the file, creates eight tables on
 * first use and upgrades older schemas. The outer methods run insert, update, query and delete on
 * that single connection, which the constructor opens. Deletes pick their table by an integer
 * code, while the other methods take the table name. Delete and query print exceptions and return
 * 0 or null, insert reports failure as -1, and update lets SQL errors reach the caller.
 */
package com.velnenia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.velnenia.utils.LogUtils;

public final class AppDatabase {
    /**
     * Static, so every instance in the process shares it. Only onCreate sets it true, and only
     * after all eight CREATE statements run without an exception.
     */
    public static boolean created;
    DbOpenHelper helper;
    SQLiteDatabase db;

    static {
        AppDatabase.created = false;
    }

    /**
     * Opening the writable database here is what triggers the helper's onCreate or onUpgrade on
     * first use. If the file cannot be opened, the exception leaves the constructor.
     */
    public AppDatabase(final Context context) {
        this.helper = null;
        this.db = null;
        if (this.helper == null) {
            this.helper = new DbOpenHelper(context);
        }
        this.db = this.helper.getWritableDatabase();
    }

    /**
     * Returns the number of rows deleted. A code outside 0 to 5 leaves the name empty, so nothing
     * runs and 0 comes back. A printed exception also gives 0, so 0 alone cannot tell no match
     * from failure. Example: code 1 with "msgid=?" and {"7"} deletes the tab_message rows whose
     * msgid is 7.
     */
    public final int deleteByTab(final int tableCode, final String whereClause, final String[] whereArgs) {
        String table = "";
        switch (tableCode) {
            case 0: {
                table = "tab_local_flow";
                break;
            }
            case 1: {
                table = "tab_message";
                break;
            }
            case 2: {
                table = "tab_balance";
                break;
            }
            // Codes 2 and 3 both select tab_balance. No code reaches tab_family, tab_push_message
            // or tab_sim_contacts.
            case 3: {
                table = "tab_balance";
                break;
            }
            case 4: {
                table = "tab_pull_push_message";
                break;
            }
            case 5: {
                table = "tab_pull_push_message_old";
                break;
            }
        }
        if (table.length() > 0) {
            try {
                return this.db.delete(table, whereClause, whereArgs);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * No selection arguments are passed, so whereClause must already contain its own values.
     */
    public final int update(final String table, final ContentValues values, final String whereClause) {
        // Nothing is caught here, unlike deleteByTab and query, so a SQL error reaches the caller.
        // The result is the number of rows changed.
        return this.db.update(table, values, whereClause, null);
    }

    public final long insert(final String table, final ContentValues values) {
        long insert;
        // An empty name returns -1 without touching the database, the same value
        // SQLiteDatabase.insert gives on failure. A null name throws.
        if (table.length() > 0) {
            insert = this.db.insert(table, "", values);
        } else {
            insert = -1L;
        }
        return insert;
    }

    public final Cursor query(final String table, final String[] columns, final String selection, final String orderBy) {
        Cursor query = null;
        // Returns null when the name or projection is empty or the query throws, so callers must
        // test for null and close any cursor they get. An empty orderBy becomes null, so no ORDER
        // BY is emitted. Selection values must be written inline.
        if (table.length() != 0 && columns.length != 0) {
            String order;
            if (TextUtils.isEmpty(orderBy)) {
                order = null;
            } else {
                order = orderBy;
            }
            try {
                query = this.db.query(table, columns, selection, null, null, null, order);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return query;
    }

    /**
     * Holds the file name and version number. Raising the version makes the platform call
     * onUpgrade with the stored and new versions on the next open.
     */
    static final class DbOpenHelper extends SQLiteOpenHelper {
        DbOpenHelper(final Context context) {
            super(context, "BUSINESSSHALL_122.db", null, 4);
        }

        @Override
        public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
            try {
                // Builds all eight tables in their latest form. They share one try, so the first
                // statement that throws skips the rest and leaves created false.
                sqLiteDatabase.execSQL("CREATE TABLE tab_local_flow (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER,appName TEXT,packageName TEXT,recordType INTEGER,flowType INTEGER,day TEXT,totalFlow LONG,totalInFlow LONG,totalOutFlow LONG,mobileFlow LONG,mobileInFlow LONG,mobileOutFlow LONG,wifiFlow LONG,wifiInFlow LONG,wifiOutFlow LONG,mobileInFlowNight LONG,mobileOutFlowNight LONG,wifiInFlowNight LONG,wifiOutFlowNight LONG);");
                sqLiteDatabase.execSQL("CREATE TABLE tab_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,account TEXT,title TEXT,body TEXT,type INTEGER,messageIcon TEXT,timestamp LONG,receiveTimeStamp LONG,msgid INTEGER,serialno INTEGER,readed INTEGER);");
                sqLiteDatabase.execSQL("CREATE TABLE tab_balance (_id INTEGER PRIMARY KEY AUTOINCREMENT,account TEXT,amount TEXT,name TEXT,subjectId INTEGER,total LONG,unit TEXT);");
                sqLiteDatabase.execSQL("CREATE TABLE tab_family (_id INTEGER PRIMARY KEY AUTOINCREMENT,account TEXT,phonenum TEXT,shortnum TEXT,flag TEXT,name TEXT);");
                sqLiteDatabase.execSQL("CREATE TABLE tab_push_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,mobile TEXT,timestamp LONG,title TEXT,description TEXT,market_id TEXT,product_id TEXT,iw INTEGER,iv TEXT,name TEXT,url TEXT,args TEXT,nl INTEGER,readed INTEGER );");
                sqLiteDatabase.execSQL("CREATE TABLE tab_sim_contacts (name TEXT,phonenum TEXT);");
                sqLiteDatabase.execSQL("CREATE TABLE tab_pull_push_message (msgId INTEGER,mobile TEXT,msgType TEXT,showType TEXT,pubMsg TEXT,module TEXT,timeBegin LONG,timeEnd LONG,title TEXT,desc TEXT,img TEXT,btnText TEXT,btnText2 TEXT,target TEXT,activeId TEXT,url TEXT,param TEXT,readed INTEGER,need_login TEXT,redPoint TEXT,timestamp LONG,isAOE TEXT);");
                sqLiteDatabase.execSQL("CREATE TABLE tab_pull_push_message_old (msgId INTEGER,mobile TEXT,msgType TEXT,showType TEXT,pubMsg TEXT,module TEXT,timeBegin LONG,timeEnd LONG,title TEXT,desc TEXT,img TEXT,btnText TEXT,btnText2 TEXT,target TEXT,activeId TEXT,url TEXT,param TEXT,readed INTEGER,need_login TEXT,redPoint TEXT,timestamp LONG,isAOE TEXT);");
                AppDatabase.created = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, int version, final int newVersion) {
            // onCreate catches its own exceptions, so when the tables already exist its failing
            // CREATE is only printed and the steps below still run.
            this.onCreate(sqLiteDatabase);
            LogUtils.debugWithTag("", "db:onupgrade:" + version + ";" + newVersion);
            // Apply each schema step that follows the old version
            while (version <= newVersion) {
                // Pre-increment makes the first case the step after the stored version. Example:
                // from 2 to 4, version becomes 3 and then 4, running cases 3 and 4. It then
                // becomes 5 and hits default, and the loop ends because 5 exceeds 4.
                switch (++version) {
                    case 2: {
                        sqLiteDatabase.execSQL("CREATE TABLE tab_push_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,mobile TEXT,timestamp LONG,title TEXT,description TEXT,type INTEGER,sub_type INTEGER,market_id TEXT,product_id TEXT,url TEXT,readed INTEGER );");
                        break;
                    }
                    case 3: {
                        sqLiteDatabase.execSQL("CREATE TABLE tab_sim_contacts (name TEXT,phonenum TEXT);");
                        break;
                    }
                    case 4: {
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tab_pull_push_message (msgId INTEGER,mobile TEXT,msgType TEXT,showType TEXT,pubMsg TEXT,module TEXT,timeBegin LONG,timeEnd LONG,title TEXT,desc TEXT,img TEXT,btnText TEXT,btnText2 TEXT,target TEXT,activeId TEXT,url TEXT,param TEXT,readed INTEGER,need_login TEXT,redPoint TEXT,timestamp LONG,isAOE TEXT);");
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tab_pull_push_message_old (msgId INTEGER,mobile TEXT,msgType TEXT,showType TEXT,pubMsg TEXT,module TEXT,timeBegin LONG,timeEnd LONG,title TEXT,desc TEXT,img TEXT,btnText TEXT,btnText2 TEXT,target TEXT,activeId TEXT,url TEXT,param TEXT,readed INTEGER,need_login TEXT,redPoint TEXT,timestamp LONG,isAOE TEXT);");
                        // Emptying tab_push_message and adding its five columns share one
                        // transaction. If any statement throws, endTransaction runs without the
                        // success mark and rolls all of them back, leaving the table unchanged.
                        sqLiteDatabase.beginTransaction();
                        try {
                            sqLiteDatabase.execSQL("delete from tab_push_message");
                            sqLiteDatabase.execSQL("ALTER TABLE tab_push_message ADD COLUMN iw INTEGER");
                            sqLiteDatabase.execSQL("ALTER TABLE tab_push_message ADD COLUMN iv TEXT");
                            sqLiteDatabase.execSQL("ALTER TABLE tab_push_message ADD COLUMN name TEXT");
                            sqLiteDatabase.execSQL("ALTER TABLE tab_push_message ADD COLUMN args TEXT");
                            sqLiteDatabase.execSQL("ALTER TABLE tab_push_message ADD COLUMN nl INTEGER");
                            sqLiteDatabase.setTransactionSuccessful();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            sqLiteDatabase.endTransaction();
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }
}
