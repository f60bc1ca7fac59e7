// Stand-in for the Baidu map SDK's search result base (com.baidu.mapapi.search.core.SearchResult),
// which no package registry serves. The stand-in searches have no map data, so they answer
// RESULT_NOT_FOUND.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
	}

	public ERRORNO error;

	protected SearchResult(ERRORNO error) {
		this.error = error;
	}
}
