package com.example.businesshall;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * The phone's own data, which Robolectric's device lacks: its contacts, call log, SIM phone book and
 * SMS inbox, one provider under each system authority, seeded from stubs/phone.json (rows by
 * authority). A query answers the rows under the asked columns (the SIM's phone book, as a phone's
 * does, under all of its own) in the asked order; what is inserted is kept and its change notified.
 */
public class PhoneProvider extends ContentProvider {
	final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
	private String authority;

	/** Registers a provider for each authority of the seed file, with its rows; the seed. */
	static JSONObject install() throws Exception {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/phone.json")), StandardCharsets.UTF_8));
		for (Iterator<String> it = seed.keys(); it.hasNext();) {
			String authority = it.next();
			if (authority.startsWith("_") || authority.equals("apps")) {
				continue;
			}
			PhoneProvider p = Robolectric.setupContentProvider(PhoneProvider.class, authority);
			p.authority = authority;
			JSONArray rows = seed.getJSONArray(authority);
			for (int i = 0; i < rows.length(); i++) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("_id", i + 1);
				for (Iterator<String> k = rows.getJSONObject(i).keys(); k.hasNext();) {
					String key = k.next();
					row.put(key, rows.getJSONObject(i).get(key));
				}
				p.rows.add(row);
			}
		}
		return seed;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		Set<String> all = new LinkedHashSet<String>();
		for (Map<String, Object> r : rows) {
			all.addAll(r.keySet());
		}
		String[] columns = projection == null || "icc".equals(authority) ? all.toArray(new String[0]) : projection;
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>(rows);
		if (sort != null) {
			// "column [asc|desc] [limit n]"
			final String[] w = sort.trim().split("\\s+");
			Comparator<Map<String, Object>> by = (a, b) -> {
				Object x = a.get(w[0]), y = b.get(w[0]);
				return x instanceof Number && y instanceof Number ? Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue())
						: String.valueOf(x).compareTo(String.valueOf(y));
			};
			found.sort(w.length > 1 && w[1].equalsIgnoreCase("desc") ? by.reversed() : by);
			if (w.length > 2 && w[w.length - 2].equalsIgnoreCase("limit")) {
				found = found.subList(0, Math.min(found.size(), Integer.parseInt(w[w.length - 1])));
			}
		}
		MatrixCursor c = new MatrixCursor(columns);
		for (Map<String, Object> r : found) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				values[i] = r.get(columns[i]);
			}
			c.addRow(values);
		}
		return c;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("_id", rows.size() + 1);
		for (String key : values.keySet()) {
			// the SIM's phone book keeps a tag as the entry's name
			row.put("icc".equals(authority) && key.equals("tag") ? "name" : key, values.get(key));
		}
		rows.add(row);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, rows.size());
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
