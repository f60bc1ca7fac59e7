package com.velnenia.utils;

import android.content.Context;
import android.os.Environment;
import android.os.FileObserver;
import android.util.Log;

import com.velnenia.base.ApplicationEx;
import com.velnenia.widget.LockPatternView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LockPatternStorage {

    private static final String TAG = "LockPatternUtils";

    private static File patternFile;

    private static String patternFileName = "";

    private static FileObserver fileObserver;

    private static final AtomicBoolean patternExists = new AtomicBoolean(false);

    public LockPatternStorage(final Context context) {
        try {
            String dir = context.getFilesDir()
                    .getAbsolutePath()
                    + "/business/"
                    + HashUtils.hash(PrefsHelper
                            .getAccount(context));
            patternFileName = HashUtils.hash(PrefsHelper
                    .getAccount(context));
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            patternFile = new File(dir, patternFileName);
            patternExists.set(patternFile.length() > 0);
            fileObserver = new PatternFileObserver(dir);
            fileObserver.startWatching();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final static class PatternFileObserver extends FileObserver {
        public PatternFileObserver(final String path) {
            super(path, FileObserver.CLOSE_WRITE | FileObserver.DELETE
                    | FileObserver.MOVED_TO | FileObserver.CREATE);
        }

        @Override
        public final void onEvent(final int event, final String path) {
            Log.d(TAG, "file path" + path);
            if (patternFileName.equals(path)) {
                Log.d(TAG, "lock pattern file changed");
                patternExists.set(patternFile.length() > 0);
            }
        }
    }

    public static String cellsToString(final List<LockPatternView.Cell> cells) {
        if (cells != null) {
            final int size = cells.size();
            final byte[] res = new byte[size];

            for (int i = 0; i < size; i++) {
                LockPatternView.Cell cell = cells.get(i);
                res[i] = (byte) (cell.row * 3 + cell.column);
            }

            return new String(res);
        }

        return "";
    }

    public static List<LockPatternView.Cell> stringToCells(
            final String pattern) {
        List<LockPatternView.Cell> result = new ArrayList<LockPatternView.Cell>();

        final byte[] bytes = pattern.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            result.add(LockPatternView.Cell.of(b / 3, b % 3));
        }

        return result;
    }

    public static boolean hasPattern() {
        return patternFile != null && patternFile.length() > 0;
    }

    public static void deletePattern() {
        try {
            if (patternFile.exists()) {
                patternFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void savePattern(final List<LockPatternView.Cell> pattern) {
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToastText(ApplicationEx.instance, "SD卡异常", false);
            return;
        }
        final byte[] bytes = hashPattern(pattern);
        try {
            if (!patternFile.getParentFile().exists()) {
                patternFile.getParentFile().mkdirs();
            }
            RandomAccessFile raf = new RandomAccessFile(patternFile, "rwd");
            try {
                if (pattern == null) {
                    raf.setLength(0);
                } else {
                    raf.write(bytes, 0, bytes.length);
                }
            } finally {
                raf.close();
            }
        } catch (FileNotFoundException fnfe) {
            Log.e(TAG, "Unable to save lock pattern to " + patternFile);
        } catch (IOException ioe) {
            Log.e(TAG, "Unable to save lock pattern to " + patternFile);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static boolean checkPattern(final List<LockPatternView.Cell> pattern) {
        try {
            RandomAccessFile raf = new RandomAccessFile(patternFile, "r");
            final byte[] stored;
            int got;
            try {
                stored = new byte[(int) raf.length()];
                got = raf.read(stored, 0, stored.length);
            } finally {
                raf.close();
            }
            if (got <= 0) {
                return false;
            }
            return Arrays.equals(stored, hashPattern(pattern));
        } catch (FileNotFoundException fnfe) {
        } catch (IOException ioe) {
        }

        return false;
    }

    private static byte[] hashPattern(final List<LockPatternView.Cell> pattern) {
        if (pattern != null) {
            final int size = pattern.size();
            final byte[] res = new byte[size];

            for (int i = 0; i < size; i++) {
                LockPatternView.Cell cell = pattern.get(i);
                res[i] = (byte) (cell.row * 3 + cell.column);
            }

            try {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                return sha1.digest(res);
            } catch (NoSuchAlgorithmException nsa) {
                return res;
            }
        }
        return null;
    }
}
