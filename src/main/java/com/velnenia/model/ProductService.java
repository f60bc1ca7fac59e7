/*
 * Carries a list of product entries, each a flat set of text fields for market and product ids,
 * names, descriptions, fee, unit and state, plus one can_open flag. The outer class and the nested
 * ProductItem both extend Base and only store and return values; nothing here validates, parses or
 * links the fields.
 */
package com.velnenia.model;

import java.util.List;

public class ProductService extends Base {
	
	/**
	 * setList stores the caller's list reference, so later changes to that list show through
	 * getList; the field stays null until setList runs.
	 */
	private List<ProductItem> list;

	public List<ProductItem> getList() {
		return list;
	}

	public void setList(List<ProductItem> list) {
		this.list = list;
	}

	public static class ProductItem extends Base {

		/**
		 * Fixes the serialization version of ProductItem; if the class is Serializable through
		 * Base, changing it makes previously serialized items fail to load.
		 */
		private static final long serialVersionUID = 1L;
		private String desc1;
		private String desc2;
		private String displayname;
		/**
		 * fee is held as text, so any sum or comparison has to parse it first.
		 */
		private String fee;
		private String marketid;
		private String marketlongid;
		private String marketname;
		private String marketshortid;
		private String productlongid;
		private String productname;
		private String productshortid;
		private String state;
		private String unit;
		/**
		 * can_open is the only non-String field and stays false until set.
		 */
		private boolean can_open;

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

		public String getState() {
			return state;
		}

		public String getUnit() {
			return unit;
		}

		public boolean isCan_open() {
			return can_open;
		}

		public void setCan_open(boolean can_open) {
			this.can_open = can_open;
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

		public void setState(String state) {
			this.state = state;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

	}
}
