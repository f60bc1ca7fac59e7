// Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption), which no
// package registry serves. The stand-in client uses the address type and the scan span; GPS, cache,
// coordinate type and POI settings change nothing for a position read from settings.
package com.baidu.location;

public final class LocationClientOption {
	String addrType = "noaddr";
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	/** "all" adds the city and street to each fix. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes; below 1000 the client reports one fix only. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiDistance(float distance) {
	}

	public void setPoiExtraInfo(boolean extraInfo) {
	}
}
