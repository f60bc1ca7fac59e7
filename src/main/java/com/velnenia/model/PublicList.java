/*
 * Describes one listed market entry by text fields such as brand, category, fee, sort and
 * subscribers, and can hold a list of further PublicList entries. Because the list has the same
 * type, the data forms a tree of any depth, walked by calling getList on each node.
 */
package com.velnenia.model;

import java.util.List;

public class PublicList extends Base {
	private String androidIcon;
	private String brand;
	private String categoryid;
	private String configflag;
	private String fee;
	/**
	 * Null until setList runs, which stores the given reference; a leaf entry can keep it null, so
	 * code walking the tree checks before iterating.
	 */
	private List<PublicList> list;
	private String marketid;
	private String marketname;
	private String markettype;
	private String shortdesc;
	/**
	 * sort and subscribers are strings, so ordering by them compares text: "10" sorts before "9".
	 */
	private String sort;
	private String subscribers;
	private String useflag;

	public String getAndroidIcon() {
		return androidIcon;
	}

	public String getBrand() {
		return brand;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public String getConfigflag() {
		return configflag;
	}

	public String getFee() {
		return fee;
	}

	public List<PublicList> getList() {
		return list;
	}

	public String getMarketid() {
		return marketid;
	}

	public String getMarketname() {
		return marketname;
	}

	public String getMarkettype() {
		return markettype;
	}

	public String getShortdesc() {
		return shortdesc;
	}

	public String getSort() {
		return sort;
	}

	public String getSubscribers() {
		return subscribers;
	}

	public String getUseflag() {
		return useflag;
	}

	public void setAndroidIcon(String androidIcon) {
		this.androidIcon = androidIcon;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public void setConfigflag(String configflag) {
		this.configflag = configflag;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setList(List<PublicList> list) {
		this.list = list;
	}

	public void setMarketid(String marketid) {
		this.marketid = marketid;
	}

	public void setMarketname(String marketname) {
		this.marketname = marketname;
	}

	public void setMarkettype(String markettype) {
		this.markettype = markettype;
	}

	public void setShortdesc(String shortdesc) {
		this.shortdesc = shortdesc;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setSubscribers(String subscribers) {
		this.subscribers = subscribers;
	}

	public void setUseflag(String useflag) {
		this.useflag = useflag;
	}

}
