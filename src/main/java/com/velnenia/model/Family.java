/*
 * Models a family group from three parts: an Info record describing the offer, an options string,
 * and a list of FamilyItem members, each with a flag, a name, a phone number and a short number.
 * Family extends Base, but the nested Info and FamilyItem do not. Both are static, so they can be
 * built on their own and then attached through setInfo and setList. No field is checked or
 * defaulted, so each part is null until it is set.
 */
package com.velnenia.model;

import java.util.List;

public class Family extends Base {
	/**
	 * Describes the offer itself; it is null until setInfo is called.
	 */
	private Info info;
	private String options;
	/**
	 * Member entries in the order they were set; the getter returns this list itself.
	 */
	private List<FamilyItem> list;

	public Info getInfo() {
		return info;
	}

	public List<FamilyItem> getList() {
		return list;
	}

	public String getOptions() {
		return options;
	}

	public void setInfo(Info info) {
		this.info = info;
	}

	public void setList(List<FamilyItem> list) {
		this.list = list;
	}
	public void setOptions(String options) {
		this.options = options;
	}

	/**
	 * Descriptive fields of a market offer. Dates, flags and sort are all Strings.
	 */
	public static class Info {
		private String brand;
		private String city;
		private String configflag;
		private String endtime;
		private String feedesc;
		private String longdesc;
		private String marketid;
		private String marketname;
		private String markettype;
		private String photo;
		private String reason;
		private String shortdesc;
		/**
		 * The sort value is text, so sorting on it directly puts "10" before "9"; parse it to an
		 * int to get numeric order.
		 */
		private String sort;
		private String starttime;
		private String transactdesc;
		private String useflag;

		public String getBrand() {
			return brand;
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

		public String getFeedesc() {
			return feedesc;
		}

		public String getLongdesc() {
			return longdesc;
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

		public String getPhoto() {
			return photo;
		}

		public String getReason() {
			return reason;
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

		public String getTransactdesc() {
			return transactdesc;
		}

		public String getUseflag() {
			return useflag;
		}

		public void setBrand(String brand) {
			this.brand = brand;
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

		public void setFeedesc(String feedesc) {
			this.feedesc = feedesc;
		}

		public void setLongdesc(String longdesc) {
			this.longdesc = longdesc;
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

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public void setReason(String reason) {
			this.reason = reason;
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

		public void setTransactdesc(String transactdesc) {
			this.transactdesc = transactdesc;
		}

		public void setUseflag(String useflag) {
			this.useflag = useflag;
		}
	}
	
	/**
	 * One member entry. The phone number and the short number are separate strings, and nothing
	 * here checks that they match.
	 */
	public static class FamilyItem {
		/**
		 * The flag is a free string whose values come from whoever fills the list.
		 */
		private String flag;
		private String name;
		private String phonenum;
		private String shortnum;

		public String getFlag() {
			return flag;
		}

		public String getName() {
			return name;
		}

		public String getPhonenum() {
			return phonenum;
		}

		public String getShortnum() {
			return shortnum;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPhonenum(String phonenum) {
			this.phonenum = phonenum;
		}

		public void setShortnum(String shortnum) {
			this.shortnum = shortnum;
		}
	}
}
