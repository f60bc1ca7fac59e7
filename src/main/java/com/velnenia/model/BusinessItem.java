/*
 * Describes one business entry: icon references, brand, city, market id and name, a short
 * description, a sort key, start and end times, a subscriber count and a config flag. All twelve
 * fields are Strings stored as given, with no parsing, defaults or checks, so times, sort order
 * and counts need converting by whoever uses them.
 */
package com.velnenia.model;

import java.io.Serializable;

public class BusinessItem implements Serializable {
	private String androidIcon;
	private String brand;
	private String busiicon;
	private String city;
	private String configflag;
	private String endtime;
	private String marketid;
	private String marketname;
	private String shortdesc;
	/**
	 * Kept as text, so sorting entries by this string puts "10" ahead of "9"; convert it to a
	 * number before ordering.
	 */
	private String sort;
	/**
	 * Start and end are independent, and nothing checks that endtime falls after starttime.
	 */
	private String starttime;
	private String subscribers;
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
