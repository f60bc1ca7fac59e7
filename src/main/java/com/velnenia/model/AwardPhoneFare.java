/*
 * Holds a list of award entries, each carrying market and product identifiers in plain, long and
 * short forms, two description lines, a display name, a fee and its unit. Every value, the fee
 * included, is kept as a String exactly as set, so any arithmetic or comparison on amounts needs
 * the caller to parse it first. It also inherits session, message and result fields from Base.
 */
package com.velnenia.model;

import java.util.List;

public class AwardPhoneFare extends Base {
	private List<AwardPhoneFareItem> list;

	public List<AwardPhoneFareItem> getList() {
		return list;
	}

	public void setList(List<AwardPhoneFareItem> list) {
		this.list = list;
	}

	/**
	 * Every field is null until its setter runs; there are no defaults.
	 */
	public static class AwardPhoneFareItem {
		private String desc1;
		private String desc2;
		private String displayname;
		/**
		 * This is text, not a number: comparing two fees as strings orders "10" before "9", so
		 * parse them before sorting or summing.
		 */
		private String fee;
		private String marketid;
		private String marketlongid;
		private String marketname;
		private String marketshortid;
		private String productlongid;
		private String productname;
		private String productshortid;
		/**
		 * Kept apart from fee, and nothing in this class joins or checks the two together.
		 */
		private String unit;

		public String getDesc1() {
			return desc1;
		}

		public String getDesc2() {
			return desc2;
		}

		public String getDisplayname() {
			return displayname;
		}

		public String getFee() {
			return fee;
		}

		public String getMarketid() {
			return marketid;
		}

		public String getMarketlongid() {
			return marketlongid;
		}

		public String getMarketname() {
			return marketname;
		}

		public String getMarketshortid() {
			return marketshortid;
		}

		public String getProductlongid() {
			return productlongid;
		}

		public String getProductname() {
			return productname;
		}

		public String getProductshortid() {
			return productshortid;
		}

		public String getUnit() {
			return unit;
		}

		public void setDesc1(String desc1) {
			this.desc1 = desc1;
		}

		public void setDesc2(String desc2) {
			this.desc2 = desc2;
		}

		public void setDisplayname(String displayname) {
			this.displayname = displayname;
		}

		public void setFee(String fee) {
			this.fee = fee;
		}

		public void setMarketid(String marketid) {
			this.marketid = marketid;
		}

		public void setMarketlongid(String marketlongid) {
			this.marketlongid = marketlongid;
		}

		public void setMarketname(String marketname) {
			this.marketname = marketname;
		}

		public void setMarketshortid(String marketshortid) {
			this.marketshortid = marketshortid;
		}

		public void setProductlongid(String productlongid) {
			this.productlongid = productlongid;
		}

		public void setProductname(String productname) {
			this.productname = productname;
		}

		public void setProductshortid(String productshortid) {
			this.productshortid = productshortid;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

	}

}
