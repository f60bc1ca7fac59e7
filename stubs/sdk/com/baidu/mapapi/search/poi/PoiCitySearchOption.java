// Stand-in for the Baidu map SDK's place search request (com.baidu.mapapi.search.poi), which no
// package registry serves: a keyword looked up within a city.
package com.baidu.mapapi.search.poi;

public final class PoiCitySearchOption {
	String city;
	String keyword;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}
}
