/*
 * Builds a new FlowDatabase on each call; no instance is cached.
 */
package com.velnenia.database;

import android.content.Context;

public final class DataStoreFactory {
    public static DataStore create(final Context context) {
        return new FlowDatabase(context);
    }
}
