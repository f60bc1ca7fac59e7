package com.velnenia.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** Test-only: the phone's call log (recent calls) or contacts, by the authority it is set up for. */
public class PhoneProvider extends ContentProvider {
	static final String[][] CALLS = { { "13900000009", "赵六" }, { "+86 137-0000-0005", null }, { "057188888888", "座机" } };
	static final String[][] CONTACTS = { { "钱七", "+86 139-0000-0008", "QIAN QI" } };

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		if (uri.getAuthority().equals(android.provider.ContactsContract.AUTHORITY)) {
			MatrixCursor c = new MatrixCursor(new String[] { "display_name", "data1", "sort_key" });
			for (String[] row : CONTACTS) {
				c.addRow(row);
			}
			return c;
		}
		MatrixCursor c = new MatrixCursor(new String[] { "_id", "number", "name", "date" });
		for (int i = 0; i < CALLS.length; i++) {
			c.addRow(new Object[] { i + 1, CALLS[i][0], CALLS[i][1], 1000 - i });
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
