// Stand-in for the Baidu map SDK's place record (com.baidu.mapapi.search.core.PoiInfo), which no
// package registry serves.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name;
	public String address;
	public String city;
	public LatLng location;
}
