/*
 * Holds six text fields, b_url, bill_id, l_url, red_id, redbag_name and redbag_type, each with a
 * plain getter and setter and no validation. All start null and stay so until their setter runs;
 * redbag_type is text, so any check on it compares strings.
 */
package com.velnenia.model;

public class RedBag extends Base {
	private String b_url;
	private String bill_id;
	private String l_url;
	private String red_id;
	private String redbag_name;
	private String redbag_type;

	public String getB_url() {
		return b_url;
	}

	public String getBill_id() {
		return bill_id;
	}

	public String getL_url() {
		return l_url;
	}

	public String getRed_id() {
		return red_id;
	}

	public String getRedbag_name() {
		return redbag_name;
	}

	public String getRedbag_type() {
		return redbag_type;
	}

	public void setB_url(String b_url) {
		this.b_url = b_url;
	}

	public void setBill_id(String bill_id) {
		this.bill_id = bill_id;
	}

	public void setL_url(String l_url) {
		this.l_url = l_url;
	}

	public void setRed_id(String red_id) {
		this.red_id = red_id;
	}

	public void setRedbag_name(String redbag_name) {
		this.redbag_name = redbag_name;
	}

	public void setRedbag_type(String redbag_type) {
		this.redbag_type = redbag_type;
	}
}
