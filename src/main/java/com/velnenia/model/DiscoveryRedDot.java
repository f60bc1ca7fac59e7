/*
 * Describes one activity with an id, a name, a city and start and end times, all as Strings.
 */
package com.velnenia.model;

public class DiscoveryRedDot extends Base{
	
	private static final long serialVersionUID = 1L;
	/**
	 * These fields start as empty strings rather than null, so a getter returns "" until it is
	 * set. A setter called with null still stores null.
	 */
	private String activityid="";
	private String activityname="";
	private String city="";
	/**
	 * Start and end times are plain text, so ordering them as strings is only correct if every
	 * value uses the same fixed-width format.
	 */
	private String starttime="";
	private String endtime="";
	public String getActivityid() {
		return activityid;
	}
	public String getActivityname() {
		return activityname;
	}
	public String getCity() {
		return city;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setActivityid(String activityid) {
		this.activityid = activityid;
	}
	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

}
