/*
 * Common request fields, with channel and device type taken from SdkConfig at construction, plus a
 * token and a keyword that PagedRequest.setKeyword fills.
 */
package com.fenneza.appstore.api.params;

import com.fenneza.appstore.config.SdkConfig;
import com.mellario.codec.ProtoField;

public class BaseRequest {
    @ProtoField(tag = 81)
    public String channel = SdkConfig.getAppIdString();

    @ProtoField(tag = 82)
    public int deviceType = SdkConfig.getAppId();

    @ProtoField(tag = 83)
    private String token;

    @ProtoField(tag = 13010)
    public String keyword;
}
