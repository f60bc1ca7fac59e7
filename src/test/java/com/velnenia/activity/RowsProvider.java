package com.velnenia.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's part that tests register under a system authority (the SIM's icc/adn, the phone's
 * contacts): answers every query with its rows under its columns and keeps what is inserted.
 */
public class RowsProvider extends ContentProvider {
	String[] columns = new String[0];
	final List<Object[]> rows = new ArrayList<Object[]>();
	final List<ContentValues> inserted = new ArrayList<ContentValues>();

	RowsProvider with(String[] columns, Object[]... rows) {
		this.columns = columns;
		for (Object[] r : rows) {
			this.rows.add(r);
		}
		return this;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor c = new MatrixCursor(columns);
		for (Object[] r : rows) {
			c.addRow(r);
		}
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		inserted.add(values);
		return Uri.withAppendedPath(uri, String.valueOf(inserted.size()));
	}

	@Override
	public String getType(Uri uri) {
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
