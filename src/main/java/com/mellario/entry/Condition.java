/*
 * Base record for an item with a downloadable image. The image key is derived once from the URL
 * and cached, and mImageStatus tracks the load so that the image loader does not start a second
 * task for the same object.
 */
package com.mellario.entry;

import android.text.TextUtils;

import com.mellario.buried.StorageUtils;
import com.mellario.codec.ProtoField;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class Condition implements Serializable{

	public static final long serialVersionUID = 1L;

	public static final int IMAGE_STATUS_NOINIT = 0;

	public static final int IMAGE_STATUS_DOWNLOADING = 1;

	public static final int IMAGE_STATUS_FINISH = 2;
	
	public static final int IMAGE_STATUS_ERROR = 3;

    /**
     * 图片的URL对应Hash后的字符串
     */
    protected String mImageKey;

    /**
     * 图片下载地址
     */
    @ProtoField(tag = 2513)
    private String mImageUrl;

    /**
     * 图片下载状态(未初始化,下载中,下载完成,出错)
     */
    public int mImageStatus = IMAGE_STATUS_NOINIT;
    
    /**
     * 本地文件路径
     */
    public String mFilePath;
    
    /**
     * 包名
     */
    public String mPackageName;

    /**
     * 入口
     */
    public String mEntry;

    /**
     * 请求入口
     */
    public String mAccessPath;

    /**
     * 上次请求入口
     */
    public String mLastAccessPath;

    public Object mTag;
    
    public boolean isSelected;

	/**
	 * True only when the URL is non-empty and begins with "http", which also matches "https"; a
	 * null or empty URL gives false without calling startsWith.
	 */
	public boolean computeImageUrl() {
		return TextUtils.isEmpty(mImageUrl) ? false : mImageUrl.startsWith("http");
	}

	/**
	 * Hashes the URL on first use and then reuses mImageKey while it is non-empty, so a later URL
	 * change keeps the old key.
	 */
	public String getImageKey() {
		String key;
		if (TextUtils.isEmpty(mImageKey)) {
			key = StorageUtils.hashUrl(mImageUrl);
			mImageKey = key;
		} else {
			key = mImageKey;
		}
		return key;
	}
	
	public String getImageUrl() {
		return mImageUrl;
	}

	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
    /**
     * A null entry is replaced by a fixed fallback string, so mEntry is never null after this
     * call.
     */
    public void setEntry(String entry) {
        if (entry != null) {
            this.mEntry = entry;
        } else {
            this.mEntry = "\u5176\u5b83";
        }
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /**
     * Joins the non-empty parts with ";" and drops the trailing separator, e.g. ("home", "",
     * "top") gives "home;top"; with no non-empty part the result is "".
     */
    public void setPath(String... path) {
        StringBuilder accessPath = new StringBuilder();
        for (String p : path) {
            if (!TextUtils.isEmpty(p)) {
                accessPath.append(p).append(";");
            }
        }
        if (accessPath.length() > 1) {
            accessPath.deleteCharAt(accessPath.length() - 1);
        }
        mAccessPath = accessPath.toString();
    }
}
