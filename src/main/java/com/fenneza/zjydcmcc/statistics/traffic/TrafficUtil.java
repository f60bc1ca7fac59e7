package com.fenneza.zjydcmcc.statistics.traffic;

import java.util.Calendar;

/**
 * Day and month boundaries (local time, in ms) for the traffic queries.
 */
public final class TrafficUtil {

	private TrafficUtil() {
	}

	private static Calendar dayStart() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	private static long monthStart(int offset) {
		Calendar c = dayStart();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, offset);
		return c.getTimeInMillis();
	}

	public static long getTodayStart() {
		return dayStart().getTimeInMillis();
	}

	public static long getThisMonthStart() {
		return monthStart(0);
	}

	public static long getLastMonthStart() {
		return monthStart(-1);
	}

	public static long getNextMonthStart() {
		return monthStart(1);
	}

	/** Start of the month given as "yyyyMM" or "yyyy-MM"; 0 when it cannot be read. */
	public static long parseMonthStart(String month) {
		if (month == null) {
			return 0;
		}
		String digits = month.replaceAll("[^0-9]", "");
		if (digits.length() < 6) {
			return 0;
		}
		Calendar c = dayStart();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.YEAR, Integer.parseInt(digits.substring(0, 4)));
		c.set(Calendar.MONTH, Integer.parseInt(digits.substring(4, 6)) - 1);
		return c.getTimeInMillis();
	}
}
