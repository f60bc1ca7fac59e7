package com.fenneza.appstore.api.model;

import android.text.TextUtils;

import com.fenneza.appstore.download.DownloadRecord;
import com.mellario.account.DownloadTracker;
import com.mellario.codec.ProtoField;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;

import java.util.List;

public class AppInfo {

    @ProtoField(tag = 1)
    public int type;

    @ProtoField(tag = 2000)
    public int appId;

    @ProtoField(tag = 2001)
    public int versionCode;

    @ProtoField(tag = 2013)
    public String name;

    @ProtoField(tag = 2002)
    public String versionName;

    @ProtoField(tag = 2003)
    public String packageName;

    @ProtoField(tag = 2004)
    public int status;

    @ProtoField(tag = 2015)
    public int flags;

    @ProtoField(tag = 2017)
    public String introduction;

    @ProtoField(tag = 2008)
    public int commentCount;

    @ProtoField(tag = 2006)
    public int downloadCount;

    @ProtoField(tag = 2018)
    public long releaseTime;

    @ProtoField(tag = 2016)
    public String iconUrl;

    @ProtoField(tag = 2505)
    public List<Screenshot> screenshots;

    @ProtoField(tag = 2600)
    public String imageUrl;

    /**
     * 0：未安全认证,1：安全认证
     */
    @ProtoField(tag = 2019, alias = "0：未安全认证,1：安全认证")
    public byte authType;

    @ProtoField(tag = 1606, alias = "应用分类名称")
    public String categoryName;

    @ProtoField(tag = 1605, alias = "应用分类ID")
    public int categoryId;

    @ProtoField(tag = 1539)
    public String downloadUrl;

    @ProtoField(tag = 5026)
    public String channelName;

    @ProtoField(tag = 1602, alias = "推荐应用位置")
    public int recommendPosition;

    @ProtoField(tag = 2033)
    public int source;


    public List<DownloadInfo> downloadInfos;

    /**
     * Each getter copies url into the parent's image URL before delegating, so the parent's value
     * follows the decoded url field.
     */
    public static class Screenshot extends Condition {

        private static final long serialVersionUID = 1L;
        @ProtoField(tag = 2506)
        public String url;

        @Override
        public String getImageKey() {
            setImageUrl(url);
            return super.getImageKey();
        }

        @Override
        public String getImageUrl() {
            setImageUrl(url);
            return super.getImageUrl();
        }
    }

    /**
     * The returned object is whatever resolve hands back, which need not be the instance created
     * on the first line.
     */
    public DownloadInfo toDownloadInfo() {
        DownloadInfo di = new DownloadInfo();
        di.mPackageName = this.packageName;
        di.mVersionCode = this.versionCode;

        // The result of resolve replaces di, so all writes below go to the object it returns.
        di = DownloadTracker.getInstance().resolve(di);
        di.mAppID = appId;
        di.mAppSource = source;

        // A listener already on the resolved entry is kept. Only a missing one is replaced by a
        // new DownloadRecord carrying the channel name and category id.
        if (null == di.getEventListener()) {
            DownloadRecord record = new DownloadRecord();
            record.storeId = this.channelName;
            record.mCategory = this.categoryId;
            di.setmEventListener(record);
        }

        // Empty or null strings and non-positive counts leave the resolved entry's values
        // untouched. For example, a downloadCount of 0 keeps whatever mDownloadTimes the entry
        // already had.
        if (!TextUtils.isEmpty(this.downloadUrl)) {
            di.mDownloadUrl = this.downloadUrl;
        }

        if (this.downloadCount > 0) {
            di.mDownloadTimes = this.downloadCount;
        }

        if (!TextUtils.isEmpty(this.introduction)) {
            di.mAppIntroduction = this.introduction;
        }

        if (!TextUtils.isEmpty(this.imageUrl)) {
            di.setImageUrl(this.imageUrl);
        }

        if (!TextUtils.isEmpty(this.versionName)) {
            di.mVersionName = this.versionName;
        }

        if (!TextUtils.isEmpty(this.name)) {
            di.mAppName = this.name;
        }

        return di;
    }
}
