/*
 * Holds one list entry as twelve text fields with plain accessors. Unlike WhatYouLike it does not
 * extend Base, and nothing here validates or converts any value.
 */
package com.velnenia.model;

public class WhatYouLikeItem {
	
	 private String androidIcon;
	 private String brand;
	 private String busiicon;
	 private String city;
	 private String configflag;
	 /**
	  * Start and end times are kept as the received text, and no format or ordering between them
	  * is enforced.
	  */
	 private String endtime;
	 private String marketid;
	 private String marketname;
	 private String shortdesc;
	 /**
	  * Because this is a String, sorting entries by it as text puts "10" before "9"; it must be
	  * parsed to a number to sort numerically.
	  */
	 private String sort;//顺序
	 private String starttime;
	 /**
	  * Also a String, so a missing value stays null rather than zero.
	  */
	 private String subscribers;//订购人数
	public String getAndroidIcon() {
		return androidIcon;
	}
	public String getBrand() {
		return brand;
	}
	public String getBusiicon() {
		return busiicon;
	}
	public String getCity() {
		return city;
	}
	public String getConfigflag() {
		return configflag;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getMarketid() {
		return marketid;
	}
	public String getMarketname() {
		return marketname;
	}
	public String getShortdesc() {
		return shortdesc;
	}
	public String getSort() {
		return sort;
	}
	public String getStarttime() {
		return starttime;
	}
	public String getSubscribers() {
		return subscribers;
	}
	public void setAndroidIcon(String androidIcon) {
		this.androidIcon = androidIcon;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public void setBusiicon(String busiicon) {
		this.busiicon = busiicon;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setConfigflag(String configflag) {
		this.configflag = configflag;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setMarketid(String marketid) {
		this.marketid = marketid;
	}
	public void setMarketname(String marketname) {
		this.marketname = marketname;
	}
	public void setShortdesc(String shortdesc) {
		this.shortdesc = shortdesc;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public void setSubscribers(String subscribers) {
		this.subscribers = subscribers;
	}
	 
}
