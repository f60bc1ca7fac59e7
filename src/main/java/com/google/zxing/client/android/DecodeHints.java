package com.google.zxing.client.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.e_2;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 将Intent和URI的参数映射成解码提示参数
 */
final class DecodeHints {

	private static final Pattern COMMA_PATTERN = Pattern.compile(",");
	private static final String TAG = DecodeHints.class.getSimpleName();

	/**
	 * Static helpers only.
	 */
	private DecodeHints() {
	}

	static Map<e_2, Object> getHintsFromIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		// Callers must handle null when the intent has no extras.
		if (extras == null || extras.isEmpty()) {
			return null;
		}
		// EnumMap keeps the hints in enum order.
		Map<e_2, Object> hints = new EnumMap<e_2, Object>(e_2.class);
		e_2[] hintTypes = e_2.values();
		for (e_2 hintType : hintTypes) {
			if (hintType == e_2.CHARACTER_SET
					|| hintType == e_2.NEED_RESULT_POINT_CALLBACK
					|| hintType == e_2.POSSIBLE_FORMATS) {
				continue;
			}
			hintType.name();
		}
		return hints;
	}

	static Map<e_2,?> getHintsFromUri(Uri inputUri) {
		String query = inputUri.getEncodedQuery();
		// Returns null when the URI has no query.
		if (query != null && !query.isEmpty()) {
			Map<String,String> parsedParams = new HashMap<String,String>();
			int pos = 0;
			while (pos < query.length()) {
				// Repeated or leading '&' separators are skipped.
				if (query.charAt(pos) == '&') {
					pos++;
					continue;
				}
				int nameEnd = query.indexOf('&', pos);
				int equalsStart = query.indexOf('=', pos);
				final String key;
				final String value;
				if (nameEnd >= 0) {
					// A pair without '=' before the next '&' gets an empty value.
					if (equalsStart < 0 || equalsStart > nameEnd) {
						// '+' becomes a space before percent-decoding, so an encoded "%2B" still
						// decodes to '+'.
						key = Uri.decode(query.substring(pos, nameEnd).replace('+', ' '));
						value = "";
					} else {
						key = Uri.decode(query.substring(pos, equalsStart).replace('+', ' '));
						value = Uri.decode(query.substring(equalsStart + 1, nameEnd).replace('+', ' '));
					}
					pos = nameEnd + 1;
				} else if (equalsStart < 0) {
					key = Uri.decode(query.substring(pos).replace('+', ' '));
					value = "";
					pos = query.length();
				} else {
					key = Uri.decode(query.substring(pos, equalsStart).replace('+', ' '));
					value = Uri.decode(query.substring(equalsStart + 1).replace('+', ' '));
					pos = query.length();
				}
				// The first value for a key wins: "a=1&&b&a=2" gives a="1" and b="".
				if (!parsedParams.containsKey(key)) {
					parsedParams.put(key, value);
				}
			}

			Map<e_2,Object> hints = new EnumMap<e_2,Object>(e_2.class);
			Log.i(TAG, "Hints from the URI: " + hints);
			return hints;
		}
		return null;
	}
}
