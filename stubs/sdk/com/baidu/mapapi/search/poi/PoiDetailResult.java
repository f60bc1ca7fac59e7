// Stand-in for the Baidu map SDK's place detail answer (com.baidu.mapapi.search.poi), which no
// package registry serves. No detail search is ever started, so none is made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	public PoiDetailResult(ERRORNO error) {
		super(error);
	}
}
