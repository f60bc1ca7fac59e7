/*
 * Holds one app's install outcome as plain public fields, each tagged with a numeric ProtoField
 * tag for the request codec. InstallRequest.addAppRecord fills it from a download entry, and
 * InstallLogSender.saveInstallLog copies most of its fields into a JSON log entry.
 */
package com.fenneza.appstore.install;

import com.mellario.codec.ProtoField;

public class AppInstallRecord
{

    private static final long SERIAL_VERSION_UID = 4122213285442162670L;


    /** 应用ID */
    @ProtoField(tag = 2000, alias = "应用ID")
    public int appId;

    /** 应用版本 */
    @ProtoField(tag = 2001, alias = "应用版本")
    public int versionCode;

    /** 应用名称 */
    @ProtoField(tag = 2013, alias = "应用名称")
    public String appName;
    
    /** 安装结果 0-安装成功,1-失败,其他值为安装失败 */
    @ProtoField(tag = 4011, alias = "0-安装成功,1-失败,其他值为安装失败")
    public int installResult;

    /** 安卓应用来源 */
    @ProtoField(tag = 2033, alias = "安卓应用来源")
    public int appSource;

    /** 0-正常安装(默认),1-后台静默安装 */
    @ProtoField(tag = 4012, alias = "0-正常安装(默认),1-后台静默安装")
    public int silentInstall = 0;

    /** 应用外部渠道号 */
    @ProtoField(tag = 5026, alias = "应用外部渠道号")
    public String externalChannel;
    
    @ProtoField(tag = 2050)
    public int appKey;

}
