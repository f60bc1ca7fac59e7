package com.cmcc.aoe.message;

import java.io.Serializable;

/**
 * A serializable holder for registration settings. Fields are public and unchecked; encodingType
 * starts at 0 and secure at false.
 */
public final class RegistrationInfo implements Serializable {

    /** 设置消息的接收者标识 The target name.*/
    public String dstName;
    /** The session id. */
    public String sessionId;
    /** 设置应用标识 The target application id.*/
    public String dstAppId;
    /** 设置联网方式 The apn name.*/
    public String apnName;
    /** 默认设置为0. */
    public int encodingType = 0;
    /** 设置注册服务的文本. */
    public String contentText;
    /** 设置Service地址. */
    public String serverAddress;
    /** 默认为false. */
    public boolean secure;
    /** 是否接受Service 的回执. */
    public boolean ackEnabled;

}
