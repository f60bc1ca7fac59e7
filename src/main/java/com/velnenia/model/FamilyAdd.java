/*
 * Extends Base with a member string and a short-number string; both are null until set.
 */
package com.velnenia.model;

public class FamilyAdd extends Base {
	private String member;
	private String shortnum;
	
	public String getMember() {
		return member;
	}

	public String getShortnum() {
		return shortnum;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public void setShortnum(String shortnum) {
		this.shortnum = shortnum;
	}
}
