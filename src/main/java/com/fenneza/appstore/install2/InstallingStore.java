/*
 * Stores StartBean records in a local SQLite table keyed by package name. init() builds a single
 * shared helper and checks that the database opens, deleting and recreating the file if opening
 * fails. save() replaces any existing row for the package, query() returns the newest row for a
 * package, and remove() deletes its rows. save, remove and query read the helper field directly,
 * so init() must run first or they throw NullPointerException.
 */
package com.fenneza.appstore.install2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.fenneza.zjydcmcc.statistics.bean.StartBean;
import com.mellario.MP_Application;

public class InstallingStore {
	public static final String DB_NAME = "appstore.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which here
	 * changes nothing.
	 */
	public static final int DB_VERSION = 11;
	private static InstallingDbHelper helper;
	public static void init(){
		getHelper();
	}
	public static void save(StartBean startInfo){
		helper.replace(startInfo);
	}
	public static void remove(String startInfo) {
	    helper.deleteByPackage(startInfo); 
    }

	private static InstallingDbHelper getHelper() {
		if(helper==null) {
			helper = new InstallingDbHelper(MP_Application.appContext, DB_NAME, null, DB_VERSION);
			// Opening here forces onCreate or onUpgrade to run now, so a broken database file is
			// found during init.
			try {
				helper.getWritableDatabase();
			} catch (Exception e) {
				
				// On failure the database file is deleted and a fresh helper is made; that helper
				// is not opened here, so the table is created on its first use.
				MP_Application.appContext.deleteDatabase(DB_NAME);
				
				helper = new InstallingDbHelper(MP_Application.appContext, DB_NAME, null, DB_VERSION);
			}
		}
		return helper;
	}
	
	public static StartBean query(String appkey){
		return helper.findByPackage(appkey);
	}
	
	
	public static class InstallingDbHelper extends SQLiteOpenHelper{
		protected static final String TABLE_NAME = "installing_tab";
		private static final String PACKAGE_NAME_COLUMN = "PACKAGE_NAME";
		private static final String CHANNEL_ID_COLUMN = "CHANNEL_ID";
		private static final String STORE_ID_COLUMN = "STORE_ID";
		private static final String RESOURCE_ID_COLUMN = "RESOURCE_ID";
		private static final String APP_RESOURCE_COLUMN = "APP_RESOURCE";
		private static final String APP_ID_COLUMN = "APP_ID";
		private static final String VERSION_CODE_COLUMN = "VERSION_CODE";
		private static final String WO_ASSID_COLUMN = "WO_ASSID";
		private static final String WO_JSON_COLUMN = "WO_JSON";
		private static final String WO_PROVINCE_CODE_COLUMN = "WO_PROVINCE_CODE";
		private static final String WO_PRODUCTID_COLUMN = "WO_PRODUCTID";
		private static final String WO_PKGNAME_COLUMN = "WO_PKGNAME";
		private static final String CLILARGEVER_COLUMN = "CLILARGEVER";
		/**
		 * This is the query projection; its order fixes the cursor indexes read in findByPackage,
		 * from 0 for the package name through 10 for CLILARGEVER.
		 */
		private static final String[] COLUMNS = { PACKAGE_NAME_COLUMN, CHANNEL_ID_COLUMN,
			STORE_ID_COLUMN, RESOURCE_ID_COLUMN, WO_ASSID_COLUMN,WO_JSON_COLUMN,WO_PROVINCE_CODE_COLUMN,
			WO_PRODUCTID_COLUMN,WO_PKGNAME_COLUMN,APP_RESOURCE_COLUMN,CLILARGEVER_COLUMN};

		public InstallingDbHelper(Context context, String name,	SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		public StartBean findByPackage(String packageName) {
			StartBean bean = null;
			// A null or empty package name returns null without touching the database.
			if(TextUtils.isEmpty(packageName)) return bean;
			SQLiteDatabase database = getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = database.query(
						TABLE_NAME,
						COLUMNS,
						PACKAGE_NAME_COLUMN +" = ?",
						new String[] { packageName }, null, null, "_id desc");
				if(cursor.getCount()>0){
					cursor.moveToFirst();//最后一行
					bean=new StartBean();
					bean.packageName=cursor.getString(0);
					bean.channelId=cursor.getString(1);
					bean.storeId=cursor.getString(2);
					// Numeric values sit in VARCHAR columns; SQLite keeps them as text and getInt
					// converts them back.
					bean.resourceId=cursor.getInt(3);
					bean.woAssid=cursor.getString(4);
					bean.woJson=cursor.getString(5);
					bean.woProvinceCode=cursor.getString(6);
					bean.woProductId=cursor.getString(7);
					bean.woPkgName=cursor.getString(8);
					bean.appResource=cursor.getInt(9);
					bean.cliLargeVer=cursor.getInt(10);
				}
	            
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(cursor!=null)cursor.close();
			}			
			return bean;
		}
		
		public void replace(StartBean record) {
			SQLiteDatabase sqdb=this.getWritableDatabase();
			ContentValues values=new ContentValues();
			// Empty string fields are left out of the row, so those columns stay NULL rather than
			// holding "".
			if (!TextUtils.isEmpty(record.channelId)) {
				values.put(CHANNEL_ID_COLUMN, record.channelId);
			}
			if (!TextUtils.isEmpty(record.storeId)) {
				values.put(STORE_ID_COLUMN, record.storeId);
			}
			// resourceId, packageName, cliLargeVer and appResource are always written.
			values.put(RESOURCE_ID_COLUMN, record.resourceId);
			values.put(PACKAGE_NAME_COLUMN,record.packageName);	
			
			if (!TextUtils.isEmpty(record.woAssid)) {
				values.put(WO_ASSID_COLUMN, record.woAssid);
			}
			if (!TextUtils.isEmpty(record.woProvinceCode)) {
				values.put(WO_PROVINCE_CODE_COLUMN, record.woProvinceCode);
			}
			if (!TextUtils.isEmpty(record.woProductId)) {
				values.put(WO_PRODUCTID_COLUMN, record.woProductId);
			}
			if (!TextUtils.isEmpty(record.woPkgName)) {
				values.put(WO_PKGNAME_COLUMN, record.woPkgName);
			}
			if (!TextUtils.isEmpty(record.woJson)) {
				values.put(WO_JSON_COLUMN, record.woJson);
			}
			values.put(CLILARGEVER_COLUMN, record.cliLargeVer);
			values.put(APP_RESOURCE_COLUMN, record.appResource);
			
			// Delete and insert run in one transaction, which commits only if insert returns a row
			// id. A failed insert, such as a null package name against the NOT NULL column,
			// therefore rolls back the delete, and the old row stays.
			sqdb.beginTransaction();
			try {
				sqdb.delete(TABLE_NAME,PACKAGE_NAME_COLUMN+"=?", new String[] { String.valueOf(record.packageName) });
				if (sqdb.insert(TABLE_NAME, null, values) != -1) {
					sqdb.setTransactionSuccessful();
				}
			} finally {
				sqdb.endTransaction();
			}

		}
		
		public void deleteByPackage(String packageName) {
			SQLiteDatabase sqdb=this.getWritableDatabase();
			sqdb.beginTransaction();
			try {
				sqdb.delete(TABLE_NAME, PACKAGE_NAME_COLUMN + " = ?", new String[] { String.valueOf(packageName) });
				// Commits even when no row matched.
				sqdb.setTransactionSuccessful();
			} finally {
				sqdb.endTransaction();
			}
		}

		
				
		
		@Override
		public void onCreate( SQLiteDatabase db) {
			// IF NOT EXISTS lets this run on a database that already has the table.
			String create_table_installing = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + 
				" (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				PACKAGE_NAME_COLUMN + " VARCHAR NOT NULL," +
				CHANNEL_ID_COLUMN + " VARCHAR," +
				STORE_ID_COLUMN + " VARCHAR," +
				RESOURCE_ID_COLUMN + " VARCHAR," +
				WO_ASSID_COLUMN + " varchar," +
				WO_JSON_COLUMN + " varchar," +
				WO_PROVINCE_CODE_COLUMN + " varchar," +
				WO_PRODUCTID_COLUMN + " varchar," +
				WO_PKGNAME_COLUMN + " varchar," +
				APP_RESOURCE_COLUMN + " varchar," +
				CLILARGEVER_COLUMN + " varchar);";
		db.execSQL(create_table_installing);
	}

		/**
		 * Empty, so a version change leaves the existing table and its data as they are.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase oldDb, int oldVersion, int newVersion) {

		}

	}

}
