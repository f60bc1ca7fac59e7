/*
 * Stores and reads an Android app's per-app traffic figures, push and pull-push messages, family
 * numbers and SIM contact rows through an AppDatabase wrapper, with one table for each kind of
 * data. The constructor opens the database and sets a ready flag, and most methods check that flag
 * first; when it is false they return an empty, zero, -1 or null result. reset closes the handle
 * and clears the flag. Traffic comes in through savePushMessage, which keeps one raw-counter
 * snapshot row (recordType 1) per uid and adds the change since that snapshot to a per-day row
 * (recordType 0); the sum and list methods read only the per-day rows. Pull-push messages live in
 * an unread table and an old table, chosen by a boolean.
 */
package com.velnenia.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.velnenia.model.AppFlow;
import com.velnenia.model.Family;
import com.velnenia.model.PullPush;
import com.velnenia.model.PushMessage;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作管理
 */
public final class FlowDatabase implements DataStore {

    /**
     * Wrapper around the open database. Code here calls its own query, insert, update and
     * deleteByTab helpers, and also uses its inner db handle directly for bound queries, execSQL,
     * delete and close.
     */
    private AppDatabase db;
    private Context context;

    /**
     * Set only once an AppDatabase has been built. Every query and write in this class except
     * initSimContacts is skipped while it is false, so a failed open leaves the store returning
     * defaults without any error.
     */
    private boolean ready = false;

    /**
     * Opens the database at once, so each instance is either ready or not ready when construction
     * returns. Later, only reset changes that state.
     */
    public FlowDatabase(Context context) {
        this.context = context;
        openDatabase();
    }

    private void openDatabase() {
        try {
            // Makes up to three attempts and stops as soon as db is non-null. An exception from
            // the AppDatabase constructor leaves db null and still counts as an attempt. For
            // example, two failures and then a success make three passes with ready true, while
            // three failures leave ready false.
            int tryCount = 0;
            while (this.db == null && tryCount < 3) {
                try {
                    this.db = new AppDatabase(context);
                    this.ready = true;
                    // Clears the shared static AppDatabase.created flag after a successful open;
                    // this class does nothing else with the flag.
                    if (AppDatabase.created) {
                        AppDatabase.created = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tryCount++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void reset() {
        try {
            if (this.db != null) {
                AppDatabase database = this.db;
                database.db.close();
                database.helper = null;
            }
            this.ready = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final long getDayMobileFlow(String day) {
        long result = 0;
        if (this.ready) {
            Cursor cs = this.db.db.query("tab_local_flow", new String[] {
                "sum(mobileFlow)"
            }, "recordType=0 and day=? and uid<>0", new String[] {
                day
            }, null, null, null);
            if (cs != null && cs.getCount() > 0 && cs.moveToFirst()) {
                result = cs.getLong(0);
            }
            if (cs != null) {
                cs.close();
            }
        }
        return result;
    }

    @Override
    public final Uri insertSimContact(Context context, String tag, String number) {
        Uri uri = null;
        if (this.ready) {
            // SIM card phone book
            Uri simUri = Uri.parse("content://icc/adn");
            ContentValues values = new ContentValues();
            values.put("tag", tag);
            values.put("number", number);
            uri = context.getContentResolver().insert(simUri, values);
        }
        return uri;
    }

    @Override
    public final int countFlowRecords() {
        int result = 0;
        if (this.ready) {
            CommonUtils.getDateString();
            Cursor cs = this.db.query("tab_local_flow", new String[] {
                "count(1)"
            }, null, null);

            if (cs != null && cs.getCount() > 0) {
                if (cs.moveToFirst()) {
                    result = cs.getInt(0);
                }
            }

            if (cs != null) {
                cs.close();
            }
        }
        return result;
    }

    @Override
    public final void clearFlowRecords() {
        if (this.ready) {
            Cursor cs = this.db.query("tab_local_flow", Columns.flowColumns, "uid<>0 and recordType=0", "day desc");
            if (cs != null && cs.getCount() > 0) {
                for (boolean b = cs.moveToFirst(); b; b = cs.moveToNext()) {
                    int uid = cs.getInt(cs.getColumnIndex("uid"));
                    String appName = cs.getString(cs.getColumnIndex("appName"));
                    long totalFlow = cs.getLong(cs.getColumnIndex("totalFlow"));
                    long totalInFlow = cs.getLong(cs.getColumnIndex("totalInFlow"));
                    long totalOutFlow = cs.getLong(cs.getColumnIndex("totalOutFlow"));

                    long mobileFlow = cs.getLong(cs.getColumnIndex("mobileFlow"));
                    long mobileInFlow = cs.getLong(cs.getColumnIndex("mobileInFlow"));
                    long mobileOutFlow = cs.getLong(cs.getColumnIndex("mobileOutFlow"));
                    long wifiFlow = cs.getLong(cs.getColumnIndex("wifiFlow"));
                    long wifiInFlow = cs.getLong(cs.getColumnIndex("wifiInFlow"));
                    long wifiOutFlow = cs.getLong(cs.getColumnIndex("wifiOutFlow"));

                    long mobileFlowNight = cs.getLong(cs.getColumnIndex("mobileFlow"));
                    long mobileInFlowNight = cs.getLong(cs.getColumnIndex("mobileInFlow"));
                    long wifiInFlowNight = cs.getLong(cs.getColumnIndex("wifiInFlow"));
                    long wifiOutFlowNight = cs.getLong(cs.getColumnIndex("wifiOutFlow"));

                    String date = cs.getString(cs.getColumnIndex("day"));

                    AppFlow af = new AppFlow();
                    af.setUid(uid);
                    af.setAppName(appName);

                    LogUtils.debugWithTag("dump local flow", date + " : " + appName + " , 2g/3g:" + mobileFlow + " , wifi:" + wifiFlow);
                }
            }

            if (cs != null) {
                cs.close();
            }
        }
    }

    @Override
    public final List<AppFlow> loadFlowByDay(String date) {
        List<AppFlow> appFlows = new ArrayList<AppFlow>();
        if (this.ready) {
            // day>date+"00" and day<date+"32" is a string comparison. With a prefix P it picks
            // per-day rows whose day is P followed by 01 through 31. Rows are grouped by uid, so
            // each app yields one cursor row.
            Cursor cs = this.db.db.query("tab_local_flow", Columns.flowSummaryColumns, "recordType=0 and day>? and day<?", new String[] {
                date + "00", date + "32"
            }, "uid", null, "mobileFlow desc");
            if (cs != null && cs.getCount() > 0) {
                boolean b = cs == null ? false : cs.moveToFirst();
                PackageManager pm = this.context.getPackageManager();
                while (b) {
                    // uid, name and package are read by column name, but the mobile figure is read
                    // by position 7 of Columns.flowSummaryColumns. That array must therefore keep
                    // the mobile value at index 7.
                    int uid = cs.getInt(cs.getColumnIndex("uid"));
                    String appName = cs.getString(cs.getColumnIndex("appName"));
                    String clsName = cs.getString(cs.getColumnIndex("packageName"));
                    // == 2G/3G Flow ==
                    long mobileFlow = cs.getLong(7);
                    boolean isSkip = false;
                    // Rows for uid 0, or with a null or empty appName, are dropped.
                    if (uid == 0) {
                        isSkip = true;
                    }
                    if (appName == null || appName.length() == 0) {
                        isSkip = true;
                    }
                    if (!isSkip) {
                        AppFlow af = new AppFlow();
                        af.setUid(uid);
                        af.setAppName(appName);
                        // An app whose package can no longer be found has no icon and is left out
                        // of the list entirely. The cursor is advanced before continue because the
                        // advance at the bottom of the loop is skipped.
                        try {
                            af.setAppIcon(pm.getApplicationIcon(clsName));
                        } catch (PackageManager.NameNotFoundException e) {
                            b = cs.moveToNext();
                            continue;
                        }
                        af.setClassName(clsName);
                        af.setMobileFlow(mobileFlow);
                        appFlows.add(af);
                    }
                    b = cs.moveToNext();
                }
            }
            if (cs != null) {
                cs.close();
            }
        }
        // The hotspot entry is added only when at least one app survived filtering. An empty month
        // therefore returns an empty list even if the preferences hold hotspot traffic.
        List<AppFlow> flows = new ArrayList<AppFlow>();
        if (appFlows.size() > 0) {
            AppFlow hotspotEntry = new AppFlow();
            // The hotspot entry is marked by uid -100 and class name android.hotspot. Its
            // mobileFlow is read through PrefsHelper under the keys HotSpotFlow and
            // lastHotSpotFlow.
            hotspotEntry.setUid(-100);
            hotspotEntry.setAppName("热点消耗");
            hotspotEntry.setAppIcon(context.getResources().getDrawable(R.drawable.icon_hotspot));
            hotspotEntry.setClassName("android.hotspot");
            long hotSpotFlow = PrefsHelper.getLong(context, "HotSpotFlow", "lastHotSpotFlow");
            LogUtils.debugWithTag("pym", "当前流量---" + hotSpotFlow);
            hotspotEntry.setMobileFlow(hotSpotFlow);
            flows.add(hotspotEntry);
        }
        // Insertion sort: each app goes before the first entry with a smaller mobileFlow, or is
        // appended when no entry is smaller. This gives descending order, and ties go after the
        // entries already present. Example: hotspot 50, then apps 80 and 30. [H50] becomes
        // [80,H50], then 30 is appended, giving [80,H50,30]. The inner loop can run because flows
        // already holds the hotspot entry.
        for (int i = 0; i < appFlows.size(); i++) {
            for (int j = 0; j < flows.size(); j++) {
                if (flows.get(j).getMobileFlow() < appFlows.get(i).getMobileFlow()) {
                    flows.add(j, appFlows.get(i));
                    break;
                } else if (j == flows.size() - 1) {
                    flows.add(appFlows.get(i));
                    break;
                }
            }
        }

        return flows;
    }

    @Override
    public final List<AppFlow> loadFlowSummary(String date) {
        List<AppFlow> flows = new ArrayList<AppFlow>();
        LogUtils.debugWithTag("getLocalFlow input date:", date);
        if (this.ready) {
            // Bound exact-day match, ordered so the heaviest mobile users come first.
            Cursor cs = this.db.db.query("tab_local_flow", Columns.flowColumns, "recordType=0 and day=?", new String[] {
                date
            }, null, null, "mobileFlow desc");
            if (cs != null && cs.getCount() > 0) {
                boolean b = cs == null ? false : cs.moveToFirst();
                PackageManager pm = this.context.getPackageManager();
                while (b) {
                    int uid = cs.getInt(cs.getColumnIndex("uid"));
                    String appName = cs.getString(cs.getColumnIndex("appName"));
                    String clsName = cs.getString(cs.getColumnIndex("packageName"));
                    // == ALL FLOW ==
                    long totalFlow = cs.getLong(cs.getColumnIndex("totalFlow"));
                    long totalInFlow = cs.getLong(cs.getColumnIndex("totalInFlow"));
                    long totalOutFlow = cs.getLong(cs.getColumnIndex("totalOutFlow"));
                    // == 2G/3G Flow ==
                    long mobileFlow = cs.getLong(cs.getColumnIndex("mobileFlow"));
                    long mobileInFlow = cs.getLong(cs.getColumnIndex("mobileInFlow"));
                    long mobileOutFlow = cs.getLong(cs.getColumnIndex("mobileOutFlow"));
                    // == WIFI Flow ==
                    long wifiFlow = cs.getLong(cs.getColumnIndex("wifiFlow"));
                    long wifiInFlow = cs.getLong(cs.getColumnIndex("wifiInFlow"));
                    long wifiOutFlow = cs.getLong(cs.getColumnIndex("wifiOutFlow"));
                    // == 2G/3G Flow By Night ==
                    long mobileFlowNight = cs.getLong(cs.getColumnIndex("mobileInFlowNight"));
                    long mobileInFlowNight = cs.getLong(cs.getColumnIndex("mobileOutFlowNight"));
                    long wifiInFlowNight = cs.getLong(cs.getColumnIndex("wifiInFlowNight"));
                    long wifiOutFlowNight = cs.getLong(cs.getColumnIndex("wifiOutFlowNight"));

                    String local_date = cs.getString(cs.getColumnIndex("day"));

                    LogUtils.debugWithTag("getLocalFlow db date:", local_date + " : " + appName + " : " + mobileFlow);

                    boolean isSkip = false;
                    // Rows for uid 0 or with a blank app name are skipped, as in loadFlowByDay.
                    if (uid == 0) {
                        isSkip = true;
                    }
                    if (appName == null || appName.length() == 0) {
                        isSkip = true;
                    }
                    if (!isSkip) {
                        AppFlow af = new AppFlow();
                        af.setUid(uid);
                        af.setAppName(appName);
                        try {
                            // uid -100 is the hotspot id also used by loadFlowByDay and
                            // savePushMessage. Such rows take the bundled hotspot drawable instead
                            // of a package icon lookup, so they are never dropped for a missing
                            // package.
                            if (uid != -100) {
                                LogUtils.debugWithTag("pym", "有热点消耗");
                                af.setAppIcon(pm.getApplicationIcon(clsName));
                            } else {
                                af.setAppIcon(context.getResources().getDrawable(R.drawable.icon_hotspot));
                            }

                        } catch (PackageManager.NameNotFoundException e) {
                            LogUtils.debugWithTag("getLocalFlow find app icon", appName + " : not found...");
                            // The cursor is advanced here because continue skips the advance at
                            // the end of the loop; without it, the same row would be read forever.
                            b = cs.moveToNext();
                            continue;
                        }
                        af.setTotalFlow(totalFlow);
                        af.setTotalInFlow(totalInFlow);
                        af.setTotalOutFlow(totalOutFlow);
                        af.setMobileFlow(mobileFlow);
                        af.setMobileInFlow(mobileInFlow);
                        af.setMobileOutFlow(mobileOutFlow);
                        af.setWifiFlow(wifiFlow);
                        af.setWifiInFlow(wifiInFlow);
                        af.setWifiOutFlow(wifiOutFlow);
                        // Each night setter receives the column of its own name, whatever the
                        // local variable is called: mobileFlowNight holds mobileInFlowNight, and
                        // mobileInFlowNight holds mobileOutFlowNight.
                        af.setMobileInFlowNight(mobileFlowNight);
                        af.setMobileOutFlowNight(mobileInFlowNight);
                        af.setWifiInFlowNight(wifiInFlowNight);
                        af.setWifiOutFlowNight(wifiOutFlowNight);
                        flows.add(af);
                    }
                    b = cs.moveToNext();
                }
            }
            if (cs != null) {
                cs.close();
            }
        }

        return flows;
    }

    @Override
    public final void savePushMessage(boolean snapshotOnly, int uid, String dayHour, String appName, String clsName, int flowType, long recv, long sent) {

        // values becomes the snapshot row for this sample; its total columns hold the raw
        // counters, not differences.
        ContentValues values = new ContentValues();

        // dayHour must hold at least 8 characters, and its last two must be digits; otherwise
        // substring or parseInt throws before anything is written. With a 10-character value
        // ending in "09", hour is 9 and day is the first 8 characters.
        int hour = Integer.parseInt(dayHour.substring(dayHour.length() - 2, dayHour.length()));
        String date = dayHour.substring(0, 8);

        values.put("uid", uid);
        values.put("day", date);

        values.put("appName", appName);
        values.put("packageName", clsName);
        int recordType = 1;
        values.put("recordType", recordType);
        values.put("flowType", flowType);
        // == set all flow ==
        values.put("totalFlow", recv + sent);
        values.put("totalInFlow", recv);
        values.put("totalOutFlow", sent);

        // For the hotspot uid the mobile and wifi columns are filled here, though every write path
        // below also puts these same raw values into them.
        if (uid == -100) {
            values.put("mobileFlow", recv + sent);
            values.put("mobileInFlow", recv);
            values.put("mobileOutFlow", sent);
            values.put("wifiFlow", recv + sent);
            values.put("wifiInFlow", recv);
            values.put("wifiOutFlow", sent);
        }

        if (this.ready) {
            // When snapshotOnly is true, only a fresh snapshot row is inserted and no daily row is touched,
            // so nothing is added to any day's totals for this sample.
            if (snapshotOnly) {
                values.put("mobileFlow", recv + sent);
                values.put("mobileInFlow", recv);
                values.put("mobileOutFlow", sent);
                values.put("wifiFlow", recv + sent);
                values.put("wifiInFlow", recv);
                values.put("wifiOutFlow", sent);
                db.insert("tab_local_flow", values);
            } else {
                Cursor cursor = null;

                long lastTotlaRecv = 0;
                long lastTotlaSent = 0;
                long lastMobileInFlow = 0;
                long lastMobileOutFlow = 0;

                long lastWifiInFlow = 0;
                long lastWifiOutFlow = 0;

                // Looks up the uid's snapshot row and uses the first match. The uid and record
                // type are concatenated into the selection.
                cursor = this.db.query("tab_local_flow", Columns.flowColumns, "uid=" + uid + " and recordType=" + recordType, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    lastTotlaRecv = cursor.getLong(cursor.getColumnIndex("totalFlow"));
                    lastTotlaSent = cursor.getLong(cursor.getColumnIndex("totalInFlow"));

                    long last_flow = cursor.getLong(cursor.getColumnIndex("totalOutFlow"));
                    long lastRecordMobileFlow = cursor.getLong(cursor.getColumnIndex("mobileFlow"));
                    // Each snapshot write puts the raw recv and sent into both the mobile and the
                    // wifi columns. The "last mobile" and "last wifi" counters are therefore both
                    // the previous raw sample, whichever network it came from.
                    lastMobileInFlow = cursor.getLong(cursor.getColumnIndex("mobileInFlow"));
                    lastMobileOutFlow = cursor.getLong(cursor.getColumnIndex("mobileOutFlow"));

                    long lastRecordWifiFlow = cursor.getLong(cursor.getColumnIndex("wifiFlow"));
                    lastWifiInFlow = cursor.getLong(cursor.getColumnIndex("wifiInFlow"));
                    lastWifiOutFlow = cursor.getLong(cursor.getColumnIndex("wifiOutFlow"));

                    long lastMobileInFlowByNight = cursor.getLong(cursor.getColumnIndex("mobileFlow"));
                    long lastMobileOutFlowByNight = cursor.getLong(cursor.getColumnIndex("mobileInFlow"));

                    long lastWifiInFlowByNight = cursor.getLong(cursor.getColumnIndex("wifiInFlow"));
                    long lastWifiOutFlowByNight = cursor.getLong(cursor.getColumnIndex("wifiOutFlow"));

                    String last_date = cursor.getString(cursor.getColumnIndex("day"));

                    int lastFlowType = cursor.getInt(cursor.getColumnIndex("flowType"));

                    // The snapshot cursor is closed here because the same variable is reused for
                    // the per-day lookup below.
                    if (cursor != null) {
                        cursor.close();
                    }

                    long mobileFromLast = 0;
                    long mobileSentFromLast = 0;

                    long wifiFromLast = 0;
                    long wifiSentFromLast = 0;

                    // The snapshot values now carry this sample's raw counters in both the mobile
                    // and wifi columns, ready for the final update.
                    values.put("mobileFlow", recv + sent);
                    values.put("mobileInFlow", recv);
                    values.put("mobileOutFlow", sent);
                    values.put("wifiFlow", recv + sent);
                    values.put("wifiInFlow", recv);
                    values.put("wifiOutFlow", sent);

                    // With flowType 0 or 1, the interval since the last sample is booked to the
                    // network stored in the snapshot. If the type is unchanged, that type gets it;
                    // if the sample is now mobile, wifi gets it; if it is now wifi, mobile gets
                    // it. The other side's differences stay 0. Example: a wifi snapshot with recv
                    // 1000 and a new mobile sample with recv 1300 give wifiFromLast 300.
                    if (flowType == lastFlowType) {
                        if (flowType == 0) {
                            mobileFromLast = recv - lastMobileInFlow;
                            mobileSentFromLast = sent - lastMobileOutFlow;
                            if (mobileFromLast > 0 || mobileSentFromLast > 0) {
                                LogUtils.debugWithTag("flow_debug", "input type:" + (flowType == 1 ? "wifi---" : "mobile---") + ", last store type: " + (lastFlowType == 1 ? "wifi---" : "mobile---"));
                                LogUtils.debugWithTag("flow_debug", appName + " : " + date + "," + recv + "," + sent + "," + mobileFromLast + "," + mobileSentFromLast);
                                wifiSentFromLast = 0;
                                wifiFromLast = 0;
                            }
                        } else {
                            wifiFromLast = recv - lastWifiInFlow;
                            wifiSentFromLast = sent - lastWifiOutFlow;
                            if (wifiFromLast > 0 || wifiSentFromLast > 0) {
                                LogUtils.debugWithTag("flow_debug", "input type:" + (flowType == 1 ? "wifi---" : "mobile---") + ", last store type: " + (lastFlowType == 1 ? "wifi---" : "mobile---"));
                                LogUtils.debugWithTag("flow_debug", appName + " : " + date + "," + recv + "," + sent + "," + wifiFromLast + "," + wifiSentFromLast);
                            }
                        }
                    } else {
                        if (flowType == 0) {
                            wifiFromLast = recv - lastWifiInFlow;
                            wifiSentFromLast = sent - lastWifiOutFlow;
                            if (wifiFromLast > 0 || wifiSentFromLast > 0) {
                                LogUtils.debugWithTag("flow_debug", "input type:" + (flowType == 1 ? "wifi---" : "mobile---") + ", last store type: " + (lastFlowType == 1 ? "wifi---" : "mobile---"));
                                LogUtils.debugWithTag("flow_debug", "not equal , add to  " + (lastFlowType == 1 ? "wifi---" : "mobile---") + appName + " : " + date + "," + recv + "," + sent + "," + wifiFromLast + "," + wifiSentFromLast);
                            }
                        } else {
                            mobileFromLast = recv - lastMobileInFlow;
                            mobileSentFromLast = sent - lastMobileOutFlow;
                            if (mobileFromLast > 0 || mobileSentFromLast > 0) {
                                LogUtils.debugWithTag("flow_debug", "input type:" + (flowType == 1 ? "wifi---" : "mobile---") + ", last store type: " + (lastFlowType == 1 ? "wifi---" : "mobile---"));
                                LogUtils.debugWithTag("flow_debug", "not equal , add to  " + (lastFlowType == 1 ? "wifi---" : "mobile---") + appName + " : " + date + "," + recv + "," + sent + "," + mobileFromLast + "," + mobileSentFromLast);
                            }
                        }
                    }

                    // A negative difference means the counter is below the snapshot, so the whole
                    // raw value is taken as the interval's traffic. Example: snapshot recv 500 and
                    // new recv 200 give -300, so 200 is added instead.
                    if (mobileFromLast < 0) {
                        mobileFromLast = recv;
                    }

                    if (mobileSentFromLast < 0) {
                        mobileSentFromLast = sent;
                    }

                    if (wifiFromLast < 0) {
                        wifiFromLast = recv;
                    }

                    if (wifiSentFromLast < 0) {
                        wifiSentFromLast = sent;
                    }

                    long addMobileRecv = mobileFromLast;
                    long addMobileSent = mobileSentFromLast;
                    long addWifiRecv = wifiFromLast;
                    long addWifiSent = wifiSentFromLast;

                    // The last-counters are reset to 0 because they now take the stored sums of
                    // the day row. The lastTotal terms stay 0, so each total written below is just
                    // the new mobile sum plus the new wifi sum.
                    ContentValues dayValues = new ContentValues();
                    long lastTotalInFlow = 0;
                    long lastTotalOutFlow = 0;

                    long lastMobileFlow = 0;
                    lastMobileInFlow = 0;
                    lastMobileOutFlow = 0;

                    long lastWifiFlow = 0;
                    lastWifiInFlow = 0;
                    lastWifiOutFlow = 0;

                    dayValues.put("uid", uid);
                    dayValues.put("day", date);
                    dayValues.put("appName", appName);
                    dayValues.put("packageName", clsName);
                    int dayRecordType = 0;
                    dayValues.put("recordType", dayRecordType);
                    dayValues.put("flowType", flowType);

                    LogUtils.debugWithTag("flow_debug", appName + " : addMobileRecv:" + addMobileRecv + " , addMobileSent:" + addMobileSent + " , addWifiRecv:" + addWifiRecv + " , addWifiSent : " + addWifiSent);
                    // Looks up the day row for the snapshot's day, not the sample's day. Traffic
                    // from an interval that reaches into a new day string is therefore added to
                    // the earlier day's row.
                    cursor = this.db.db.query("tab_local_flow", Columns.flowColumns, "uid=" + uid + " and recordType=" + dayRecordType + " and day=?", new String[] {
                        last_date
                    }, null, null, null);
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        lastMobileFlow = cursor.getLong(cursor.getColumnIndex("mobileFlow"));
                        lastMobileInFlow = cursor.getLong(cursor.getColumnIndex("mobileInFlow"));
                        lastMobileOutFlow = cursor.getLong(cursor.getColumnIndex("mobileOutFlow"));

                        lastWifiFlow = cursor.getLong(cursor.getColumnIndex("wifiFlow"));
                        lastWifiInFlow = cursor.getLong(cursor.getColumnIndex("wifiInFlow"));
                        lastWifiOutFlow = cursor.getLong(cursor.getColumnIndex("wifiOutFlow"));

                        // When the day row exists, each stored sum grows by its difference.
                        // Example: stored mobileFlow 2000 with differences of 500 in and 60 out
                        // gives 2560, while mobileInFlow grows by 500 and mobileOutFlow by 60.
                        dayValues.put("mobileFlow", (lastMobileFlow + mobileFromLast + mobileSentFromLast));
                        dayValues.put("mobileInFlow", (lastMobileInFlow + addMobileRecv));
                        dayValues.put("mobileOutFlow", (lastMobileOutFlow + addMobileSent));
                        dayValues.put("wifiFlow", (lastWifiFlow + wifiFromLast + wifiSentFromLast));
                        dayValues.put("wifiInFlow", (lastWifiInFlow + addWifiRecv));
                        dayValues.put("wifiOutFlow", (lastWifiOutFlow + addWifiSent));
                        LogUtils.debugWithTag("flow_debug", appName + " : lastMobileInFlow:" + lastMobileInFlow + " , addMobileRecv:" + addMobileRecv + " , lastMobileOutFlow:" + lastMobileOutFlow + " , addMobileSent : " + addMobileSent + " ; " + (lastMobileInFlow + addMobileRecv) + " | " + (lastMobileOutFlow + addMobileSent));
                        dayValues.put("totalFlow", (lastMobileFlow + mobileFromLast + mobileSentFromLast + lastWifiFlow + wifiFromLast + wifiSentFromLast) + lastTotalInFlow + lastTotalOutFlow);
                        dayValues.put("totalInFlow", (lastMobileInFlow + addMobileRecv + lastWifiInFlow + wifiFromLast) + lastTotalInFlow);
                        dayValues.put("totalOutFlow", (lastMobileOutFlow + addMobileSent + lastWifiOutFlow + wifiSentFromLast) + lastTotalOutFlow);

                        // Both branches update the row of last_date. In the second, day is set
                        // back to last_date so the row keeps its own day instead of taking the
                        // sample's date.
                        if (last_date.equals(date)) {
                            db.db.update("tab_local_flow", dayValues, "uid=" + uid + " and recordType=" + dayRecordType + " and day=?", new String[] {
                                last_date
                            });
                        } else {
                            dayValues.put("day", last_date);
                            db.db.update("tab_local_flow", dayValues, "uid=" + uid + " and recordType=" + dayRecordType + " and day=?", new String[] {
                                last_date
                            });
                        }
                    } else {
                        // With no day row for last_date, a new row is inserted dated with the
                        // sample's day and holding only this interval's differences.
                        dayValues.put("mobileFlow", (mobileFromLast + mobileSentFromLast));
                        dayValues.put("mobileInFlow", (addMobileRecv));
                        dayValues.put("mobileOutFlow", (addMobileSent));
                        dayValues.put("wifiFlow", (wifiFromLast + wifiSentFromLast));
                        dayValues.put("wifiInFlow", (addWifiRecv));
                        dayValues.put("wifiOutFlow", (addWifiSent));
                        dayValues.put("totalFlow", (mobileFromLast + mobileSentFromLast + wifiFromLast + wifiSentFromLast) + lastTotalInFlow + lastTotalOutFlow);
                        dayValues.put("totalInFlow", (addMobileRecv + addWifiRecv) + lastTotalInFlow);
                        dayValues.put("totalOutFlow", (addMobileSent + addWifiSent) + lastTotalOutFlow);

                        db.insert("tab_local_flow", dayValues);
                    }

                    if (cursor != null) {
                        cursor.close();
                    }

                    // Overwrites the snapshot with this sample's counters, date and flowType, so
                    // the next call measures from here.
                    db.update("tab_local_flow", values, "uid=" + uid + " and recordType=" + recordType);
                    cursor = null;
                } else {
                    // First sample for this uid: a snapshot row is inserted holding the raw
                    // counters.
                    values.put("mobileFlow", recv + sent);
                    values.put("mobileInFlow", recv);
                    values.put("mobileOutFlow", sent);
                    values.put("wifiFlow", recv + sent);
                    values.put("wifiInFlow", recv);
                    values.put("wifiOutFlow", sent);

                    db.insert("tab_local_flow", values);

                    // The first day row takes the whole raw counters as that day's traffic, under
                    // the current flowType only, with that type's night columns set to 0. Example:
                    // flowType 0, recv 700 and sent 100 give mobileFlow 800 and totalFlow 800,
                    // with no wifi columns set.
                    values = new ContentValues();
                    values.put("uid", uid);
                    values.put("day", date);
                    values.put("appName", appName);
                    values.put("packageName", clsName);

                    int dayRecordType = 0;
                    values.put("recordType", dayRecordType);
                    values.put("flowType", flowType);

                    if (flowType == 0) {
                        values.put("mobileFlow", recv + sent);
                        values.put("mobileInFlow", recv);
                        values.put("mobileOutFlow", sent);
                        values.put("mobileInFlowNight", 0);
                        values.put("mobileOutFlowNight", 0);
                    } else {
                        values.put("wifiFlow", recv + sent);
                        values.put("wifiInFlow", recv);
                        values.put("wifiOutFlow", sent);
                        values.put("wifiInFlowNight", 0);
                        values.put("wifiOutFlowNight", 0);
                    }
                    values.put("totalFlow", recv + sent);
                    values.put("totalInFlow", recv);
                    values.put("totalOutFlow", sent);

                    db.insert("tab_local_flow", values);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    @Override
    public final void clearMessages() {
        if (this.ready) {
            String today = CommonUtils.getDateString();
            if (this.db != null) {
                if (this.db.db != null) {
                    // Snapshot rows keep their uid, names and flowType; only the day and the
                    // counters change, so each uid still finds its snapshot on the next sample.
                    this.db.db.execSQL("update tab_local_flow set day=" + today
                            + ",totalFlow=0,totalInFlow=0,totalOutFlow=0,mobileFlow=0,mobileInFlow=0,mobileOutFlow=0,wifiFlow=0,wifiInFlow=0,wifiOutFlow=0,mobileInFlowNight=0,mobileOutFlowNight=0,wifiInFlowNight=0,wifiOutFlowNight=0 where recordType=1");
                }
            }
        }
    }

    @Override
    public final long countMessages() {
        long result = 0;
        if (this.ready) {
            String today = CommonUtils.getDateString();
            Cursor cs = this.db.query("tab_local_flow", new String[] {
                "sum(mobileFlow)"
            }, "recordType=0 and day=" + today + " and uid<>0", null);
            if (cs != null && cs.getCount() > 0) {
                for (boolean b = cs == null ? false : cs.moveToFirst(); b; b = cs.moveToNext()) {
                    result = cs.getLong(0);
                }
            }
            if (cs != null) {
                cs.close();
            }
        }
        return result;
    }

    @Override
    public final long countUnread(String type) {
        long result = 0;
        if (this.ready) {
            Cursor cs = this.db.db.query("tab_local_flow", new String[] {
                "sum(mobileFlow)"
            }, "recordType=0 and day>? and day<? and uid<>0", new String[] {
                type + "00", type + "32"
            }, null, null, null);
            if (cs != null && cs.getCount() > 0) {
                if (cs.moveToFirst()) {
                    result = cs.getLong(0);
                }
            }
            if (cs != null) {
                cs.close();
            }
        }
        return result;
    }

    @Override
    public final String getStringField(String mobile, long id) {
        long previous_pos = -1;
        long next_pos = -1;

        if (this.ready) {
            Cursor cs = this.db.db.query("tab_push_message", Columns.pushMessageColumns, "mobile=?", new String[] {
                mobile
            }, null, null, "timestamp desc");
            if (cs != null && cs.getCount() > 0) {
                boolean prev = false;
                // moveToNext on a fresh cursor lands on the first row, so no moveToFirst is
                // needed.
                while (cs.moveToNext()) {
                    long _id = cs.getLong(cs.getColumnIndex("_id"));
                    int iw = cs.getInt(5);
                    String iv = cs.getString(6);
                    if (iw == 1 && iv.contains("MessageDetail")) {
                        if (_id != id && !prev) {
                            previous_pos = _id;
                        } else {
                            if (_id == id) {
                                prev = true;
                            } else {
                                next_pos = _id;
                                break;
                            }
                        }
                    }
                }
            }
            if (cs != null) {
                cs.close();
            }
        }
        return previous_pos + "|" + next_pos;
    }

    @Override
    public final PushMessage getPushMessage(long _id) {
        PushMessage m = null;
        if (this.ready) {
            Cursor cs = this.db.query("tab_push_message", Columns.pushMessageColumns, "_id=" + _id, null);
            if (cs != null && cs.getCount() > 0) {
                if (cs.moveToFirst()) {
                    m = new PushMessage();
                    String mobile = cs.getString(1);
                    String title = cs.getString(3);
                    String content = cs.getString(4);
                    String market_id = cs.getString(7);
                    String product_id = cs.getString(8);
                    String name = cs.getString(9);
                    String url = cs.getString(10);
                    String args = cs.getString(11);
                    int nl = cs.getInt(12);
                    // Any positive stored value counts as read.
                    boolean readed = cs.getInt(13) > 0 ? true : false;
                    long timestamp = cs.getLong(2);
                    int iw = cs.getInt(5);
                    String iv = cs.getString(6);
                    m.setMobile(mobile);
                    m.setTitle(title);
                    m.setDescription(content);
                    m.setMarket_id(market_id);
                    m.setProduct_id(product_id);
                    m.setUrl(url);
                    m.setReaded(readed);
                    m.setTimeStamp(timestamp);
                    m.setId(_id);
                    m.setIw(iw);
                    m.setIv(iv);
                    m.setName(name);
                    m.setArgs(args);
                    m.setNl(nl);
                    LogUtils.debugWithTag("push", "push:getmessage" + title);
                }
            }
            if (cs != null) {
                cs.close();
            }
        }
        return m;
    }

    @Override
    public final long insertPullPush(String account, PullPush.PullPushData m, boolean hasRead) {
        long result = -1;
        if (this.ready) {
            String table;
            ContentValues values = new ContentValues();
            values.put("msgid", m.getMsgId());
            values.put("mobile", m.getMobile());
            values.put("msgType", m.getMsgType());
            values.put("showType", m.getShowType());
            values.put("pubMsg", m.getPubMsg());
            values.put("module", m.getModule());
            values.put("timeBegin", m.getTimeBegin());
            values.put("timeEnd", m.getTimeEnd());
            values.put("title", m.getTitle());
            values.put("desc", m.getDesc());
            values.put("img", m.getImg());
            values.put("btnText", m.getBtnText());
            values.put("btnText2", m.getBtnText2());
            // A target of "3" is stored as "2"; any other value, null included, is stored
            // unchanged.
            if (m.getTarget() != null && "3".equals(m.getTarget()))
                values.put("target", "2");
            else
                values.put("target", m.getTarget());
            values.put("activeId", m.getActiveId());
            values.put("url", m.getUrl());
            values.put("param", m.getParam());
            // A message stored as already read keeps its own readed value and gets redPoint "0".
            // An unread one is forced to readed "0" and redPoint "1".
            if (hasRead) {
                values.put("readed", m.getReaded());
            } else {
                values.put("readed", "0");
            }

            values.put("need_login", m.getNeedLogin());
            if (hasRead) {
                values.put("redPoint", "0");
            } else {
                values.put("redPoint", "1");
            }
            values.put("timestamp", m.getTimestamp());
            values.put("isAOE", m.getIsAOE());
            // The duplicate check reads through loadPullPush, filtered by the account argument and
            // capped at the 200 newest rows by timestamp. Only those rows are compared.
            List<PullPush.PullPushData> storedMessages = new ArrayList<PullPush.PullPushData>();
            // 如果要插入old表中，查询old表中的数据，进行判重
            if (hasRead) {
                table = "tab_pull_push_message_old";
                storedMessages = loadPullPush(account, true);
            } else {
                table = "tab_pull_push_message";
                storedMessages = loadPullPush(account, false);
            }
            for (PullPush.PullPushData local : storedMessages) {
                if (local.getMsgId() == m.getMsgId()) {
                    // Returns before any insert, so a duplicate leaves the table unchanged.
                    return -1;
                }
            }
            result = db.insert(table, values);
        }
        return result;
    }

    @Override
    public final PullPush.PullPushData getPullPush(boolean hasReaded, int msgId) {
        PullPush.PullPushData m = null;
        if (this.ready) {
            String table;
            Cursor cs = null;
            if (hasReaded) {
                table = "tab_pull_push_message_old";
            } else {
                table = "tab_pull_push_message";
            }
            cs = this.db.query(table, Columns.pullPushColumns, "msgid=" + msgId, null);
            if (cs != null && cs.getCount() > 0) {
                if (cs.moveToFirst()) {
                    m = new PullPush.PullPushData();
                    int msgid = cs.getInt(0);
                    String mobile = cs.getString(1);
                    String msgType = cs.getString(2);
                    String showType = cs.getString(3);
                    String pubMsg = cs.getString(4);
                    String module = cs.getString(5);
                    String timeBegin = cs.getString(6);
                    String timeEnd = cs.getString(7);
                    String title = cs.getString(8);
                    String desc = cs.getString(9);
                    String img = cs.getString(10);
                    String btnText = cs.getString(11);
                    String btnText2 = cs.getString(12);
                    String target = cs.getString(13);
                    String activeId = cs.getString(14);
                    String url = cs.getString(15);
                    String param = cs.getString(16);
                    String readed = cs.getString(17);
                    String needLogin = cs.getString(18);
                    String redPoint = cs.getString(19);
                    long timestamp = cs.getLong(20);
                    String isAOE = cs.getString(21);

                    m.setMsgId(msgid);
                    m.setMobile(mobile);
                    m.setMsgType(msgType);
                    m.setShowType(showType);
                    m.setPubMsg(pubMsg);
                    m.setModule(module);
                    m.setTimeBegin(timeBegin);
                    m.setTimeEnd(timeEnd);
                    m.setTitle(title);
                    m.setDesc(desc);
                    m.setImg(img);
                    m.setBtnText(btnText);
                    m.setBtnText2(btnText2);
                    m.setTarget(target);
                    m.setActiveId(activeId);
                    m.setUrl(url);
                    m.setParam(param);
                    m.setReaded(readed);
                    m.setNeedLogin(needLogin);
                    m.setRedPoint(redPoint);
                    m.setTimestamp(timestamp);
                    m.setIsAOE(isAOE);
                }
            }
            if (cs != null) {
                cs.close();
            }
        }
        return m;
    }

    @Override
    public final List<PullPush.PullPushData> loadPullPush(String mobile, boolean hasReaded) {
        List<PullPush.PullPushData> result = new ArrayList<PullPush.PullPushData>();
        if (this.ready) {
            String table;
            Cursor cs = null;
            if (hasReaded) {
                table = "tab_pull_push_message_old";
                cs = this.db.db.query(table, Columns.pullPushColumns, "mobile=?", new String[] {
                    mobile
                }, null, null, "timestamp desc");
            } else {
                table = "tab_pull_push_message";
                cs = this.db.db.query(table, Columns.pullPushColumns, "mobile=?", new String[] {
                    mobile
                }, null, null, "timestamp desc");
            }
            if (cs != null && cs.getCount() > 0) {
                int j = 0;
                // j caps the list at 200 entries; later rows are left unread in the cursor.
                while (cs.moveToNext() && j < 200) {
                    PullPush.PullPushData m = new PullPush.PullPushData();
                    int msgid = cs.getInt(0);
                    String rowMobile = cs.getString(1);
                    String msgType = cs.getString(2);
                    String showType = cs.getString(3);
                    String pubMsg = cs.getString(4);
                    String module = cs.getString(5);
                    String timeBegin = cs.getString(6);
                    String timeEnd = cs.getString(7);
                    String title = cs.getString(8);
                    String desc = cs.getString(9);
                    String img = cs.getString(10);
                    String btnText = cs.getString(11);
                    String btnText2 = cs.getString(12);
                    String target = cs.getString(13);
                    String activeId = cs.getString(14);
                    String url = cs.getString(15);
                    String param = cs.getString(16);
                    String readed = cs.getString(17);
                    String needLogin = cs.getString(18);
                    String redPoint = cs.getString(19);
                    long timestamp = cs.getLong(20);
                    String isAOE = cs.getString(21);

                    m.setMsgId(msgid);
                    m.setMobile(rowMobile);
                    m.setMsgType(msgType);
                    m.setShowType(showType);
                    m.setPubMsg(pubMsg);
                    m.setModule(module);
                    m.setTimeBegin(timeBegin);
                    m.setTimeEnd(timeEnd);
                    m.setTitle(title);
                    m.setDesc(desc);
                    m.setImg(img);
                    m.setBtnText(btnText);
                    m.setBtnText2(btnText2);
                    m.setTarget(target);
                    m.setActiveId(activeId);
                    m.setUrl(url);
                    m.setParam(param);
                    m.setReaded(readed);
                    m.setNeedLogin(needLogin);
                    m.setRedPoint(redPoint);
                    m.setTimestamp(timestamp);
                    m.setIsAOE(isAOE);
                    result.add(m);
                    j++;
                }
            }
            if (cs != null) {
                cs.close();
            }
        }

        return result;
    }

    @Override
    public final List<PushMessage> loadPushMessages(String mobile, boolean readed) {
        List<PushMessage> result = new ArrayList<PushMessage>();
        if (this.ready) {
            Cursor cs = null;
            if (!readed) {
                cs = this.db.db.query("tab_push_message", Columns.pushMessageColumns, "mobile=? and readed=0", new String[] {
                    mobile
                }, null, null, "timestamp desc");
            } else {
                cs = this.db.db.query("tab_push_message", Columns.pushMessageColumns, "mobile=? and readed=1", new String[] {
                    mobile
                }, null, null, "timestamp desc");
            }
            if (cs != null && cs.getCount() > 0) {
                int j = 0;
                while (cs.moveToNext() && j < 200) {
                    PushMessage m = new PushMessage();
                    long _id = cs.getLong(0);
                    String rowMobile = cs.getString(1);
                    String title = cs.getString(3);
                    String content = cs.getString(4);
                    String market_id = cs.getString(7);
                    String product_id = cs.getString(8);
                    String name = cs.getString(9);
                    String url = cs.getString(10);
                    String args = cs.getString(11);
                    int nl = cs.getInt(12);
                    boolean rowReaded = cs.getInt(13) > 0 ? true : false;
                    long timestamp = cs.getLong(2);
                    int iw = cs.getInt(5);
                    String iv = cs.getString(6);
                    m.setMobile(rowMobile);
                    m.setTitle(title);
                    m.setDescription(content);
                    m.setMarket_id(market_id);
                    m.setProduct_id(product_id);
                    m.setUrl(url);
                    m.setReaded(rowReaded);
                    m.setTimeStamp(timestamp);
                    m.setId(_id);
                    m.setIw(iw);
                    m.setIv(iv);
                    m.setName(name);
                    m.setArgs(args);
                    m.setNl(nl);
                    result.add(m);
                    j++;
                }
            }
            if (cs != null) {
                cs.close();
            }
        }

        return result;
    }

    @Override
    public final void deleteById(long _id) {
        if (this.ready) {
            if (this.db != null) {
                if (this.db.db != null) {
                    this.db.db.execSQL("update tab_push_message set readed=1 where _id=" + _id);
                }
            }
        }
    }

    @Override
    public final void updateReaded(int type, int msgId) {
        if (this.ready) {
            String NOW_WHERE = new StringBuilder("msgId=?").toString();
            String[] NOW_PARAMS = new String[] {
                String.valueOf(msgId)
            };
            this.db.deleteByTab(type, NOW_WHERE, NOW_PARAMS);
        }
    }

    @Override
    public final void setPullPushReaded(boolean isReaded, int msgId) {
        if (this.ready) {
            String table;
            table = isReaded ? "tab_pull_push_message_old" : "tab_pull_push_message";
            if (this.db != null) {
                if (this.db.db != null) {
                    this.db.db.execSQL("update " + table + " set readed=1 where msgId=" + msgId);
                }
            }
        }
    }

    @Override
    public final void deleteTab(int msgId) {
        if (this.ready) {
            if (this.db != null) {
                if (this.db.db != null) {
                    this.db.db.execSQL("update tab_pull_push_message set redPoint=0 where msgId=" + msgId);
                }
            }
        }

    }

    @Override
    public final long insertValue(String name, String phonenum) {
        long rowId = -1L;
        if (this.ready) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("phonenum", phonenum);
            rowId = this.db.insert("tab_sim_contacts", values);
        }
        return rowId;
    }

    @Override
    public final void clearPushMessages() {
        if (this.ready) {
            this.db.db.delete("tab_sim_contacts", null, null);
        }
    }

    @Override
    public final void updateFamilyMember(Context context, Family.FamilyItem fm) {
        Cursor cursor = null;
        String account = CommonUtils.getAccount(context);
        if (this.ready && account != null && account.length() > 0) {
            ContentValues values = new ContentValues();
            values.put("account", account);
            values.put("phonenum", fm.getPhonenum());
            values.put("shortnum", fm.getShortnum());
            values.put("name", fm.getName());
            values.put("flag", fm.getFlag());
            String[] whereArgs = new String[] {
                account, String.valueOf(fm.getPhonenum())
            };
            cursor = this.db.db.query("tab_family", Columns.familyColumns, "account=? and phonenum=?", whereArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // whereArgs serves both the lookup and the update, so the row that was found
                    // is the row that is changed.
                    this.db.db.update("tab_family", values, "account=? and phonenum=?", whereArgs);
                }
            } else {
                this.db.insert("tab_family", values);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final void deleteFamilyMember(Context context, Family.FamilyItem fm) {
        if (this.ready) {
            if (this.db != null) {
                if (this.db.db != null) {
                    String account = CommonUtils.getAccount(context);
                    if (account != null && account.length() > 0) {
                        this.db.db.execSQL("delete from tab_family where account=? and phonenum=?", new Object[] {
                            account, String.valueOf(fm.getPhonenum())
                        });
                    }
                }
            }
        }
    }

    @Override
    public final void addFamilyMember(Context context, Family.FamilyItem fm) {
        if (this.ready) {
            String account = CommonUtils.getAccount(context);
            if (account != null && account.length() > 0) {
                ContentValues values = new ContentValues();
                values.put("account", account);
                values.put("phonenum", fm.getPhonenum());
                values.put("shortnum", fm.getShortnum());
                values.put("name", fm.getName());
                values.put("flag", fm.getFlag());
                this.db.insert("tab_family", values);
            }
        }

    }

    @Override
    public final void initSimContacts(Context context) {
        String account = CommonUtils.getAccount(context);
        if (this.db == null || this.db.db == null || !this.db.db.isOpen() || account == null || account.length() <= 0)
            return;
        this.db.db.execSQL("delete from tab_family where account=?", new Object[] {
            account
        });
    }

    @Override
    public final Cursor queryFamilyCursor() {
        Cursor cursor = null;
        if (this.ready) {
            cursor = this.db.query("tab_sim_contacts", new String[] {
                "name", "phonenum"
            }, null, null);
        }
        return cursor;
    }

    @Override
    public final List<Family.FamilyItem> loadFamilyItems(Context context, List<Family.FamilyItem> addData) {
        String account = CommonUtils.getAccount(context);
        if (this.ready && account != null && account.length() > 0) {
            Cursor cursor = this.db.db.query("tab_family", Columns.familyColumns, "account=?", new String[] {
                account
            }, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Column indexes are looked up once before the loop, since they are the same for
                // every row.
                int name = cursor.getColumnIndex("name");

                int phonenum = cursor.getColumnIndex("phonenum");

                int flag = cursor.getColumnIndex("flag");
                boolean moveToFirst = cursor.moveToFirst();
                while (moveToFirst) {
                    String phone = cursor.getString(phonenum);
                    for (Family.FamilyItem familyItem : addData) {
                        if (familyItem.getPhonenum().equals(phone)) {
                            familyItem.setName(cursor.getString(name));
                            familyItem.setPhonenum(cursor.getString(phonenum));
                            familyItem.setFlag(cursor.getString(flag));
                        }
                    }
                    moveToFirst = cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return addData;
    }

}
