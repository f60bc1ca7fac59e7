/*
 * Holds an app download's identity fields and listens to its lifecycle. On start it encodes itself
 * and caches the bytes under a key built from the download's package name and version code. On
 * finish it reports the result. Pause, resume and delete do nothing.
 */
package com.fenneza.appstore.download;

import com.fenneza.appstore.tracking.BuryReporter;
import com.mellario.MP_Application;
import com.mellario.account.FileCache;
import com.mellario.codec.Encoder;
import com.mellario.codec.ProtoField;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.DownloadListener2;
import com.mellario.net.HttpHelper;

import java.io.Serializable;

/**
 * 下载记录
 */
public class DownloadRecord implements DownloadListener2, Serializable {
	/** 状态：未知 */
	public static final byte STATE_NONE = -3;
	/** 状态：等待 */
	public static final byte STATE_WAITING = -2;
	/** 状态：暂停(处于 未下完) */
	public static final byte STATE_PAUSED = -1;
	@ProtoField(tag = -100)
	public int id;
	@ProtoField(tag = -101)
	public String name;
	@ProtoField(tag = -102)
	public int versionCode;
	/** 渠道号 */
	@ProtoField(tag = -103)
	public String channel;
	/** 商店编号 */
	@ProtoField(tag = -104)
	public String storeId;
	/** 包名 */
	@ProtoField(tag = -105)
	public String packageName;
	/**
	 * Starts at STATE_NONE (-3).
	 */
	@ProtoField(tag = -106)
	public int status = STATE_NONE;

    public String source;

    /** 应用所属类别 */
    public int mCategory;

	/** 序列化版本 UID */
	private static final long SERIAL_VERSION_UID = 1L;

    /**
     * There is no separator, so package "com.a.b" with version 12 gives "ex_com.a.b12".
     */
    public static String buildKey(DownloadInfo downloadInfo){
        return "ex_"+ downloadInfo.mPackageName +downloadInfo.mVersionCode;
    }

	@Override
	public void onDelete(DownloadInfo downInfo) {

	}

	@Override
	public void onResult(DownloadInfo downInfo, boolean success) {
		//下载完成，返回结果上报
		BuryReporter.saveDownloadRecord(downInfo,(HttpHelper.isMobileNetwork()?2:1),downInfo.mEntry,downInfo.getTriggerType(),!success?1:0);
	}

	@Override
	public void onPause(DownloadInfo downInfo) {

	}

	@Override
	public void onResume(DownloadInfo downInfo) {

	}

	@Override
	public void onStart(DownloadInfo downInfo) {
        FileCache fCache = FileCache.getInstance(MP_Application.appContext);
        String key = buildKey(downInfo);

        // Encodes this record, not downInfo, so the cached bytes hold this object's fields as they
        // are when the download starts.
        byte[] content = new Encoder().encode(this).toByteArray();
        fCache.put(
                key,
                content,
                null);
	}
}
