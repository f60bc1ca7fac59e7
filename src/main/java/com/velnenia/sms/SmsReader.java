/*
 * Reads the newest row of an SMS content URI through the given Activity and returns its id,
 * address, body and date.
 */
package com.velnenia.sms;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

public final class SmsReader {
    private Activity activity;
    private Uri uri;

    public SmsReader(Activity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    public final SmsMessage readLatestSms() {
        SmsMessage smsMessage;
        try {
            String[] projection = new String[]{"_id", "address", "body", "date", "type"};
            // Appending limit 1 to the sort order asks the provider for only the newest row.
            String sortOrder = "date desc limit 1";
            Cursor cursor = this.activity.managedQuery(this.uri, projection, null, null, sortOrder);
            smsMessage = new SmsMessage();
            // With no rows, the message comes back with all fields null. A null cursor or any
            // exception gives null.
            if (cursor != null) {
                int columnIndexId = cursor.getColumnIndex("_id");
                int columnIndexAddr = cursor.getColumnIndex("address");
                int columnIndexBody = cursor.getColumnIndex("body");
                int columnIndexDate = cursor.getColumnIndex("date");
                cursor.getColumnIndex("type");
                if (cursor.moveToFirst()) {
                    smsMessage.id = cursor.getString(columnIndexId);
                    smsMessage.date = cursor.getString(columnIndexDate);
                    smsMessage.address = cursor.getString(columnIndexAddr);
                    smsMessage.body = cursor.getString(columnIndexBody);
                }
                // The Activity stops managing the cursor before it is closed, so it will not later
                // requery or close a cursor that is already closed.
                this.activity.stopManagingCursor(cursor);
                cursor.close();
            } else {
                smsMessage = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            smsMessage = null;
        }
        return smsMessage;
    }
}
