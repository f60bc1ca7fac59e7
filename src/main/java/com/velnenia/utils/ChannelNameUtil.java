package com.velnenia.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Latin spelling (pinyin, without tones or spaces, lower case) of a Chinese text: for sorting
 * and searching contacts, and as the name of a screen in analytics events.
 */
public final class ChannelNameUtil {
	private static Transliterator transliterator;

	public static synchronized String toPinyin(String text) {
		if (text == null || text.length() == 0) {
			return "";
		}
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return transliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.US);
	}

	public static String getSpelling(String text) {
		return toPinyin(text);
	}

	public static String getChannelName(String title) {
		return toPinyin(title);
	}
}
