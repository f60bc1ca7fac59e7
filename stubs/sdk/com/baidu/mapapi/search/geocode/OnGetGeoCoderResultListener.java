// Stand-in for the Baidu map SDK's geocoding listener (com.baidu.mapapi.search.geocode), which no
// package registry serves.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
