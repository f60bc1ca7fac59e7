/*
 * Formats the current time and checks whether it falls in an HH:mm window by comparing times as
 * HHmm integers.
 */
package com.fenneza.appstore.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    
    private static int parseHhmm(String time) {
        return Integer.parseInt(time.replace(":", ""));
    }
    
    public static String formatNow() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return fmt.format(new Date());
    }
    
	public static boolean isNowInRange(String start, String end) {
        int now = currentHhmm();
	    int startTime = parseHhmm(start);
	    int endTime = parseHhmm(end);
	    // Inclusive at both ends: "08:30" to "22:00" compares against 830 and 2200, so 21:45
	    // (2145) is in range. A window that crosses midnight never matches.
	    return (now >= startTime && now <= endTime);
	}
	
	private static int currentHhmm() {
	    long now = System.currentTimeMillis();
	    Date date = new Date(now);
	    SimpleDateFormat fmt = new SimpleDateFormat("HHmm");
	    String formatDate = fmt.format(date);
	    return Integer.parseInt(formatDate);
	}
}
