/*
 * Stores download progress and app records for the app store in one SQLite file named after the
 * package, using two tables: appdownlog holds one row per download thread of an app id, and
 * apk_info holds app metadata keyed by package name, version name and version code. Both DAOs
 * share the static database connection, which isDatabaseReady opens lazily with the context saved
 * by the first getInstance call, so getInstance must run before any other DAO method.
 * ApkInfoDao.initDatabase refills DownloadManager and InstalledManager from apk_info at startup,
 * reading thread totals through DownLogDao, or seeds apk_info from installed packages on a first
 * run. Public methods do nothing, or return 0 or null, when the database is not open and writable.
 */
package com.mellario.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.fenneza.appstore.util.PreferenceUtil;
import com.mellario.MP_Application;
import com.mellario.account.DownloadTracker;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.DownloadManager;
import com.mellario.entry.InstalledManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadDatabase {

	/**
	 * When true, packages with FLAG_SYSTEM are also recorded by insertInstalledApps and
	 * syncInstalledApps; otherwise only non-system packages are.
	 */
	public static boolean includeSystemApps = false;

	/**
	 * Set by the first getInstance call of either DAO and never replaced afterwards; openDatabase
	 * and initDatabase depend on it being non-null.
	 */
	private static Context context;
	/**
	 * Set by onCreate only after both tables were created in this process; initDatabase reads it
	 * to pick the seeding path and then resets it.
	 */
	private static boolean dbCreated = false;
	
	/**
	 * Single connection shared by both DAOs; null until the first isDatabaseReady call and again
	 * after closeDatabase.
	 */
	private static SQLiteDatabase database;

	/**
	 * Holder for static state and nested DAOs only; never instantiated.
	 */
	private DownloadDatabase() {
	}
	
	
	/**
	 * Not synchronized; the next DAO call reopens the connection through isDatabaseReady.
	 */
	public static void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}
	
	
	/**
	 * Synchronized on the class and rechecks the condition, so callers that race here open the
	 * file only once.
	 */
	private synchronized static void openDatabase() {
		if (database == null || !database.isOpen()) {
			DatabaseHelper helper = new DatabaseHelper(context);

			// getWritableDatabase runs onCreate or onUpgrade as needed; if that throws, the file
			// is deleted and a fresh helper recreates it. If the second attempt also fails, the
			// exception reaches the caller.
			try {
				// Check if the database file can be opened for write.
				helper.getWritableDatabase();
			} catch (Exception e) {
				// For whatever reason, we cannot write to db. We will have to delete it.
				context.deleteDatabase(context.getPackageName() + ".db");
				helper = new DatabaseHelper(context);
			}
			
			database = helper.getWritableDatabase();
		}
	}
	
	
	/**
	 * Returns true only when the connection is open and writable; a read-only connection counts as
	 * not ready, so callers skip their work.
	 */
	private static boolean isDatabaseReady() {
		if (database == null || !database.isOpen()) {
			openDatabase();
		}
		
		if (database.isReadOnly()) {
			return false;
		} else {
			return database.isOpen();
		}
	}
	
	
	private final static class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Raising this value makes onUpgrade drop both tables and recreate them empty, discarding
		 * every stored row.
		 */
		private static final int DB_VERSION = 4;

		/**
		 * No uniqueness on (appid, threadid), so each insert adds a row even when that pair
		 * already exists.
		 */
		private static final String CREATE_APPDOWNLOG_SQL = 
			"CREATE TABLE IF NOT EXISTS appdownlog (id integer primary key autoincrement," +
					"appid INTEGER,threadid INTEGER, downlength INTEGER ,appsize INTEGER ,downlocation INTEGER ,appversion varchar(100) )";

		private static final String DROP_APPDOWNLOG_SQL = "DROP TABLE IF EXISTS appdownlog";

		/**
		 * versionCode and state are declared as text, and every query binds them as decimal
		 * strings from Integer.toString.
		 */
		private static final String CREATE_APK_INFO_SQL = 
			"CREATE TABLE IF NOT EXISTS apk_info(id integer primary key autoincrement," + 
					"aid INTEGER , packageName varchar(200) , appLable varchar(100), " +
					"fileSize INTEGER , versionName varchar(100), " + 
					"state varchar(100), stars INTEGER ,path varchar(100)," +
					"downloadurl varchar(100),icon_url varchar(100),appsource INTEGER , versionCode varchar(100))";

		private static final String DROP_APK_INFO_SQL = "DROP TABLE IF EXISTS apk_info";

		/**
		 * The file name must match the one passed to deleteDatabase in openDatabase, or a broken
		 * file would not be removed.
		 */
		private DatabaseHelper(Context context) {
			super(context, context.getPackageName() + ".db", null, DB_VERSION);
		}


		@Override
		public final void onCreate(SQLiteDatabase db) {
			// Failures are logged and swallowed, leaving dbCreated false, so initDatabase then
			// takes the path chosen by the stored flag alone.
			try {
				db.execSQL(CREATE_APPDOWNLOG_SQL);
				db.execSQL(CREATE_APK_INFO_SQL);
				dbCreated = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			
			// Version numbers are ignored: any upgrade drops both tables and recreates them, and
			// onCreate then sets dbCreated, which sends initDatabase down the seeding path.
			db.execSQL(DROP_APK_INFO_SQL);
			db.execSQL(DROP_APPDOWNLOG_SQL);
			
			onCreate(db);
		}
	}
	
	/**
	 * 下载日志数据库控制类
	 */
	static final class DownLogDao {
		/**
		 * 下载线程持久化语句 
		 */
		private static final String INSERT_THREAD_SQL = 
			"insert into appdownlog(appid,threadid,downlength,appversion,appsize,downlocation) values(?,?,?,?,?,?)";
		/**
		 * 更新下载线程文件长度持久化语句 
		 */
		private static final String UPDATE_THREAD_SQL = "update appdownlog set downlength=?,appversion=?, downlocation=? where appid=? and threadid=?";
		/**
		 * 查找所有下载线程文件长度持久化语句 
		 */
		private static final String SELECT_THREADS_SQL = 
			"select threadid,downlength,appsize,appversion,downlocation from appdownlog where appid=?";
		/**
		 * 查找单个下载文件长度持久化语句 
		 */
		private static final String SELECT_DOWN_LENGTH_SQL = "select downlength from appdownlog where appid=?";
		
		/**
		 * Totals over all thread rows of one app id; appSize, appVersion and downLocation come
		 * from the last row read.
		 */
		public static final class DownLogStats {

			public int threadCount;
			public int totalDownLength;
			/**
			 * Thread id mapped to that thread's downlength.
			 */
			public HashMap<Integer, Integer> threadLengths = new HashMap<Integer, Integer>();
			
			public int appSize;
			public int appVersion;
			public String downLocation;
		}

		private static DownLogDao instance;

		/**
		 * Opens the connection early; the readiness result is ignored here and checked again in
		 * each method.
		 */
		private DownLogDao() {
			isDatabaseReady();
		}

		/**
		 * 获得下载数据库单例
		 */
		public final synchronized static DownLogDao getInstance(Context mContext) {
			// Only the first context passed to either DAO is kept; later arguments are ignored.
			if (context == null) {
				context = mContext;
			}

			if (instance == null) {
				instance = new DownLogDao();
			}

			return instance;
		}

		/**
		 * 查询appid的文件总长度
		 */
		public final int sumDownLength(int appid) {
			// Adds downlength over every row of the app id, e.g. threads holding 300 and 200 give
			// 500; returns 0 when there are no rows or the database is not ready. The sum is an
			// int, so totals beyond Integer.MAX_VALUE wrap.
			if(isDatabaseReady()){
				Cursor cursor = database.rawQuery(SELECT_DOWN_LENGTH_SQL, new String[] { Integer.toString(appid) });
				int downLength = 0;
				while (cursor.moveToNext()) {
					downLength += cursor.getInt(0);
				}
				cursor.close();
				return downLength;
			}
			return 0;
		}

		/**
		 * 获取appid与信息的Map
		 */
		public final Map<Integer, String> getAppVersions() {
			if(isDatabaseReady()){
				// One entry per app id; when an app id has several thread rows, the last row read
				// wins. Returns null when not ready but an empty map when the table is empty.
				Cursor cursor = database.rawQuery("select appid,appversion from appdownlog", new String[0]);
				Map<Integer, String> hashSet = new HashMap<Integer, String>();
				while (cursor.moveToNext()) {
					hashSet.put(cursor.getInt(0), cursor.getString(1));
				}
				cursor.close();
				return hashSet;
			}
			return null;
		}

		/**
		 * 保存下载进程
		 */
		public final void insertThreads(int appid, Map<Integer, Integer> map, int fileSize,
				String version, String filePath) {
			// Inserts one row per map entry (key thread id, value length), all sharing fileSize,
			// version and filePath, in one transaction so either all rows are written or none.
			// Calling it twice for the same app duplicates rows, which sumDownLength then counts
			// twice.
			if(isDatabaseReady()){
				database.beginTransaction();
				try {
					for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
						database.execSQL(INSERT_THREAD_SQL, new Object[] { appid, entry.getKey(), entry.getValue(), version,
								fileSize, filePath });
					}
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			}
		}

		/**
		 * 更新下载记录
		 */
		public final void updateThreads(int appid, Map<Integer, Integer> map, String version,
				String downLocation) {
			// Changes only rows that already exist, so insertThreads must come first; entries with
			// no matching (appid, threadid) row change nothing, and appsize is never updated here.
			if(isDatabaseReady()){
				database.beginTransaction();
				try {
					for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
						database.execSQL(UPDATE_THREAD_SQL, new Object[] { entry.getValue(), version, downLocation, appid,
								entry.getKey() });
					}
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			}
		}

		/**
		 * 查询文件的下载进度
		 */
		public final DownLogStats getThreadInfos(int appid) {
			// Rows (0, 100) and (1, 250) give totalDownLength 350, threadCount 2 and threadLengths
			// {0=100, 1=250}. No rows give an empty stats object; null means the database was not
			// ready.
			if(isDatabaseReady()){
				Cursor cursor = database.rawQuery(SELECT_THREADS_SQL, new String[] { Integer.toString(appid) });
				DownLogStats stats = new DownLogStats();
				while (cursor.moveToNext()) {
					int threadid = cursor.getInt(0);
					int downLength = cursor.getInt(1);
					stats.totalDownLength += downLength;
					stats.threadLengths.put(threadid, downLength);
					
					stats.appSize = cursor.getInt(2);
					stats.appVersion = cursor.getInt(3);
					stats.downLocation = cursor.getString(4);
					
					stats.threadCount++;
				}
				cursor.close();
				return stats;
			}
			return null;
		}
		
		/**
		 * Removes every thread row; apk_info is untouched.
		 */
		public final void clearAll() {
			if (isDatabaseReady()) {
				database.execSQL("delete from appdownlog");
			}
		}

		/**
		 * Afterwards getThreadInfos returns empty stats and sumDownLength returns 0 for this app
		 * id.
		 */
		public final void deleteByAppId(int appid) {
			if(isDatabaseReady()){
				database.execSQL("delete from appdownlog where appid=?", new Object[] { appid });
			}
		}

	}

	/**
	 * 应用信息数据库控制类
	 */
	public static final class ApkInfoDao {
		/**
		 * 插入App基本信息持久化语句 
		 */
		private static final String INSERT_APK_INFO_SQL = 
			"insert into apk_info(packageName,aid,appLable,fileSize,versionCode,state,stars,versionName,path,downloadurl,appsource,icon_url) values (?,?,?,?,?,?,?,?,?,?,?,?)";
		/**
		 * 更新App基本信息持久化语句 
		 */
		private static final String UPDATE_APK_INFO_SQL = 
			"update apk_info set appLable = ?,fileSize = ?,state =?,aid = ? ,path = ? ,downloadurl = ? ,appsource = ? ,icon_url = ? ," +
					"stars = ? where versionCode = ? and packageName = ? and versionName = ?";
		/**
		 * 查找App基本信息持久化语句 
		 */
		private static final String SELECT_APK_INFO_SQL = 
			"select aid,appLable,fileSize,state,stars,path,downloadurl,appsource,icon_url from apk_info where packageName = ? and versionName = ? and versionCode = ?";
		/**
		 * 查找App AID持久化语句 
		 */
		private static final String SELECT_AID_SQL = "select aid from apk_info where packageName = ? and versionName = ? and versionCode = ?";
		/**
		 * 查找所有App信息的持久化语句 
		 */
		private static final String SELECT_ALL_SQL = 
			"select packageName,appLable,fileSize,versionCode ,versionName,aid,state,stars,path,downloadurl,appsource,icon_url from apk_info";
		/**
		 * 删除App信息持久化语句 
		 */
		private static final String DELETE_APK_INFO_SQL = "delete from apk_info where packageName = ? and versionName = ? and versionCode = ?";
		/**
		 * 按包名和状态删除App信息持久化语句 
		 */
		private static final String DELETE_PACKAGE_STATE_SQL = "delete from apk_info where packageName = ? and state = ? ";
		
		/**
		 * Removes every row whose stored state compares at most the bound value.
		 */
		private static final String DELETE_BY_STATE_SQL = "delete from apk_info where state <= ? ";

		private static ApkInfoDao instance;

		private ApkInfoDao() {
			isDatabaseReady();
		}

		/**
		 * 获得应用数据库单例
		 */
		public final synchronized static ApkInfoDao getInstance(Context mContext) {
			// Shares the context rule of DownLogDao.getInstance: the first caller's context is
			// kept.
			if (context == null) {
				context = mContext;
			}

			if (instance == null) {
				instance = new ApkInfoDao();
			}

			return instance;
		}

		/**
		 * 插入已安装软件信息到数据库
		 * 
		 * @param context
		 */
		private void insertInstalledApps(Context context, InstalledManager installedManager) {

			// Seeds apk_info from the device, skipping this app itself and, unless
			// includeSystemApps is set, system packages. Writes through database directly, so the
			// caller must have checked readiness and holds the transaction.
			PackageManager pMgr = context.getPackageManager();
			List<PackageInfo> infos = pMgr.getInstalledPackages(0);

			String mCurrentPackageName = context.getPackageName();
			for (PackageInfo info : infos) {

				boolean isValid = DownloadDatabase.includeSystemApps
						|| (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
				
				if (isValid && !mCurrentPackageName.equals(info.packageName)) {

					DownloadInfo tempApk = new DownloadInfo();
					// File.length yields 0 for a missing or unreadable file, so such packages are
					// skipped; the length is narrowed to int.
					tempApk.mFileSize = (int) new File(info.applicationInfo.sourceDir).length();
					if (tempApk.mFileSize <= 0) {
						continue;
					}

					// App id -1 marks a device-seeded row; initDatabase sends rows with -1 to the
					// installed list.
					tempApk.mAppID = -1;
					tempApk.mAppName = info.applicationInfo.loadLabel(pMgr).toString();
					tempApk.mVersionName = info.versionName;
					tempApk.mVersionCode = info.versionCode;
					tempApk.mPackageName = info.packageName;
					tempApk.setState(DownloadInfo.STATUS_INSTALLED);
					
					installedManager.addInstalled(tempApk, false);
					insertInfo(tempApk);
				}

			}
		}

		/**
		 * 同步已安装软件信息到数据库
		 * 
		 * @param context
		 */
		private void syncInstalledApps(Context context, InstalledManager installedManager) {

			// Reconciles in two passes: adds installed packages that InstalledManager.installedMap
			// lacks, then removes tracked packages that are no longer installed. Like
			// insertInstalledApps, it relies on the caller's readiness check and transaction.
			PackageManager pMgr = context.getPackageManager();
			String mCurrentPackageName = context.getPackageName();

			List<PackageInfo> infos = pMgr.getInstalledPackages(0);
			Map<String, PackageInfo> infoMap = new HashMap<String, PackageInfo>();

			for (PackageInfo info : infos) {

				String packageName = info.packageName;
				boolean isValid = DownloadDatabase.includeSystemApps
						|| (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;

				if (!isValid || mCurrentPackageName.equals(packageName)) {
					continue;
				}

				// The package is recorded before the size check, so a package whose file length
				// reads 0 is still treated as installed and is not removed below.
				infoMap.put(packageName, info);

				// 已安装列表中不含该项，也需插入进去
				if (!InstalledManager.installedMap.containsKey(packageName)) {
					DownloadInfo tempApk = new DownloadInfo();
					tempApk.mFileSize = (int) new File(info.applicationInfo.sourceDir).length();
					if (tempApk.mFileSize <= 0) {
						continue;
					}

					tempApk.mAppID = -1;
					tempApk.mAppName = info.applicationInfo.loadLabel(pMgr).toString();
					tempApk.mVersionName = info.versionName;
					tempApk.mVersionCode = info.versionCode;
					tempApk.mPackageName = info.packageName;
					tempApk.setState(DownloadInfo.STATUS_INSTALLED);
					
					installedManager.addInstalled(tempApk, false);
					insertInfo(tempApk);
				}
			}

			List<DownloadInfo> infoList = InstalledManager.getInstance().getDownloads();
			// Names are collected first and removed in a separate loop, so removeByPackage is
			// never called while infoList is being iterated.
			List<String> reduceList = new ArrayList<String>();
			for (DownloadInfo uInfo : infoList) {
				String name = uInfo.mPackageName;

				if (!infoMap.containsKey(name)) {
					reduceList.add(name);
				}
			}

			for (String key : reduceList) {
				installedManager.removeByPackage(key);
				// Only the package's rows with state 6 are deleted from apk_info; rows in other
				// states remain.
				deletePackageState(key);
			}

		}

		/**
		 * 删除某个应用指定状态的持久化记录
		 * 
		 * @param name
		 */
		private void deletePackageState(String name) {
			// The state is bound as the string "6", matching how insertInfo stores states.
			database.execSQL(DELETE_PACKAGE_STATE_SQL, new String[] { name, Integer.toString(6) });
		}

		/**
		 * 保存应用到数据库
		 * 
		 * @param info
		 */
		private void insertInfo(DownloadInfo info) {
			// A null or empty version name is stored as "1.0"; queryInfo, updateRecord, queryAid
			// and deleteRecord apply the same default so lookups match. The array order must
			// follow the column list of INSERT_APK_INFO_SQL, and no existence check is made here.
			String versionName = (TextUtils.isEmpty(info.mVersionName)) ? "1.0" : info.mVersionName;

			database.execSQL(INSERT_APK_INFO_SQL,
							new String[] {
									info.mPackageName,
									Integer.toString(info.mAppID),
									info.mAppName,
									Integer.toString(info.mFileSize),
									Integer.toString(info.mVersionCode),
									Integer.toString(info.getState()),
									Integer.toString(info.mCommentStars),
									versionName, info.mFilePath,
									info.mDownloadUrl,
									Integer.toString(info.mAppSource),
									info.getImageUrl() });

		}

		/**
		 * 从数据库查询应用全部信息
		 * 
		 * @param packageName
		 * @param versionName
		 * @param versionCode
		 */
		private DownloadInfo queryInfo(String packageName, String versionName, int versionCode) {

			// Returns null when no row matches; if several rows share the key, the fields come
			// from the last one read, while the key fields are taken from the arguments with the
			// defaulted version name.
			Cursor cursors = null;

			DownloadInfo result = null;

			try {
				
				String vName = (TextUtils.isEmpty(versionName)) ? "1.0" : versionName;

				cursors = database.rawQuery(SELECT_APK_INFO_SQL, new String[] { packageName, vName,
						Integer.toString(versionCode) });

				while (cursors != null && cursors.moveToNext()) {

					if (result == null) {
						result = new DownloadInfo();
						result.mPackageName = packageName;
						result.mVersionName = vName;
						result.mVersionCode = versionCode;
					}

					result.mAppID = cursors.getInt(0);
					result.mAppName = cursors.getString(1);
					result.mFileSize = cursors.getInt(2);
					result.setState(cursors.getInt(3));
					// Stars are narrowed to a byte, keeping only the low 8 bits of the stored
					// value.
					result.mCommentStars = (byte) cursors.getInt(4);
					result.mFilePath = cursors.getString(5);
					result.mDownloadUrl = cursors.getString(6);
					result.mAppSource = cursors.getInt(7);
					result.setImageUrl(cursors.getString(8));
				}

			} finally {
				if (cursors != null) {
					cursors.close();
				}
			}

			return result;
		}

		/**
		 * 更新数据记录
		 * 
		 * @param info
		 */
		private void updateRecord(DownloadInfo info) {
			
			// The first nine values fill the SET clause and the last three the WHERE clause, in
			// placeholder order; when no row has that key, nothing changes.
			String versionName = (TextUtils.isEmpty(info.mVersionName)) ? "1.0" : info.mVersionName;

			database.execSQL(
					UPDATE_APK_INFO_SQL,
					new String[] {
							info.mAppName,
							Integer.toString(info.mFileSize),
							Integer.toString(info.getState()),
							Integer.toString(info.mAppID),
							info.mFilePath,
							info.mDownloadUrl,
							Integer.toString(info.mAppSource),
							info.getImageUrl(),
							Integer.toString(info.mCommentStars),
							Integer.toString(info.mVersionCode),
							info.mPackageName,
							versionName
					});

		}

		/**
		 * 查询AID
		 * 
		 * @param packageName
		 * @param versionName
		 * @param versionCode
		 */
		private Integer queryAid(String packageName, String versionName, int versionCode) {
			// Trims the package name before matching, unlike queryInfo; returns null when nothing
			// matches, otherwise the aid of the last matching row.
			Cursor cursor = null;
			Integer aid = null;
			try {
				String vName = (TextUtils.isEmpty(versionName)) ? "1.0" : versionName;

				cursor = database.rawQuery(SELECT_AID_SQL, new String[] { packageName.trim(), vName,
						Integer.toString(versionCode) });
				while (cursor != null && cursor.moveToNext()) {
					aid = cursor.getInt(0);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return aid;
		}

		/**
		 * 保存应用数据
		 * 
		 * @param info
		 */
		public final void saveInfo(DownloadInfo info) {
			// The lookup and the write share one transaction, so saving the same package, version
			// name and code twice updates one row instead of adding a second.
			if(isDatabaseReady()){
				database.beginTransaction();
				try {
					DownloadInfo saved = queryInfo(info.mPackageName, info.mVersionName, info.mVersionCode);
					if (saved != null) {
						updateRecord(info);
					} else {
						insertInfo(info);
					}
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			}
		}

		/**
		 * 删除应用
		 * 
		 * @param packageName
		 *            需要删除的应用包名
		 */
		public final void deletePackage(String packageName) {
			// Deletes only the package's rows with state 6, through deletePackageState.
			if(isDatabaseReady()){
				database.beginTransaction();
				try {
					deletePackageState(packageName);
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			}
		}
		
		/**
		 * One DELETE inside a transaction; any state value is accepted.
		 */
		public final void deleteByStateAtMost(int state) {
			if(isDatabaseReady()){
				database.beginTransaction();
				try {
					database.execSQL(
							DELETE_BY_STATE_SQL,
							new String[] {
									Integer.toString(state)
							}
					);
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			}
		}
		

		/**
		 * 删除数据库数据记录
		 */
		public final void deleteRecord(String packageName, String versionName, int versionCode) {
			// A null or blank package name returns before the database is touched.
			if (packageName == null || packageName.trim().length() == 0) {
				return;
			}

			if(isDatabaseReady()){
				database.beginTransaction();
				try {
					String vName = (TextUtils.isEmpty(versionName)) ? "1.0" : versionName;
					database.execSQL(DELETE_APK_INFO_SQL, new String[] { packageName, vName,
							Integer.toString(versionCode) });
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			}
		}
		

		/**
		 * 保存应用列表信息
		 * 
		 * @param list
		 */
		public final void saveInfos(List<DownloadInfo> list) {
			
			// The whole list commits or rolls back together. A package repeated in the list
			// updates the row inserted earlier in the same pass, because queryInfo sees
			// uncommitted rows of its own transaction.
			if(isDatabaseReady()){
				database.beginTransaction();
				try {
	
					for (DownloadInfo info : list) {
						DownloadInfo saved = queryInfo(info.mPackageName, info.mVersionName, info.mVersionCode);
						if (saved != null) {
							updateRecord(info);
						} else {
							insertInfo(info);
						}
					}
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			}
		}

		/**
		 * 加载数据库所有数据
		 */
		public final boolean initDatabase() {

			// Returns false when the database is not ready or any step throws; the managers have
			// already been cleared by then, and the transaction ends without being marked
			// successful, so its writes roll back.
			Cursor cursor = null;
			try {

				if(!isDatabaseReady()){
					return false;
				}
				
				DownloadManager downloadMgr = DownloadManager.getInstance();
				InstalledManager installedMgr = InstalledManager.getInstance();

				downloadMgr.clear();
				installedMgr.clear();
				
				database.beginTransaction();

				String currentPackageName = context.getPackageName();

				SharedPreferences sharedPreferences = context.getSharedPreferences("INSTALL", Context.MODE_PRIVATE);
				// The "init" flag in the "INSTALL" preferences records that seeding has run at
				// least once.
				boolean res = sharedPreferences.getBoolean("init", false);
				
				// Loads stored rows only when tables were not created in this process and the flag
				// is set. A first install runs onCreate, which sets dbCreated, so the seeding
				// branch runs instead.
				if ( !DownloadDatabase.dbCreated && res) {
					cursor = database.rawQuery(SELECT_ALL_SQL, new String[0]);

					while (cursor != null && cursor.moveToNext()) {
						
						DownloadInfo info = new DownloadInfo();

						info.mPackageName = cursor.getString(0);
						info.mAppName = cursor.getString(1);
						info.mFileSize = cursor.getInt(2);
						info.mVersionCode = cursor.getInt(3);
						info.mVersionName = cursor.getString(4);
						info.mAppID = cursor.getInt(5);
						info.setState(cursor.getInt(6), false);
						info.mCommentStars = (byte) cursor.getInt(7);
						info.mFilePath = cursor.getString(8);
						info.mDownloadUrl = cursor.getString(9);
						info.mAppSource = cursor.getInt(10);
						info.setImageUrl(cursor.getString(11));

						// Extras come from PreferenceUtil under keys built from package and
						// version code; package a.b with code 3 reads a.b.3.downEntry,
						// a.b.3.installEntry, a.b.3.appKey and a.b.3.instCode.
						String id1 = info.mPackageName + "." + info.mVersionCode + ".downEntry";
						info.setEntry(PreferenceUtil.getString(id1, null));

						id1 = info.mPackageName + "." + info.mVersionCode + ".installEntry";
						info.setInstallEntry(PreferenceUtil.getString(id1, null));

						id1 = info.mPackageName + "." + info.mVersionCode + ".appKey";
						info.mAppKey = PreferenceUtil.getInt(id1, 0);

						id1 = info.mPackageName + "." + info.mVersionCode + ".instCode";
						info.mInstCode = PreferenceUtil.getString(id1, null);

						// Device-seeded or installed rows go to the installed list; those with a
						// positive app id pass through DownloadTracker.resolve first, and this
						// app's own package is left out.
						if (info.mAppID == -1 || info.getState() == DownloadInfo.STATUS_INSTALLED) {

							if (info.mAppID > 0) {
								info = DownloadTracker.getInstance().resolve(info);
							}

							if (!info.mPackageName.equals(currentPackageName)) {
								installedMgr.addInstalled(info, false);
							}

						} else {

							// States -1, 0, 2 and 3 become paused, with progress taken as the
							// summed thread lengths from appdownlog; state 4 becomes finished; any
							// other state stays as stored.
							switch (info.getState()) {
							case -1:
							case 0:
							case 2:
							case 3:
								info.setState(DownloadInfo.STATUS_PAUSE);
								info.mDownProgress = DownLogDao.getInstance(context).sumDownLength(info.mAppID);
								break;
							case 4:
								info.setState(DownloadInfo.STATUS_FINISHED, false);
								break;

							default:
								break;
							}

							// 版本不高于当前运行版本的本应用不加入下载列表
							if (!info.mPackageName.equals(MP_Application.packageName)
									|| info.mVersionCode > MP_Application.versionCode) {
								info = DownloadTracker.getInstance().resolve(info);
								downloadMgr.addDownloadSilently(info, false);
							}

						}
					}

					// After loading, drops installed entries whose package is gone and adds
					// packages installed since the last run.
					syncInstalledApps(context, installedMgr);

				} else {
					// Resetting dbCreated sends later calls in this process to the load branch now
					// that the flag is set; commit writes the flag synchronously.
					dbCreated = false;
					insertInstalledApps(context, installedMgr);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("init", true);
					editor.commit();
				}

				// Reached only when every step above succeeded; without it endTransaction rolls
				// back all writes made here.
				database.setTransactionSuccessful();
				return true;

			} catch (Exception e) {

				e.printStackTrace();
				return false;

			} finally {
				if (cursor != null) {
					cursor.close();
				}

				// If endTransaction throws, the return false here overrides an earlier return
				// true.
				try {
					database.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		}

		/**
		 * 获取应用全部信息
		 * 
		 * @param packageName
		 * @param versionName
		 * @param versionCode
		 */
		public final DownloadInfo getInfo(String packageName, String versionName, int versionCode) {
			// Returns null for a blank package name, when the database is not ready, or when no
			// row matches.
			if (packageName == null || packageName.trim().length() == 0) {
				return null;
			}

			DownloadInfo result = null;
			if(isDatabaseReady()){
				database.beginTransaction();
				try {
					result = queryInfo(packageName, versionName, versionCode);
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			}
			
			return result;
		}
		

		/**
		 * 更新数据记录
		 * 
		 * @param info
		 */
		public final void updateInfo(DownloadInfo info) {

			// A null info is ignored; only an existing row is changed, so new records need
			// saveInfo.
			if (info == null) {
				return;
			}

			if(isDatabaseReady()){
				database.beginTransaction();
				try {
					updateRecord(info);
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			}
			
		}

		/**
		 * 查询AID
		 * 
		 * @param packageName
		 * @param versionName
		 * @param versionCode
		 */
		public final Integer getAid(String packageName, String versionName, int versionCode) {

			// Returns null for a blank name, an unready database or no matching row.
			if (packageName == null || packageName.trim().length() == 0) {
				return null;
			}

			Integer aid = null;
			if(isDatabaseReady()){
				database.beginTransaction();
				try {
					aid = queryAid(packageName, versionName, versionCode);
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
			}
			
			return aid;
		}

	}

	/**
	 * Column names of apk_info as spelled in CREATE_APK_INFO_SQL; the SQL strings above spell them
	 * out rather than using these constants.
	 */
	private final static class ApkInfoColumns {
		public static final String TABLE_NAME = "apk_info";
		public static final String AID = "aid";

		public static final String PACKAGE_NAME = "packageName";
		public static final String VERSION_NAME = "versionName";
		public static final String VERSION_CODE = "versionCode";

		public static final String FILE_SIZE = "fileSize";
		public static final String APP_LABEL = "appLable";

		public static final String STATE = "state";
		public static final String STARS = "stars";
		public static final String PATH = "path";
		public static final String DOWNLOAD_URL = "downloadurl";
		public static final String APP_SOURCE = "appsource";
		public static final String ICON_URL = "icon_url";
	}

	/**
	 * Column names of appdownlog as spelled in CREATE_APPDOWNLOG_SQL.
	 */
	private final static class AppDownLogColumns {
		
		public static final String TABLE_NAME = "appdownlog";
		
		public static final String APP_ID = "appid";
		public static final String THREAD_ID = "threadid";
		
		public static final String DOWN_LENGTH = "downlength";
		public static final String APP_VERSION = "appversion";
		public static final String APP_SIZE = "appsize";
		public static final String DOWN_LOCATION = "downlocation";
	}
}
