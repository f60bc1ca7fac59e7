/*
 * Plain data record of app details whose public fields each carry a ProtoField tag number;
 * populate assigns all eight fields in one call.
 */
package com.mellario.entry;

import com.mellario.codec.ProtoField;

public class AppInfo {

	@ProtoField(tag = 83)
	public String title;

	@ProtoField(tag = 2003)
	public String description;
	
	@ProtoField(tag = 2001)
	public int versionCode;

	@ProtoField(tag = 80)
	public char grade;

	@ProtoField(tag=1000)
	public String url;
	
	@ProtoField(tag = 100)
	public String icon;
	
	@ProtoField(tag = 56)
	public byte flags;
	
	@ProtoField(tag = 66)
	public short sortOrder;

	/**
	 * Returns this, so an instance can be created and filled in one expression, as in new
	 * AppInfo().populate(...), and then passed on directly.
	 */
	public AppInfo populate(String title, String description, int versionCode, char grade, String url, String icon, byte flags, short sortOrder) {
		this.title = title;
		this.description = description;
		this.versionCode = versionCode;
		this.grade = grade;
		this.url = url;
		this.icon = icon;
		this.flags = flags;
		this.sortOrder = sortOrder;
		return this;
	}
	
}
