package com.velnenia.utils;

import android.content.Context;
import android.util.Log;

public final class TraceLogger {

    public String tag;

    public boolean enabled;

    public Context context = null;

    private static int stackDepth = 2;

    public TraceLogger() {
        String[] classNameParts = new Exception().getStackTrace()[stackDepth - 1]
                .getClassName().split("[.]");

        tag = classNameParts[classNameParts.length - 1];
        enabled = true;
    }

    public TraceLogger(String tag) {
        this(tag, (byte) 0);
    }

    private TraceLogger(String tag, byte same) {
        this(tag, '\0');
    }

    private TraceLogger(String tag, char same) {
        this.tag = tag;
        this.enabled = true;
    }

    public static String formatMessage(Object... args) {
        StringBuilder sb = new StringBuilder();
        sb.append('<');
        sb.append(new Exception().getStackTrace()[stackDepth].getClassName());
        sb.append('#');
        sb.append(new Exception().getStackTrace()[stackDepth].getMethodName());
        sb.append(':');
        sb.append(new Exception().getStackTrace()[stackDepth].getLineNumber());
        sb.append("> ");
        for (final Object arg : args) {
            sb.append(arg);
        }
        return sb.toString();
    }

    public final void logVerbose(Object... args) {
        if (this.enabled) {
            String logLine = formatMessage(args);
            Log.v(this.tag, logLine);
        }
    }

    public final void logDebug(Object... args) {
        if (this.enabled) {
            String logLine = formatMessage(args);
            Log.d(this.tag, logLine);
        }
    }
}
