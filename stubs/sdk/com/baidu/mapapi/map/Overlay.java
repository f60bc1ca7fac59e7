// Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map), which no package registry
// serves: something that BaiduMap.addOverlay placed on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
	Overlay() {
	}
}
