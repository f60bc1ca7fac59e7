/*
 * Collects device, network and user details as Strings for one snapshot. The class reads nothing
 * from the system itself: each field stays null until a caller sets it, and each getter returns
 * the stored value unchanged. It has no logic beyond paired accessors, so whatever fills it
 * decides the format of every value.
 */
package com.velnenia.model;

public class DeviceInfo {
    private String phoneType; // 设备类型
    private String deviceName;
    private String manufacturer; // 手机制造商
    private String osVersion; // 手机操作系统版本
    private String appSource;
    /**
     * A device identifier, stored and returned as given, with no masking or formatting here.
     */
    private String imei;// IMEI
    private String operatorName;
    /**
     * The user id is kept next to the device data, so one object carries both.
     */
    private String userID;
    private String networkCountryIso; // 手机所属国家代码
    private String networkType; // 手机当前网络类型
    /**
     * The phone number is a plain String with no format check.
     */
    private String line1Number;// 手机号码
    private String deviceSoftwareVersion;// 设备软件版本
    /**
     * The screen size is a single String; its layout, such as width and height order, is set by
     * whoever fills it.
     */
    private String screenSize;
    /**
     * The SDK level is stored as text, so a numeric comparison needs Integer.parseInt first, and
     * that parse fails on null or non-digits.
     */
    private String sdk;
    /**
     * Kept as a String rather than a boolean, so callers must set it and compare it as text.
     */
    private String isWifi;
    /**
     * Text rather than a Date; its format is whatever the caller wrote.
     */
    private String sysDateTime;

    public String getAppSource() {
        return appSource;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSoftwareVersion() {
        return deviceSoftwareVersion;
    }

    public String getImei() {
        return imei;
    }

    public String getIsWifi() {
        return isWifi;
    }

    public String getLine1Number() {
        return line1Number;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getNetworkCountryIso() {
        return networkCountryIso;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public String getSdk() {
        return sdk;
    }

    public String getSysDateTime() {
        return sysDateTime;
    }

    public String getUserID() {
        return userID;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSoftwareVersion(String deviceSoftwareVersion) {
        this.deviceSoftwareVersion = deviceSoftwareVersion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIsWifi(String isWifi) {
        this.isWifi = isWifi;
    }

    public void setLine1Number(String line1Number) {
        this.line1Number = line1Number;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setNetworkCountryIso(String networkCountryIso) {
        this.networkCountryIso = networkCountryIso;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setSysDateTime(String sysDateTime) {
        this.sysDateTime = sysDateTime;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
