/*
 * Wraps a list of SchemeItem records on top of Base, and the outer type adds only the list
 * accessor pair. SchemeItem holds eighteen String fields with plain getters and setters and no
 * initializers, so every field, and the list itself, reads as null until a setter assigns it.
 * Nothing here validates or converts values, so numeric-looking fields such as fee and sort stay
 * text.
 */
package com.velnenia.model;

import java.util.List;

public class SchemeService extends Base {
	/**
	 * No initializer, so getList() returns null until setList runs, and callers iterating it must
	 * check first.
	 */
	private List<SchemeItem> list;

	public List<SchemeItem> getList() {
		return list;
	}

	/**
	 * Stores the given reference as is; the list is shared with the caller, not copied.
	 */
	public void setList(List<SchemeItem> list) {
		this.list = list;
	}

	/**
	 * Static nested, so items can be built on their own, for example while filling a list before
	 * handing it to setList.
	 */
	public static class SchemeItem {

		private String marketid;
		private String configflag;
		private String configname;
		/**
		 * Text only, so a sum or comparison of fees must parse each value.
		 */
		private String fee;
		private String categoryid;
		private String transactdesc;
		private String subscribers;
		private String shortdesc;
		private String markettype;
		private String useflag;
		private String feedesc;
		private String longdesc;
		private String brand;
		private String marketname;
		/**
		 * Ordering by this String compares characters, not numbers: "10" sorts before "9", so
		 * numeric order needs parsing first.
		 */
		private String sort;
		private String photo;
		private String photodesc;
		private String reason;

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

		public String getPhotodesc() {
			return photodesc;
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

		public void setPhotodesc(String photodesc) {
			this.photodesc = photodesc;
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
