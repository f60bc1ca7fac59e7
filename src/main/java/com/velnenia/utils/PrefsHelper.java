/*
 * Persists per-user flags and counters in SharedPreferences files whose names embed the stored
 * account, so each signed-in user keeps separate badge counts, first-show flags and lock state.
 * Every accessor goes through the typed get/put helpers, which open the named file in private mode
 * and hold one class-wide lock around each read or each edit-and-commit. The account is read again
 * from the "user" file on every call, so switching accounts takes effect on the next call without
 * a reset. Values under the "userPwd" key are Base64-encoded on write and decoded on read.
 */
package com.velnenia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.velnenia.base.ApplicationEx;
import com.example.businesshall.R;

public final class PrefsHelper {

    /**
     * Single monitor for the whole class, so the get and put helpers never run their preference
     * access at the same time.
     */
    private static final Object lock = new Object();

    /**
     * Stored as an int, 1 for true and 0 for false, in the current account's "red_point" file;
     * hasUpdate treats any non-zero value as true.
     */
    public static void setHasUpdate(Context ctx, boolean hasUpdate) {
        putInt(ctx, "red_point" + getAccount(ctx), "hasUpdate", hasUpdate ? 1 : 0);
    }

    public static boolean hasUpdate(Context ctx) {
        return getInt(ctx, "red_point" + getAccount(ctx), "hasUpdate", 0) != 0;
    }

    public static int getRedPointNumber(Context ctx) {
        return getInt(ctx, "red_point" + getAccount(ctx), "number", 0);
    }

    /**
     * Reads the number (0 if unset), stores it minus one and returns the new value; there is no
     * lower bound, so from 0 it stores and returns -1.
     */
    public static int decrementRedPointNumber(Context ctx) {
        int number = getInt(ctx, "red_point" + getAccount(ctx), "number", 0);
        putInt(ctx, "red_point" + getAccount(ctx), "number", --number);
        return number;
    }

    public static void resetRedPointNumber(Context ctx) {
        putInt(ctx, "red_point" + getAccount(ctx), "number", 0);
    }

    /**
     * Lock data lives in a "user" file named with HashUtils.hash of the account rather than the
     * plain account; returns 0 when no time was saved.
     */
    public static long getLockTime(Context ctx) {
        return getLong(ctx, "user" + HashUtils.hash(getAccount(ctx)), "lock_time");
    }

    public static void setLockTime(Context ctx, long time) {
        putLong(ctx, "user" + HashUtils.hash(getAccount(ctx)), "lock_time", time);
    }

    /**
     * Unlike the other accessors, this pair takes no Context and uses ApplicationEx.instance,
     * which must be set before either is called.
     */
    public static int getTryGesture() {
        return PrefsHelper.getInt(ApplicationEx.instance, "user" + HashUtils.hash(PrefsHelper.getAccount(ApplicationEx.instance)), "try_gesture", 0);
    }

    public static void setTryGesture(int i) {
        PrefsHelper.putInt(ApplicationEx.instance, "user" + HashUtils.hash(PrefsHelper.getAccount(ApplicationEx.instance)), "try_gesture", i);
    }

    /**
     * Same effect as incrementRedPointCount: reads the per-aid count (0 if unset), stores the
     * count plus one and returns it, so a stored 3 becomes 4 and 4 is returned.
     */
    public static int getAdvChannels(Context ctx, String aid) {
        int num = getInt(ctx, "red_point" + getAccount(ctx) + aid, "number", 0);
        putInt(ctx, "red_point" + getAccount(ctx) + aid, "number", num + 1);
        return num + 1;
    }

    /**
     * The file name appends aid to the account, so each aid keeps its own count apart from the
     * account-wide "number" above.
     */
    public static int incrementRedPointCount(Context ctx, String aid) {
        int num = getInt(ctx, "red_point" + getAccount(ctx) + aid, "number", 0);
        putInt(ctx, "red_point" + getAccount(ctx) + aid, "number", ++num);
        return num;
    }

    public static int getRedPointCount(Context ctx, String aid) {
        return getInt(ctx, "red_point" + getAccount(ctx) + aid, "number", 0);
    }

    /**
     * No lower bound: an unset count is stored and returned as -1.
     */
    public static int decrementRedPointCount(Context ctx, String aid) {
        int num = getInt(ctx, "red_point" + getAccount(ctx) + aid, "number", 0);
        putInt(ctx, "red_point" + getAccount(ctx) + aid, "number", --num);
        return num;
    }

    /**
     * Writes any caller-chosen key into the same file that holds "hasUpdate" and "number", so
     * passing either of those names overwrites them.
     */
    public static void clearRedPoint(Context ctx, String key) {
        putInt(ctx, "red_point" + getAccount(ctx), key, 0);
    }

    /**
     * An unset key reads as 2, not 0, while clearRedPoint stores 0, so cleared keys and never-set
     * keys give different values.
     */
    public static int getRedPointValue(Context ctx, String key) {
        return getInt(ctx, "red_point" + getAccount(ctx), key, 2);
    }

    /**
     * The "red_pointM" file follows the same layout as "red_point": caller-chosen keys default to
     * 2 and the "number" counter defaults to 0.
     */
    public static void setRedPointMValue(Context ctx, String key, int value) {
        putInt(ctx, "red_pointM" + getAccount(ctx), key, value);
    }

    public static int getRedPointMValue(Context ctx, String key) {
        return getInt(ctx, "red_pointM" + getAccount(ctx), key, 2);
    }

    public static int incrementRedPointMNumber(Context ctx) {
        int number = getInt(ctx, "red_pointM" + getAccount(ctx), "number", 0);
        putInt(ctx, "red_pointM" + getAccount(ctx), "number", ++number);
        return number;
    }

    public static int decrementRedPointMNumber(Context ctx) {
        int number = getInt(ctx, "red_pointM" + getAccount(ctx), "number", 0);
        putInt(ctx, "red_pointM" + getAccount(ctx), "number", --number);
        return number;
    }

    public static int getRedPointMNumber(Context ctx) {
        return getInt(ctx, "red_pointM" + getAccount(ctx), "number", 0);
    }

    public static void resetRedPointMNumber(Context ctx) {
        putInt(ctx, "red_pointM" + getAccount(ctx), "number", 0);
    }

    public static void setFirstShow(Context ctx, String key) {
        putBoolean(ctx, "first_show" + getAccount(ctx), key, true);
    }

    public static boolean isFirstShow(Context ctx, String key) {
        return getBoolean(ctx, "first_show" + getAccount(ctx), key, false);
    }

    public static int incrementRedPointMWeakNumber(Context ctx) {
        int number = getInt(ctx, "red_pointM_Weak" + getAccount(ctx), "number", 0);
        putInt(ctx, "red_pointM_Weak" + getAccount(ctx), "number", ++number);
        return number;
    }

    public static int getRedPointMWeakNumber(Context ctx) {
        return getInt(ctx, "red_pointM_Weak" + getAccount(ctx), "number", 0);
    }

    public static void resetRedPointMWeakNumber(Context ctx) {
        putInt(ctx, "red_pointM_Weak" + getAccount(ctx), "number", 0);
    }

    /**
     * Works on the "red_pointMe_Weak" file, a different file from the "red_pointM_Weak" one used
     * by the three methods above, so it does not lower their count.
     */
    public static int decrementRedPointMeWeakNumber(Context ctx) {
        int number = getInt(ctx, "red_pointMe_Weak" + getAccount(ctx), "number", 0);
        putInt(ctx, "red_pointMe_Weak" + getAccount(ctx), "number", --number);
        return number;
    }

    public static int getRedPointWeakNumber(Context ctx) {
        return getInt(ctx, "red_point_weak" + getAccount(ctx), "number", 0);
    }

    public static void resetRedPointWeakNumber(Context ctx) {
        putInt(ctx, "red_point_weak" + getAccount(ctx), "number", 0);
    }

    /**
     * Every per-user file name is built from this value; it falls back to the empty string when no
     * account is stored.
     */
    public static String getAccount(Context ctx) {
        return getString2(ctx, "user", "account", "");
    }

    public static int getInt(Context ctx, String filename, String key, int defValue) {
        int i = 0;
        SharedPreferences prefs = ctx.getSharedPreferences(filename, Context.MODE_PRIVATE);
        synchronized (lock) {
            i = prefs.getInt(key, defValue);
        }
        return i;
    }

    public static long getLong(Context ctx, String filename, String key) {
        long value = 0;
        SharedPreferences prefs = ctx.getSharedPreferences(filename, Context.MODE_PRIVATE);
        synchronized (lock) {
            value = prefs.getLong(key, 0);
        }
        return value;
    }

    /**
     * Same pattern as the other getters, with decoding added for the password key; the key match
     * ignores case, so "USERPWD" is decoded too.
     */
    public static String getString2(Context ctx, String filename, String key, String defValue) {
        String value = null;
        SharedPreferences prefs = ctx.getSharedPreferences(filename, Context.MODE_PRIVATE);
        synchronized (lock) {
            value = prefs.getString(key, defValue);
            // the password is stored Base64-encoded
            if (key != null && "userPwd".equalsIgnoreCase(key) && !"".equals(value)) {
                try {
                    // If the stored text is not valid Base64, the exception is printed and the raw
                    // stored value is returned unchanged.
                    value = new String(Base64.decode(value.getBytes(), Base64.DEFAULT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    public static boolean getBoolean(Context ctx, String filename, String key,
                                     boolean defValue) {
        boolean isTrue = false;
        SharedPreferences prefs = ctx.getSharedPreferences(filename, Context.MODE_PRIVATE);
        synchronized (lock) {
            isTrue = prefs.getBoolean(key, defValue);
        }
        return isTrue;
    }

    /**
     * Each put opens a new editor and commits one key; commit writes synchronously on the calling
     * thread, unlike apply.
     */
    public static void putInt(Context ctx, String filename, String key,
                              int value) {
        SharedPreferences prefs = ctx.getSharedPreferences(filename, Context.MODE_PRIVATE);
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public static void putLong(Context ctx, String filename, String key,
                               long value) {
        SharedPreferences prefs = ctx.getSharedPreferences(filename, Context.MODE_PRIVATE);
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public static void putString(Context ctx, String filename, String key,
                                 String value) {
        SharedPreferences prefs = ctx.getSharedPreferences(filename, Context.MODE_PRIVATE);
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            // the password is stored Base64-encoded
            if (key != null && "userPwd".equalsIgnoreCase(key) && value != null && !"".equals(value)) {
                try {
                    // Base64.DEFAULT ends the encoded text with a line break; the decode in
                    // getString2 ignores it, so a round trip returns the original string.
                    value = Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            editor.putString(key, value);
            editor.commit();
        }
        // a non-empty account is also remembered as the last account
        if ("user".equals(filename) && "account".equals(key)
                && !TextUtils.isEmpty(value)) {
            // Runs after the synchronized block ends; the nested call uses key "lastAccount", so
            // the condition is false there and recursion stops after one level.
            putString(ctx, filename, "lastAccount", value);
        }
    }

    public static void putBoolean(Context ctx, String filename, String key,
                                  boolean value) {
        SharedPreferences prefs = ctx.getSharedPreferences(filename, Context.MODE_PRIVATE);
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }


    public static void setHasReset(Context ctx, boolean hasReset) {
        putBoolean(ctx, "user" + HashUtils.hash(getAccount(ctx)), "has_reset", hasReset);
    }

    public static boolean hasReset(Context ctx) {
        return getBoolean(ctx, "user" + HashUtils.hash(getAccount(ctx)),
                "has_reset", false);
    }

    /**
     * Reads the "privatekey010" meta-data entry of the named package's manifest; returns null when
     * the package is not found or the entry is absent.
     */
    public static String getPrivateKey(Context context){
        String key = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.example.businesshall", PackageManager.GET_META_DATA);
            key = appInfo.metaData.getString("privatekey010");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return key;
    }

    public static String getPublicKey(Context context){
        String key = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.example.businesshall", PackageManager.GET_META_DATA);
            key = appInfo.metaData.getString("publickey010");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return key;
    }

    public static String getChannelId(Context context) {
        String channelId = "";
        channelId = context.getResources().getString(R.string.channelId);

        return channelId;
    }

    /**
     * Lookup failures are printed and swallowed, and the null check replaces null with "", so this
     * method never returns null.
     */
    public static String getAdvChannels(Context ctx) {
        String backUrl = "";
        try {
            backUrl = ctx.getResources().getString(R.string.adv_channels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (backUrl == null) {
            backUrl = "";
        }
        return backUrl;
    }

    /**
     * Returns the named package's versionName, or "" when the lookup fails or no versionName is
     * set.
     */
    public static String getAppVersion(Context ctx) {
        String version = "";
        try {
            version = ctx.getPackageManager().getPackageInfo("com.example.businesshall", 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (version == null) {
            version = "";
        }
        return version;
    }
}
