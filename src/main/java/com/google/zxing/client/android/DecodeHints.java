/*
 * Static helpers that turn an Intent's extras or a URI's query string into a decode-hint map keyed
 * by DecodeHintType. The Intent path returns null when there are no extras and otherwise builds an
 * EnumMap. The URI path splits the encoded query into first-wins name/value pairs, then logs and
 * returns a fresh EnumMap, or returns null when there is no query.
 */
package com.google.zxing.client.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.DecodeHintType;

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
	 * A private constructor, so the class is used only through its static methods.
	 */
	private DecodeHints() {
	}

	static Map<DecodeHintType, Object> getHintsFromIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		// Callers get null rather than an empty map when the Intent has no extras or an empty
		// bundle.
		if (extras == null || extras.isEmpty()) {
			return null;
		}
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		DecodeHintType[] hintTypes = DecodeHintType.values();
		for (DecodeHintType hintType : hintTypes) {
			if (hintType == DecodeHintType.CHARACTER_SET
					|| hintType == DecodeHintType.NEED_RESULT_POINT_CALLBACK
					|| hintType == DecodeHintType.POSSIBLE_FORMATS) {
				continue;
			}
			hintType.name();
		}
		return hints;
	}

	static Map<DecodeHintType,?> getHintsFromUri(Uri inputUri) {
		// The query stays percent-encoded until it has been split, so an encoded %26 or %3D inside
		// a name or value does not split a pair.
		String query = inputUri.getEncodedQuery();
		if (query != null && !query.isEmpty()) {
			Map<String,String> parsedParams = new HashMap<String,String>();
			int pos = 0;
			while (pos < query.length()) {
				// Skips empty segments, so a leading '&' or a doubled "&&" adds no pair.
				if (query.charAt(pos) == '&') {
					pos++;
					continue;
				}
				// equalsStart may lie in a later pair. For "a&b=c" at pos 0, nameEnd is 1 and
				// equalsStart is 3, so "a" gets the value "".
				int nameEnd = query.indexOf('&', pos);
				int equalsStart = query.indexOf('=', pos);
				final String key;
				final String value;
				if (nameEnd >= 0) {
					if (equalsStart < 0 || equalsStart > nameEnd) {
						// '+' becomes a space before decoding, so "a+b" yields "a b" while "%2B"
						// still yields "+".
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
					// The value is everything after the first '=', so "k=x=y" gives the value
					// "x=y".
					key = Uri.decode(query.substring(pos, equalsStart).replace('+', ' '));
					value = Uri.decode(query.substring(equalsStart + 1).replace('+', ' '));
					pos = query.length();
				}
				// On duplicate names the first occurrence is kept.
				if (!parsedParams.containsKey(key)) {
					parsedParams.put(key, value);
				}
			}

			Map<DecodeHintType,Object> hints = new EnumMap<DecodeHintType,Object>(DecodeHintType.class);
			Log.i(TAG, "Hints from the URI: " + hints);
			return hints;
		}
		return null;
	}
}
