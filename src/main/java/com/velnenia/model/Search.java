/*
 * Holds two lists of offer-like records, hotlist and likelist, on top of Base, each reached
 * through its own getter and setter. HotItem and LikeItem declare the same sixteen String fields
 * in different orders, yet they are unrelated types with no shared parent, so moving an entry from
 * one list to the other means copying it field by field. Both lists and every item field start
 * null and hold whatever a setter passes, with no checks or conversion.
 */
package com.velnenia.model;

import java.util.List;

public class Search extends Base {

	/**
	 * Null until setHotlist runs; getHotlist then returns the very list that was passed in, not a
	 * copy.
	 */
	private List<HotItem> hotlist;
	/**
	 * Same rule as hotlist: null by default, and shared rather than copied when set.
	 */
	private List<LikeItem> likelist;

	public List<HotItem> getHotlist() {
		return hotlist;
	}

	public List<LikeItem> getLikelist() {
		return likelist;
	}

	/**
	 * Replaces the whole reference. There is no method to add single items, so callers build the
	 * list first or change it after getHotlist.
	 */
	public void setHotlist(List<HotItem> hotlist) {
		this.hotlist = hotlist;
	}

	public void setLikelist(List<LikeItem> likelist) {
		this.likelist = likelist;
	}

	/**
	 * Static nested record for hotlist entries. It lists the same sixteen fields as LikeItem, only
	 * in another order, and declaration order has no effect on the getters or setters.
	 */
	public static class HotItem {
		private String marketid;
		private String marketname;
		private String categoryid;
		/**
		 * Text, so sorting entries by it compares character by character: "10" comes before "9"
		 * unless the values are parsed.
		 */
		private String sort;
		private String transactdesc;
		/**
		 * Kept as text, so any total or comparison of fees must parse each value and handle ones
		 * that are not numeric.
		 */
		private String fee;
		private String shortdesc;
		private String markettype;
		private String longdesc;
		private String configflag;
		private String configname;
		private String useflag;
		private String subscribers;
		private String feedesc;
		private String photo;
		private String brand;

		public String getBrand() {
			return brand;
		}

		public String getCategoryid() {
			return categoryid;
		}

		public String getConfigflag() {
			return configflag;
		}

		public String getConfigname() {
			return configname;
		}

		public String getFee() {
			return fee;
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

		public String getShortdesc() {
			return shortdesc;
		}

		public String getSort() {
			return sort;
		}

		public String getSubscribers() {
			return subscribers;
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

		public void setCategoryid(String categoryid) {
			this.categoryid = categoryid;
		}

		public void setConfigflag(String configflag) {
			this.configflag = configflag;
		}

		public void setConfigname(String configname) {
			this.configname = configname;
		}

		public void setFee(String fee) {
			this.fee = fee;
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

		public void setShortdesc(String shortdesc) {
			this.shortdesc = shortdesc;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}

		public void setSubscribers(String subscribers) {
			this.subscribers = subscribers;
		}

		public void setTransactdesc(String transactdesc) {
			this.transactdesc = transactdesc;
		}

		public void setUseflag(String useflag) {
			this.useflag = useflag;
		}


	}

	/**
	 * Static nested record for likelist entries, built and filled on its own before being placed
	 * in the list passed to setLikelist.
	 */
	public static class LikeItem {
		private String marketid;
		private String configname;
		private String marketname;
		private String categoryid;
		/**
		 * Same ordering rule as HotItem's sort: as text "10" precedes "9", so numeric order needs
		 * parsing.
		 */
		private String sort;
		private String configflag;
		private String transactdesc;
		private String fee;
		private String shortdesc;
		private String markettype;
		private String useflag;
		private String longdesc;
		private String subscribers;
		private String feedesc;
		private String photo;
		private String brand;

		public String getBrand() {
			return brand;
		}

		public String getCategoryid() {
			return categoryid;
		}

		public String getConfigflag() {
			return configflag;
		}

		public String getConfigname() {
			return configname;
		}

		public String getFee() {
			return fee;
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

		public String getShortdesc() {
			return shortdesc;
		}

		public String getSort() {
			return sort;
		}

		public String getSubscribers() {
			return subscribers;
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

		public void setCategoryid(String categoryid) {
			this.categoryid = categoryid;
		}

		public void setConfigflag(String configflag) {
			this.configflag = configflag;
		}

		public void setConfigname(String configname) {
			this.configname = configname;
		}

		public void setFee(String fee) {
			this.fee = fee;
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

		public void setShortdesc(String shortdesc) {
			this.shortdesc = shortdesc;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}

		public void setSubscribers(String subscribers) {
			this.subscribers = subscribers;
		}

		public void setTransactdesc(String transactdesc) {
			this.transactdesc = transactdesc;
		}

		public void setUseflag(String useflag) {
			this.useflag = useflag;
		}

	}

}
