// Stand-in for the Baidu map SDK's search result base (com.baidu.mapapi.search.core.SearchResult),
// which no package registry serves. The stand-in searches answer from the small data of Places:
// NO_ERROR with what they found, else RESULT_NOT_FOUND.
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
