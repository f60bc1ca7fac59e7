/*
 * Declares the storage operations the rest of the app calls for per-app traffic records, messages,
 * pull and push data, family members and SIM contacts. Callers depend on this interface rather
 * than on a database class, and DataStoreFactory returns the implementation.
 */
package com.velnenia.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.velnenia.model.AppFlow;
import com.velnenia.model.Family;
import com.velnenia.model.PullPush;
import com.velnenia.model.PushMessage;

import java.util.List;

public interface DataStore {
    long getDayMobileFlow(final String day);

    long insertPullPush(final String account, final PullPush.PullPushData data, final boolean hasRead);

    long insertValue(final String name, final String phonenum);

    Uri insertSimContact(final Context context, final String tag, final String number);

    PullPush.PullPushData getPullPush(final boolean hasReaded, final int msgId);

    String getStringField(String mobile, long id);

    List<Family.FamilyItem> loadFamilyItems(Context context, List<Family.FamilyItem> addData);

    List<PushMessage> loadPushMessages(final String mobile, final boolean readed);

    void reset();

    void deleteTab(final int msgId);

    void updateReaded(final int type, final int msgId);

    void deleteById(final long id);

    void initSimContacts(final Context context);

    void addFamilyMember(final Context context, final Family.FamilyItem member);

    /**
     * Its parameters (uid, app name, flow type, received and sent counts) match columns of
     * tab_local_flow rather than those of a message table.
     */
    void savePushMessage(final boolean snapshotOnly, final int uid, final String dayHour, final String appName, final String clsName, final int flowType, final long recv, final long sent);

    long countMessages();

    long countUnread(final String type);

    PushMessage getPushMessage(final long id);

    List<PullPush.PullPushData> loadPullPush(String mobile, boolean hasReaded);

    void updateFamilyMember(final Context context, final Family.FamilyItem member);

    void setPullPushReaded(final boolean isReaded, final int msgId);

    int countFlowRecords();

    List<AppFlow> loadFlowByDay(final String date);

    void deleteFamilyMember(final Context context, final Family.FamilyItem member);

    void clearFlowRecords();

    List<AppFlow> loadFlowSummary(final String date);

    void clearMessages();

    void clearPushMessages();

    /**
     * Returns an open cursor, which the caller owns and must close.
     */
    Cursor queryFamilyCursor();
}
