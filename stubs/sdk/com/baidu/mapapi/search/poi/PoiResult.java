// Stand-in for the Baidu map SDK's place search answer (com.baidu.mapapi.search.poi.PoiResult),
// which no package registry serves.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
	private final List<PoiInfo> pois;

	public PoiResult(ERRORNO error, List<PoiInfo> pois) {
		super(error);
		this.pois = new ArrayList<PoiInfo>(pois);
	}

	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
