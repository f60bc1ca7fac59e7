// Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map), which no package registry
// serves: the description from which BaiduMap.addOverlay makes an overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	OverlayOptions() {
	}

	abstract Overlay create();
}
