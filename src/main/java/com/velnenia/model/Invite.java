/*
 * Holds one string count, null until set, read and written through its accessors.
 */
package com.velnenia.model;

public class Invite extends Base{
	private String validcount;

	public String getValidcount() {
		return validcount;
	}

	public void setValidcount(String validcount) {
		this.validcount = validcount;
	}
	
}
