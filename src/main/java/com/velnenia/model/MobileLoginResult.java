/*
 * Holds the same four login fields as LoginWifiResult plus enc_line_id; cityid starts as "0" and
 * every other field starts null.
 */
package com.velnenia.model;

public class MobileLoginResult extends Base{
	private static final long serialVersionUID = 1L;
	private String enc_line_id;
	private String netAge;
	private String randomcode;
	private String skey;
	private String cityid="0";
	
	public String getCityid() {
		return cityid;
	}
	public String getEnc_line_id() {
		return enc_line_id;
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
	 * Passing null here drops the "0" default, so code reading cityid afterwards must handle null.
	 */
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	public void setEnc_line_id(String enc_line_id) {
		this.enc_line_id = enc_line_id;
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
