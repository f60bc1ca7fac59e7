/*
 * Holds four string results of a login; cityid starts as "0" while the others start null, so
 * reading cityid before any setter gives "0".
 */
package com.velnenia.model;

public class LoginWifiResult extends Base{
	private static final long serialVersionUID = 1L;
	private String netAge;
	private String randomcode;
	private String skey;
	private String cityid = "0";
	
	public String getCityid() {
		return cityid;
	}
	public String getNetAge() {
		return netAge;
	}
	public String getRandomcode() {
		return randomcode;
	}
	public String getSkey() {
		return skey;
	}
	/**
	 * Passing null here replaces the "0" default.
	 */
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	public void setNetAge(String netAge) {
		this.netAge = netAge;
	}
	public void setRandomcode(String randomcode) {
		this.randomcode = randomcode;
	}
	public void setSkey(String skey) {
		this.skey = skey;
	}
	
	
}
