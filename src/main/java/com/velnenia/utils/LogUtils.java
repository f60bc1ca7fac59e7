package com.velnenia.utils;

import android.util.Log;

public final class LogUtils {
    public static boolean enabled = false;

    private static int chunkSize = 1500;

    public static void verbose(final String msg) {
        if (!enabled || msg == null) {
            return;
        }

        String logLine = msg;
        while (logLine.length() > chunkSize) {
            Log.v("pym", logLine.substring(0, chunkSize));
            logLine = logLine.substring(chunkSize);
        }
        Log.v("pym", logLine);
    }

    /**
     * verbose方法
     * 
     * @param methodName
     * @param msg
     */
    public static void verboseWithTag(final String methodName, final String msg) {
        if (methodName != null && "heart".equalsIgnoreCase(methodName)) {
            return;
        }

        if (methodName == null || methodName.length() <= 0) {
            return;
        }

        if (!enabled || msg == null) {
            return;
        }

        String logLine = msg;
        while (logLine.length() > chunkSize) {
            Log.v(methodName, logLine.substring(0, chunkSize));
            logLine = logLine.substring(chunkSize);
        }

        Log.v(methodName, logLine);
    }

    /**
     * debug方法
     * 
     * @param msg
     */
    public static void debug(final String msg) {
        if (!enabled || msg == null) {
            return;
        }

        String logLine = msg;
        while (logLine.length() > chunkSize) {
            Log.d("pym", logLine.substring(0, chunkSize));
            logLine = logLine.substring(chunkSize);
        }

        Log.d("pym", logLine);
    }

    /**
     * debug方法
     * 
     * @param methodName
     * @param msg
     */
    public static void debugWithTag(final String methodName, final String msg) {
        if (methodName == null || methodName.length() <= 0) {
            return;
        }

        if (!enabled || msg == null) {
            return;
        }

        String logLine = msg;
        while (logLine.length() > chunkSize) {
            Log.d(methodName, logLine.substring(0, chunkSize));
            logLine = logLine.substring(chunkSize);
        }
        Log.d(methodName, logLine);
    }

    /**
     * info方法
     * 
     * @param msg
     */
    public static void info(final String msg) {
        if (!enabled || msg == null) {
            return;
        }
        String logLine = msg;
        while (logLine.length() > chunkSize) {
            Log.i("pym", logLine.substring(0, chunkSize));
            logLine = logLine.substring(chunkSize);
        }
        Log.i("pym", logLine);
    }

    /**
     * warn方法
     * 
     * @param msg
     */
    public static void warn(final String msg) {
        if (!enabled || msg == null) {
            return;
        }
        String logLine = msg;
        while (logLine.length() > chunkSize) {
            Log.w("pym", logLine.substring(0, chunkSize));
            logLine = logLine.substring(chunkSize);
        }
        Log.w("pym", logLine);
    }

    /**
     * error方法
     * 
     * @param msg
     */
    public static void error(final String msg) {
        if (msg == null) {
            return;
        }

        String logLine = msg;
        while (logLine.length() > chunkSize) {
            Log.e("pym", logLine.substring(0, chunkSize));
            logLine = logLine.substring(chunkSize);
        }
        Log.e("pym", logLine);
    }
}
