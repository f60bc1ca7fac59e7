// Stand-in for the bus or subway line of a transit leg in the Baidu map SDK
// (com.baidu.mapapi.search.core), which no package registry serves.
package com.baidu.mapapi.search.core;

public class VehicleInfo {
	private final String title;
	private final int passStationNum;

	public VehicleInfo(String title, int passStationNum) {
		this.title = title;
		this.passStationNum = passStationNum;
	}

	public String getTitle() {
		return title;
	}

	public int getPassStationNum() {
		return passStationNum;
	}
}
