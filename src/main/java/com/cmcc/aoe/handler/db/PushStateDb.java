package com.cmcc.aoe.handler.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.cmcc.aoe.common.AppInfo;
import com.cmcc.aoe.common.AppInfo2;
import com.cmcc.aoe.handler.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The apps that use the push service: app id, package, token, image id and push state. An app's
 * index is its row id.
 */
public final class PushStateDb extends SQLiteOpenHelper {
	private static final String TABLE = "aoe_apps";
	private final Context context;

	public PushStateDb(Context context) {
		super(context, "aoe_push.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, appid TEXT UNIQUE, package TEXT,"
				+ " provider TEXT, version TEXT, token TEXT, image_id TEXT, push_state INTEGER DEFAULT " + AppInfo2.STATE_ON
				+ ", sync_state INTEGER DEFAULT " + AppInfo2.STATE_OFF + ", status INTEGER DEFAULT " + AppInfo2.STATE_ON + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private Cursor query(String appId) {
		if (appId == null) {
			return getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
		}
		return getReadableDatabase().query(TABLE, null, "appid = ?", new String[] {appId}, null, null, null);
	}

	private static String text(Cursor c, String column) {
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	private static int number(Cursor c, String column) {
		return c.getInt(c.getColumnIndexOrThrow(column));
	}

	private static AppInfo2 toAppInfo2(Cursor c) {
		AppInfo2 info = new AppInfo2();
		info.appId = text(c, "appid");
		info.packageName = text(c, "package");
		info.pushState = number(c, "push_state");
		info.syncState = number(c, "sync_state");
		info.status = number(c, "status");
		return info;
	}

	public final synchronized List getAppInfos() {
		List<AppInfo> list = new ArrayList<AppInfo>();
		Cursor c = query(null);
		while (c.moveToNext()) {
			AppInfo info = new AppInfo();
			info.appId = text(c, "appid");
			info.imageId = text(c, "image_id");
			info.token = text(c, "token");
			list.add(info);
		}
		c.close();
		return list;
	}

	public final synchronized ArrayList getPushStates() {
		ArrayList<AppInfo2> list = new ArrayList<AppInfo2>();
		Cursor c = query(null);
		while (c.moveToNext()) {
			list.add(toAppInfo2(c));
		}
		c.close();
		return list;
	}

	/**
	 * @return the app's row, or null when it is not here
	 */
	public final synchronized AppInfo2 getAppInfo(String appId) {
		Cursor c = query(appId);
		AppInfo2 info = c.moveToFirst() ? toAppInfo2(c) : null;
		c.close();
		return info;
	}

	public final AppInfo2 getPushState(String appId) {
		return getAppInfo(appId);
	}

	/**
	 * The registration answer for an app that is here: appid and token.
	 */
	public final synchronized Bundle getAppBundle(String appId) {
		Bundle bundle = new Bundle();
		bundle.putString("appid", appId);
		Cursor c = query(appId);
		if (c.moveToFirst()) {
			String token = text(c, "token");
			bundle.putString("token", token == null ? "" : token.trim());
		}
		c.close();
		return bundle;
	}

	public final synchronized String getPackageName(String appId) {
		Cursor c = query(appId);
		String name = c.moveToFirst() ? text(c, "package") : null;
		c.close();
		return name;
	}

	/**
	 * The app as JSON (appId, packageName, token), or null when it is not here.
	 */
	public final synchronized String getTagsJson(String appId) {
		Cursor c = query(appId);
		String json = null;
		if (c.moveToFirst()) {
			try {
				json = new JSONObject().put("appId", appId).put("packageName", text(c, "package"))
						.put("token", text(c, "token")).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		c.close();
		return json;
	}

	/**
	 * Whether the app waits for its token.
	 */
	public final synchronized boolean isPending(String appId) {
		Cursor c = query(appId);
		boolean pending = !c.moveToFirst() || text(c, "token") == null || text(c, "token").trim().length() == 0;
		c.close();
		return pending;
	}

	/**
	 * @return the app's row id, -1 when it is not here
	 */
	public final synchronized int indexOf(String appId) {
		Cursor c = query(appId);
		int index = c.moveToFirst() ? number(c, "_id") : -1;
		c.close();
		return index;
	}

	/**
	 * Adds an installed app that has not registered yet; without a package name it takes the one
	 * that the app gave at AoiSDK.init.
	 */
	public final synchronized void insert(String appId, String imageId, String packageName, String token) {
		if (packageName == null) {
			packageName = (String) NetworkUtils.getPackageMap(context).get(appId);
		}
		ContentValues values = new ContentValues();
		values.put("appid", appId);
		values.put("image_id", imageId);
		values.put("package", packageName);
		values.put("token", token);
		values.put("status", AppInfo2.STATE_INSTALLED);
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Adds an app that registers; an app that is here keeps its row (index, token, image id and
	 * push states) and takes the registration's package, provider, version and status.
	 */
	public final synchronized void addApp(String appId, String packageName, String provider, String version) {
		ContentValues values = new ContentValues();
		values.put("appid", appId);
		values.put("package", packageName);
		values.put("provider", provider);
		values.put("version", version);
		values.put("status", AppInfo2.STATE_ON);
		if (getWritableDatabase().update(TABLE, values, "appid = ?", new String[] {appId}) == 0) {
			getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	public final synchronized void delete(int index) {
		getWritableDatabase().delete(TABLE, "_id = ?", new String[] {String.valueOf(index)});
	}

	public final synchronized void deleteAll() {
		getWritableDatabase().delete(TABLE, null, null);
	}

	public final synchronized void updateImageId(String appId, String imageId) {
		ContentValues values = new ContentValues();
		values.put("image_id", imageId);
		getWritableDatabase().update(TABLE, values, "appid = ?", new String[] {appId});
	}

	public final synchronized void setToken(String appId, String token) {
		ContentValues values = new ContentValues();
		values.put("token", token);
		values.put("status", AppInfo2.STATE_ON);
		getWritableDatabase().update(TABLE, values, "appid = ?", new String[] {appId});
	}

	/**
	 * Stores the tokens of AppInfo items and the states of AppInfo2 items.
	 */
	public final synchronized void updateAll(List list) {
		for (Object item : list) {
			if (item instanceof AppInfo) {
				setToken(((AppInfo) item).appId, ((AppInfo) item).token);
			} else if (item instanceof AppInfo2) {
				AppInfo2 info = (AppInfo2) item;
				ContentValues values = new ContentValues();
				values.put("push_state", info.pushState);
				values.put("sync_state", info.syncState);
				getWritableDatabase().update(TABLE, values, "appid = ?", new String[] {info.appId});
			}
		}
	}

	/**
	 * Adds the installed apps and deletes the removed ones.
	 */
	public final synchronized void syncAppInfos(List list) {
		for (Object item : list) {
			AppInfo info = (AppInfo) item;
			if (info.removed) {
				getWritableDatabase().delete(TABLE, "appid = ?", new String[] {info.appId});
			} else {
				insert(info.appId, info.imageId, null, null);
			}
		}
	}

	/**
	 * Stores app id to state ("1" or 1 on, else off) as not yet confirmed by the server.
	 */
	public final synchronized void savePushStates(HashMap states) {
		for (Iterator it = states.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			ContentValues values = new ContentValues();
			values.put("push_state", AppInfo2.toState(String.valueOf(entry.getValue())));
			values.put("sync_state", AppInfo2.STATE_OFF);
			getWritableDatabase().update(TABLE, values, "appid = ?", new String[] {entry.getKey().toString()});
		}
	}
}
