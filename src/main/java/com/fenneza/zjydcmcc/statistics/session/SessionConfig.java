/*
 * Holds statistics session state and helpers. A number, a login account and a base JSON string are
 * cached in static fields and mirrored to the default shared preferences. The class also builds
 * session ids from the date, random digits and the number, posts plain text to ENDPOINT, and gives
 * the current time as Windows FILETIME ticks. The cached strings are read once at class
 * initialization, and each setter commits the preference before updating its field. Getters
 * therefore return the last value set, or what an earlier run stored. createSessionId returns null
 * until setNumber has stored an 11-character number.
 */
package com.fenneza.zjydcmcc.statistics.session;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fenneza.zjydcmcc.statistics.PrefsUtil;
import com.fenneza.zjydcmcc.statistics.StatsContext;
import com.mellario.buried.BytesReader;
import com.mellario.buried.PacketBuffer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class SessionConfig {
    /**
     * Shared formatters used by createSessionId; SimpleDateFormat and DecimalFormat keep internal
     * state, so concurrent callers share one instance each.
     */
    protected static final DecimalFormat THREE_DIGIT_FORMAT;
    protected static final DecimalFormat TWO_DIGIT_FORMAT;
    protected static final SimpleDateFormat DATE_FORMAT;

    // Windows FILETIME: 100-nanosecond ticks since 1601-01-01, split into two 32-bit halves
    static class FileTime {
        public static final int TICKS_PER_MS = 10000;
        public static final long EPOCH_DIFF_MS = 11644473600000L;
        private int high;
        private int low;
        
        public FileTime() {
            super();
        }
        
        public FileTime(int low, int high) {
            super();
            this.high = high;
            this.low = low;
        }
        
        public static FileTime fromDate(Date date) {
            // Shifts Unix milliseconds onto the FILETIME epoch, then scales to 100 ns ticks; for
            // example, a Date at 0 ms gives (0 + 11644473600000) * 10000 = 116444736000000000
            // ticks.
            long ticks = (date.getTime() + EPOCH_DIFF_MS) * TICKS_PER_MS;
            FileTime ftime = new FileTime();
            ftime.setHigh((int) (ticks >> 32) & ~0 );
            ftime.setLow((int) ticks & ~0);
            
            return ftime;
        }
        
        public static Date toDate(FileTime ftime) {
            // Integer division drops any sub-millisecond ticks, so a FileTime built from a Date
            // converts back to that same Date.
            return new Date (ftime.toLong() / TICKS_PER_MS - EPOCH_DIFF_MS);
        }

        public int getLow() {
            return low;
        }

        public void setLow(int low) {
            this.low = low;
        }

        public int getHigh() {
            return high;
        }

        public void setHigh(int high) {
            this.high = high;
        }

        public long toLong() {
            // The low half is masked to 32 unsigned bits before the OR; without the mask, a
            // negative low such as -1 would sign-extend and overwrite every bit of the high half.
            return ((long) high << 32) & ~0 | low & 0xFFFFFFFFL;
        }
        
        @Override
        public String toString() {
            return "high: " + high + ", low: " + low;
        }
    }
    
    static {
        DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
        
        TWO_DIGIT_FORMAT = new DecimalFormat("00"); 
        
        THREE_DIGIT_FORMAT = new DecimalFormat("000"); 
    }
    public static String getNumber() {
		return number;
	}

	private static final String ACCOUNT_KEY = "wo_login_account_key";
    private static final String NUMBER_KEY = "wo_number_key";
    private static final String BASE_JSON_KEY = "wo_base_json_key";
    /**
     * These initializers read preferences as soon as the class loads, so StatsContext must already
     * return the application by then.
     */
    private static String baseJson = PreferenceManager.getDefaultSharedPreferences(StatsContext.getApplication())
            .getString(BASE_JSON_KEY, null);
    private static String loginAccount = PreferenceManager.getDefaultSharedPreferences(StatsContext.getApplication())
            .getString(ACCOUNT_KEY, null);
    private static String number = PreferenceManager.getDefaultSharedPreferences(StatsContext.getApplication())
            .getString(NUMBER_KEY, null);
    /**
     * Read from PrefsUtil under the key "path", with the built-in address as the fallback; it is
     * public and mutable, so postRequest uses whatever value is current at call time.
     */
    public static String ENDPOINT = PrefsUtil.getString4("path" , "http://test.stats.example/interface/open/3g/activelog.jsp");
    protected static final Random RANDOM = new SecureRandom();
    /**
     * commit() writes synchronously before the cache changes, so the stored and cached values stay
     * in step even if the process ends right after.
     */
    public static void setBaseJson(String json) {
    	PreferenceManager.getDefaultSharedPreferences(StatsContext.getApplication()).edit().putString(BASE_JSON_KEY, json).commit();
    	baseJson = json;
    }
    
    public static String getBaseJson() {
    	return baseJson;
    }
	public static void setLoginAccount(String account) {
		PreferenceManager.getDefaultSharedPreferences(StatsContext.getApplication()).edit().putString(ACCOUNT_KEY, account).commit();
		loginAccount = account;
	}
	public static String getLoginAccount() {
		return loginAccount;
	}
    public static void setNumber(String num) {
    	PreferenceManager.getDefaultSharedPreferences(StatsContext.getApplication()).edit().putString(NUMBER_KEY, num).commit();
    	number = num;
    }
    // Date, random hour/minute/millis parts and the 11-digit number; null without a valid number
    public static String createSessionId() {
		if (TextUtils.isEmpty(number) || number.length() != 11) {
			return null;
		}
    	StringBuilder sb = new StringBuilder();
    	
		String prex = DATE_FORMAT.format(new Date(System.currentTimeMillis()));
		sb.append(prex);
		// Adds two-digit fields: the first is 08 to 17, and the second is 00 to 59; the next call
		// adds 000 to 999. With the 8-character date and the 11-character number, ids are 26
		// characters long.
		sb.append(TWO_DIGIT_FORMAT.format(Math.abs(RANDOM.nextInt()) % 10 + 8));
		sb.append(TWO_DIGIT_FORMAT.format(Math.abs(RANDOM.nextInt()) % 60));
		sb.append(THREE_DIGIT_FORMAT.format(Math.abs(RANDOM.nextInt()) % 1000));
		sb.append(number);
		return sb.toString();
    }
    
    /**
     * Sends content with the platform default charset and joins the reply lines without
     * separators. Any failure is only printed, so the caller gets whatever was read before it,
     * which can be an empty string but never null.
     */
    public static String postRequest(String content) {
		HttpURLConnection conn = null;
		InputStream is = null;
		StringBuffer sb = new StringBuffer();
		try {
			conn = (HttpURLConnection) new URL(ENDPOINT)
					.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStreamWriter writer = new OutputStreamWriter(conn
					.getOutputStream());
			writer.write(content);
			writer.flush();
			writer.close();
			is = conn.getInputStream();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			String temp;
			while ((temp = reader.readLine()) != null) {
				sb.append(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}

			if (conn != null) {
				conn.disconnect();

			}
		}
		return sb.toString();
	}
    
    /**
     * Packs the high half, then the low half, into a PacketBuffer and reads the bytes back as one
     * long through BytesReader.
     */
    public static long getFileTime() {
        FileTime ft = FileTime.fromDate(new Date());
        PacketBuffer packet = new PacketBuffer();
        packet.putInt(ft.getHigh());
        packet.putInt(ft.getLow());
        return BytesReader.readLong(packet.toByteArray(), 0, true);
    }
}
