/*
 * Request for an app's details that adds DeviceInfo2.densityLevel, app id, version, source and
 * channel name to the base fields. fillFrom copies these from an existing download entry and
 * returns this for chaining.
 */
package com.fenneza.appstore.api.params;

import com.fenneza.appstore.download.DownloadRecord;
import com.mellario.buried.DeviceInfo2;
import com.mellario.codec.ProtoField;
import com.mellario.entry.DownloadInfo;

public class AppDetailRequest extends BaseRequest {
    /**
     * The initializer reads DeviceInfo2.densityLevel once, when the object is constructed.
     */
    @ProtoField(tag = 56)
    public byte type = DeviceInfo2.densityLevel;
    @ProtoField(tag = 2000)
    public int appId;
    @ProtoField(tag = 2001)
    public int versionCode;
    @ProtoField(tag = 5026, alias = " 应用外部渠道号")
    public String channelName;

    @ProtoField(tag = 2033)
    public int appSource;

    public String packageName;
    public String name;
    public byte flag;

    public DownloadInfo downloadInfo;

    public AppDetailRequest fillFrom(DownloadInfo download, byte flag) {
        this.appId = download.mAppID;
        this.versionCode = download.mVersionCode;
        this.appSource = download.mAppSource;
        this.flag = flag;

        // The cast requires any listener to be a DownloadRecord. With no listener, channelName
        // keeps its previous value.
        DownloadRecord record = (DownloadRecord) download.getEventListener();
        if (null != record) {
            this.channelName = record.storeId;
        }
        return this;
    }
}
