package com.velnenia.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.velnenia.model.AppFlow;
import com.velnenia.model.Family;
import com.velnenia.model.PullPush;
import com.velnenia.model.PushMessage;

import java.util.List;

/**
 * Storage operations for the app. The only implementation DataStoreFactory creates is
 * FlowDatabase, so behaviour on empty or missing data is defined there.
 */
public interface DataStore {
    long getDayMobileFlow(final String p0);

    long insertPullPush(final String p0, final PullPush.PullPushData p1, final boolean p2);

    long insertValue(final String p0, final String p1);

    Uri insertSimContact(final Context p0, final String p1, final String p2);

    PullPush.PullPushData getPullPush(final boolean p0, final int p1);

    String getStringField(String p0, long p1);

    List<Family.FamilyItem> loadFamilyItems(Context p0, List<Family.FamilyItem> p1);

    List<PushMessage> loadPushMessages(final String p0, final boolean p1);

    void reset();

    void deleteTab(final int p0);

    void updateReaded(final int p0, final int p1);

    void deleteById(final long p0);

    void initSimContacts(final Context p0);

    void addFamilyMember(final Context p0, final Family.FamilyItem p1);

    void savePushMessage(final boolean p0, final int p1, final String p2, final String p3, final String p4, final int p5, final long p6, final long p7);

    long countMessages();

    long countUnread(final String p0);

    PushMessage getPushMessage(final long p0);

    List<PullPush.PullPushData> loadPullPush(String p0, boolean p1);

    void updateFamilyMember(final Context p0, final Family.FamilyItem p1);

    void setPullPushReaded(final boolean p0, final int p1);

    int countFlowRecords();

    List<AppFlow> loadFlowByDay(final String p0);

    void deleteFamilyMember(final Context p0, final Family.FamilyItem p1);

    void clearFlowRecords();

    List<AppFlow> loadFlowSummary(final String p0);

    void clearMessages();

    void clearPushMessages();

    Cursor queryFamilyCursor();
}
