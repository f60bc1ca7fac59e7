/*
 * Records traffic counts for one app, identified by uid, name, class name and icon. The counts are
 * split by network (Wi-Fi and mobile), by direction (in and out) and into a separate night bucket,
 * with totals and a percentage alongside. Every count is an independent long field and no method
 * adds the parts, so totalFlow equals wifiFlow plus mobileFlow only if the caller sets it that
 * way. Unlike most classes in this package, it neither extends Base nor is Serializable, and it
 * holds an Android Drawable.
 */
package com.velnenia.model;

import android.graphics.drawable.Drawable;

/**
 * 应用流量
 */
public class AppFlow {

	private String appName;
	/**
	 * Keeps a reference to the Drawable object itself, so the icon stays reachable as long as this
	 * AppFlow is.
	 */
	private Drawable appIcon;
	private int uid;
	private String className;
	/**
	 * The in and out fields of each bucket are set apart from the combined field. For example,
	 * setting wifiInFlow to 300 and wifiOutFlow to 200 leaves wifiFlow at 0 until setWifiFlow(500)
	 * is called.
	 */
	private long wifiFlow;
	private long wifiInFlow;
	private long wifiOutFlow;
	private long wifiFlowNight;
	private long wifiInFlowNight;
	private long wifiOutFlowNight;

	private long mobileFlow;
	private long mobileInFlow;
	private long mobileOutFlow;

	private long mobileFlowNight;
	private long mobileInFlowNight;
	private long mobileOutFlowNight;
	private long totalFlow;
	private long totalInFlow;
	private long totalOutFlow;
	/**
	 * Starts at -1 rather than 0, so a reader can tell a percentage that was never set from a real
	 * 0.
	 */
	private int percentValue = -1;
	/**
	 * Independent of percentValue, so changing one does not update the other.
	 */
	private String percentText;

	public Drawable getAppIcon() {
		return appIcon;
	}

	public String getAppName() {
		return appName;
	}

	public String getClassName() {
		return className;
	}

	public long getMobileFlow() {
		return mobileFlow;
	}

	public long getMobileFlowNight() {
		return mobileFlowNight;
	}

	public long getMobileInFlow() {
		return mobileInFlow;
	}

	public long getMobileInFlowNight() {
		return mobileInFlowNight;
	}

	public long getMobileOutFlow() {
		return mobileOutFlow;
	}

	public long getMobileOutFlowNight() {
		return mobileOutFlowNight;
	}

	public String getPercentText() {
		return percentText;
	}

	public int getPercentValue() {
		return percentValue;
	}

	public long getTotalFlow() {
		return totalFlow;
	}

	public long getTotalInFlow() {
		return totalInFlow;
	}

	public long getTotalOutFlow() {
		return totalOutFlow;
	}

	public int getUid() {
		return uid;
	}

	public long getWifiFlow() {
		return wifiFlow;
	}

	public long getWifiFlowNight() {
		return wifiFlowNight;
	}

	public long getWifiInFlow() {
		return wifiInFlow;
	}

	public long getWifiInFlowNight() {
		return wifiInFlowNight;
	}

	public long getWifiOutFlow() {
		return wifiOutFlow;
	}

	public long getWifiOutFlowNight() {
		return wifiOutFlowNight;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setMobileFlow(long mobileFlow) {
		this.mobileFlow = mobileFlow;
	}

	/**
	 * The parameter name differs from the field, but the value goes into mobileFlowNight.
	 */
	public void setMobileFlowNight(long mobileNightFlow) {
		this.mobileFlowNight = mobileNightFlow;
	}

	public void setMobileInFlow(long mobileInFlow) {
		this.mobileInFlow = mobileInFlow;
	}

	public void setMobileInFlowNight(long mobileInFlowNight) {
		this.mobileInFlowNight = mobileInFlowNight;
	}

	public void setMobileOutFlow(long mobileOutFlow) {
		this.mobileOutFlow = mobileOutFlow;
	}

	public void setMobileOutFlowNight(long mobileOutFlowNight) {
		this.mobileOutFlowNight = mobileOutFlowNight;
	}

	public void setPercentText(String percentText) {
		this.percentText = percentText;
	}

	public void setPercentValue(int percentValue) {
		this.percentValue = percentValue;
	}

	public void setTotalFlow(long totalFlow) {
		this.totalFlow = totalFlow;
	}

	public void setTotalInFlow(long totalInFlow) {
		this.totalInFlow = totalInFlow;
	}

	public void setTotalOutFlow(long totalOutFlow) {
		this.totalOutFlow = totalOutFlow;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setWifiFlow(long wifiFlow) {
		this.wifiFlow = wifiFlow;
	}

	public void setWifiFlowNight(long wifiFlowNight) {
		this.wifiFlowNight = wifiFlowNight;
	}

	public void setWifiInFlow(long wifiInFlow) {
		this.wifiInFlow = wifiInFlow;
	}

	public void setWifiInFlowNight(long wifiInFlowNight) {
		this.wifiInFlowNight = wifiInFlowNight;
	}

	public void setWifiOutFlow(long wifiOutFlow) {
		this.wifiOutFlow = wifiOutFlow;
	}

	public void setWifiOutFlowNight(long wifiOutFlowNight) {
		this.wifiOutFlowNight = wifiOutFlowNight;
	}

}
