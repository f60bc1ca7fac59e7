package com.fenneza.appstore.api.model;

import android.text.TextUtils;

import com.fenneza.appstore.download.DownloadRecord;
import com.fenneza.appstore.util.AppUtils;
import com.mellario.account.DownloadTracker;
import com.mellario.codec.ProtoField;
import com.mellario.entry.DownloadInfo;

public class AppItem extends DisplayItem {
    private static final long serialVersionUID = 1L;
    @ProtoField(tag = 1)
    public int index;

    @ProtoField(tag = 2000)
    public int appId;

    // 应用版本号
    @ProtoField(tag = 2001)
    public int versionCode;

    // 应用版本名
    @ProtoField(tag = 2002)
    public String versionName;

    // 应用包名
    @ProtoField(tag = 2003)
    public String packageName;

    // fileSize
    @ProtoField(tag = 2004)
    public int fileSize;

    // 应用名
    @ProtoField(tag = 2013)
    public String appName;
    // 下载次数
    @ProtoField(tag = 2006)
    public int downloadCount;

    /**
     * 0- 无; 1- 热门; 2- 首发; 3- 推广;
     */
    @ProtoField(tag = 1548, alias = "0- 无; 1- 热门; 2- 首发; 3- 推广;")
    public byte tagType;

    @ProtoField(tag = 1601, alias = "应用标签信息")
    public String tagInfo;

    @ProtoField(tag = 2033)
    public int source;

    // 下载链接
    @ProtoField(tag = 1539)
    public String downloadUrl;

    @ProtoField(tag = 2018)
    public long releaseTime;

    // 应用分类
    @ProtoField(tag = 1605, alias = "应用类别id")
    public int categoryId;

    @ProtoField(tag = 5026)
    public String channelName;

    /**
     * 0-普通展示;1：专题展示（一张图片展示）; 2：广告展示; -1:无状态
     */
    @ProtoField(tag = 1506, alias = "0-普通展示;1：专题展示（一张图片展示）; 2：广告展示;")
    public byte showType = -1;

    /**
     * 流量饱和度推荐包类型
     * 0:高流量;1:中流量;2:低流量;
     */
    @ProtoField(tag = 1701, alias = "流量饱和度推荐包类型;0:高流量;1:中流量;2:低流量;")
    public int flowType = -1;

    /**
     * Marks every new item as an app node, matching DisplayItem.TYPE_APP.
     */
    public AppItem() {
        displayType = 1;
    }

    /**
     * Same as the two-argument form with nottop false, so showType is never copied here.
     */
    public static DownloadInfo toDownloadInfo(AppItem item) {
        return toDownloadInfo(item, false);
    }

    /**
     * showType reaches the entry only when nottop is true and showType is non-negative. With
     * showType 2 and nottop true, mShowType becomes 2; with nottop false it keeps the resolved
     * value.
     */
    public static DownloadInfo toDownloadInfo(AppItem item, boolean nottop) {
        DownloadInfo di = new DownloadInfo();
        di.mPackageName = item.packageName;
        di.mVersionCode = item.versionCode;
        di = DownloadTracker.getInstance().resolve(di);

        if (item.showType >= 0 && nottop) {
            di.mShowType = item.showType;
        }

        // 流量饱和度推荐包类型
        di.mFlowPackageType = item.flowType;

        // mReleaseTime is set on every call, with no check on releaseTime.
        di.mReleaseTime = AppUtils.formatChineseDate(item.releaseTime);
        // For plain display (0, or the unset -1) the item's image URL is replaced by linkUrl. This
        // must stay ahead of the getImageUrl check below, which reads the replaced value.
        if (item.showType == 0 || item.showType == -1) {
            item.setImageUrl(item.linkUrl);// 普通应用先取linkUrl
        }

        // The cast requires any listener on the resolved entry to be a DownloadRecord. A missing
        // one is created and attached, so record is non-null from here on.
        DownloadRecord record = (DownloadRecord) di.getEventListener();
        if (null == record) {
            record = new DownloadRecord();
            di.setmEventListener(record);
        }

        if (item.appId > 0) {
            di.mAppID = item.appId;
        }

        if (item.fileSize > 0) {
            di.mFileSize = item.fileSize;
        }

        // Every converted item is marked free.
        di.isFree = true;
        if (!TextUtils.isEmpty(item.downloadUrl)) {
            di.mDownloadUrl = item.downloadUrl;
        }

        if (!TextUtils.isEmpty(item.appName)) {
            di.mAppName = item.appName;
        }

        if (!TextUtils.isEmpty(item.versionName)) {
            di.mVersionName = item.versionName;
        }

        if (!TextUtils.isEmpty(item.getImageUrl())) {
            di.setImageUrl(item.getImageUrl());
        }

        // versionCode was set before resolve; setting it again puts a positive item value back on
        // the resolved entry.
        if (item.versionCode > 0) {
            di.mVersionCode = item.versionCode;
        }

        // Source is copied unconditionally, zero included.
        di.mAppSource = item.source;

        if (item.downloadCount > 0) {
            di.mDownloadTimes = item.downloadCount;
        }

        // tagType is a signed byte, so only values 1 to 127 reach record.id.
        if (item.tagType > 0) {
            record.id = item.tagType;
        }

        if (!TextUtils.isEmpty(item.tagInfo)) {
            record.name = item.tagInfo;
        }

        // 应用所属类别
        record.mCategory = item.categoryId;

        if (!TextUtils.isEmpty(item.channelName)) {
            record.storeId = item.channelName;
        }

        // 专题或广告展示时记录 linkUrl
        if (!TextUtils.isEmpty(item.linkUrl) && (item.showType == 1 || item.showType == 2)) {
            record.packageName = item.linkUrl;
        }
        return di;
    }

}
