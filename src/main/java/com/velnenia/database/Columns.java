/*
 * Holds the column lists passed as projections when querying the app's tables. A cursor's column
 * indexes follow the order in these arrays, not the order in the CREATE TABLE statements.
 */
package com.velnenia.database;

import android.provider.BaseColumns;

public final class Columns implements BaseColumns {
    public static final String[] flowColumns;
    public static final String[] flowSummaryColumns;
    public static final String[] messageColumns;
    public static final String[] balanceColumns;
    public static final String[] familyColumns;
    public static final String[] pushMessageColumns;
    public static final String[] pullPushColumns;

    static {
        flowColumns = new String[]{"_id", "uid", "appName", "packageName", "recordType", "flowType", "day", "totalFlow", "totalInFlow", "totalOutFlow", "mobileFlow", "mobileInFlow", "mobileOutFlow", "wifiFlow", "wifiInFlow", "wifiOutFlow", "mobileInFlowNight", "mobileOutFlowNight", "wifiInFlowNight", "wifiOutFlowNight"};
        // The aggregate sum(mobileFlow) becomes a cursor column named by that expression.
        // AppDatabase.query passes no GROUP BY, so without one the query returns a single row
        // summed over all matches.
        flowSummaryColumns = new String[]{"_id", "uid", "appName", "packageName", "recordType", "flowType", "day", "sum(mobileFlow)"};
        messageColumns = new String[]{"_id", "account", "title", "body", "type", "messageIcon", "timestamp", "receiveTimeStamp", "msgid", "serialno", "readed"};
        // subjectId comes last here, though the table defines it before total, so index 6 of a
        // cursor built from this list is subjectId.
        balanceColumns = new String[]{"_id", "account", "amount", "name", "total", "unit", "subjectId"};
        familyColumns = new String[]{"_id", "phonenum", "shortnum", "name", "flag"};
        pushMessageColumns = new String[]{"_id", "mobile", "timestamp", "title", "description", "iw", "iv", "market_id", "product_id", "name", "url", "args", "nl", "readed"};
        pullPushColumns = new String[]{"msgId", "mobile", "msgType", "showType", "pubMsg", "module", "timeBegin", "timeEnd", "title", "desc", "img", "btnText", "btnText2", "target", "activeId", "url", "param", "readed", "need_login", "redPoint", "timestamp", "isAOE"};
    }

}
