/*
 * Holds the state of one app download: identity, version, size, progress and a synchronized state
 * code from the STATUS constants. The download managers read that state to file the object into
 * their lists, and the on...Download methods forward lifecycle events to one optional
 * DownloadListener2. getTriggerType compares this record against the installed record, and
 * getImageKey derives a package-and-version key for the image loader.
 */
package com.mellario.entry;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.mellario.codec.ProtoField;

import java.text.DecimalFormat;
import java.util.Comparator;

/**
 * 下载任务的数据封装对象.
 */
public final class DownloadInfo extends Condition {

    public static final int STATUS_WAIT = 0;

    public static final int STATUS_INIT = 1;

    public static final int STATUS_PAUSE = 2;

    public static final int STATUS_FAILURE = 3;

    public static final int STATUS_FINISHED = 4;

    public static final int STATUS_UPDATE = 5;

    public static final int STATUS_INSTALLED = 6;

    public static final int STATUS_DELETE = 8;

    /**
     * Negative, so under StateComparator it sorts before every other STATUS code.
     */
    public static final int STATUS_RESUME = -1;

    public static final int ANIMATION_IN = 0;

    public static final int ANIMATION_OUT = 1;
    
    // 不参与动画
    public static final int ANIMATION_NONE = -1;

    public static final int TRIGGER_DOWNLOAD = 1;

    public static final int TRIGGER_UPDATE = 2;

    public static final int FROM_BUSINESS = 0;

    public static final int FROM_W0 = 2;

    public static final int FROM_IOS = 1;

    public static final int FROM_MM = 3;

    public static final int FROM_TIANYI = 4;

    // 市场上的应用
    public static final int FROM_MARKET = 50;

    // 合约机
    public static final int FROM_CONTRACT = 99;

    private static final long serialVersionUID = 1L;

    /** 应用key */
    public int mAppKey;

    /** 应用唯一标识符 */
    @ProtoField(tag = 2000)
    public int mAppID;

    /** 应用对应的版本号 */
    @ProtoField(tag = 2001)
    public int mVersionCode;

    /** 应用名称 */
    public String mAppName;

    /** 应用版本name */
    @ProtoField(tag = 2002)
    public String mVersionName;

    /** 文件大小 */
    @ProtoField(tag = 2004)
    public int mFileSize;

    /** 当前下载进度 */
    public int mDownProgress;

    /** 下载地址 */
    @ProtoField(tag = 1539)
    public String mDownloadUrl;

    /** 下载来源 */
    public int mAppSource = -1;

    /**
     * Written through the synchronized setState; StateComparator and toString read the field
     * directly.
     */
    private int mState = STATUS_INIT;

    public int mLastState = STATUS_INIT;

    /** 应用介绍 */
    public String mAppIntroduction;

    public int mDownloadTimes;

    public byte mCommentStars;

    public int mCommentTimes;

    public String mExpandAppId;

    @ProtoField(tag = 2022)
    public String mNewEdFeature;

    /** 发布时间 */
    public String mReleaseTime;

    public int mShowType;

    public int mFlowPackageType;

    public boolean isFree;

    /** 事件监听类 */
    private DownloadListener2 mEventListener;

    public String mInstallEntry = "";

    public String mInstCode = "";

    /**
     * Orders records by ascending state code, with the subtraction staying small for the STATUS
     * codes, which lie between -1 and 8. Both arguments must be DownloadInfo or the casts throw.
     */
    public static final class StateComparator implements Comparator {

        public final int compareState(DownloadInfo downloadInfo1,
                DownloadInfo downloadInfo2) {
            return downloadInfo1.mState - downloadInfo2.mState;
        }

        @Override
        public final int compare(Object info1, Object info2) {
            return compareState((DownloadInfo) info1, (DownloadInfo) info2);
        }
        
    }

    /**
     * Produces appID:package:versionCode:versionName:state, e.g. "12:pkg:3:1.2:4" for a finished
     * download.
     */
    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(mAppID).append(":");
        buffer.append(mPackageName).append(":");
        buffer.append(mVersionCode).append(":");
        buffer.append(mVersionName).append(":");
        buffer.append(mState);
        return buffer.toString();
    }

    public final void setmEventListener(DownloadListener2 mEventListener) {
        this.mEventListener = mEventListener;
    }

    public final DownloadListener2 getEventListener() {
        return mEventListener;
    }

    public boolean inDownloadQueue = false;

    public boolean showGuessLikePanel = false;
    
    /**
     * Each on...Download hook does nothing when no listener is set; otherwise it calls the
     * matching callback on the caller's thread.
     */
    public final void onStartDownload() {
        if (mEventListener != null) {
            mEventListener.onStart(this);
        }
    }

    public final void onPauseDownload() {
        if (mEventListener != null) {
            mEventListener.onPause(this);
        }
    }

    public final void onResumeDownload() {
        if (mEventListener != null) {
            mEventListener.onResume(this);
        }
    }

    public final void onDeleteDownload() {
        if (mEventListener != null) {
            mEventListener.onDelete(this);
        }
    }

    public final void onResultDownload(boolean success) {
        if (mEventListener != null) {
            Log.d("MBuried", "[DownloadInfo] " + mPackageName + ", " + mVersionCode);
            mEventListener.onResult(this, success);
        }
    }

    /**
     * 显示动画类型
     */
    public int mAnimationType = ANIMATION_NONE;

    public boolean isPushUpdate = false;

    /**
     * Looks up the installed record for this package through InstalledManager, creating that
     * singleton on first use. An installed version lower than mVersionCode gives TRIGGER_UPDATE
     * (installed 5 against 7), while an equal or higher version, or no installed record, gives
     * TRIGGER_DOWNLOAD.
     */
    public final int getTriggerType() {
        DownloadInfo local = InstalledManager.getInstance().findByPackage(
                mPackageName);
        int type;
        if (local != null && local.mVersionCode < mVersionCode) {
            type = TRIGGER_UPDATE;
        } else {
            type = TRIGGER_DOWNLOAD;
        }
        return type;
    }

    /**
     * 获取下载状态
     */
    public final synchronized int getState() {
        return mState;
    }

    public final synchronized void setState(int state, boolean notify) {
        this.mState = state;
    }

    public final synchronized void setState(int state) {
        setState(state, true);
    }

    /**
     * 获取下载百分比进度
     * 
     * @return 0到100的整型百分比
     */
    public final int getPercentProgress() {
        // Multiplies in long so large files do not overflow int: 30,000,000 bytes times 100 is
        // 3,000,000,000, beyond int range. A zero size returns 0 instead of dividing, and the
        // result truncates, e.g. 512 of 2048 gives 25.
        return mFileSize == 0 ? 0 : (int)(((long)mDownProgress * 100) / mFileSize);
    }

    public final void setInstallEntry(String installEntry) {
        mInstallEntry = installEntry;
    }

    /**
     * 文件大小小于1MB时以KB显示,其余以MB显示
     * 
     * @see #buildEffectiveSize()
     */
    protected static final DecimalFormat df = new DecimalFormat("######.##");

    @SuppressLint("DefaultLocale")
    public final String buildEffectiveSize() {
        // Below 1 MiB the size is shown in whole KB through a 10-bit shift that truncates, e.g.
        // 524,288 bytes gives 512KB; otherwise df keeps at most two decimals, e.g. 1,572,864 bytes
        // gives 1.5MB.
        float f = mFileSize / (1024f * 1024f);
        return f < 1 ? String.format("%dKB", mFileSize >> 10) : new StringBuffer().append(df.format(f)).append("MB").toString();
    }

    /**
     * Without a package name, the URL-hash key of Condition is used. Otherwise the key is package
     * plus version, prefixed with "HTTP" in the case below, e.g. package pkg, version 3 and id 10
     * give "HTTPpkg3"; the key is cached after it is first built.
     */
    @Override
    public final String getImageKey() {
        String key;
        if (TextUtils.isEmpty(mPackageName)) {
            key = super.getImageKey();
        } else {
            if (mImageKey == null) {
            	StringBuilder keyBuilder;
            	// mAppID defaults to 0, so the "HTTP" prefix is added unless the id was set to -1
            	// or, failing that, the URL is an http one.
            	if (mAppID != -1 || computeImageUrl()) {
            		keyBuilder = new StringBuilder("HTTP");
            	} else {
            		keyBuilder = new StringBuilder();
            	}
                if (mPackageName != null) {
                    keyBuilder.append(mPackageName);
                }
                keyBuilder.append(mVersionCode);
                mImageKey = keyBuilder.toString();
            }
            key = mImageKey;
        }
        return key;
    }

}
