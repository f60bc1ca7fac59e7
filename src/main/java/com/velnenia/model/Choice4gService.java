/*
 * Holds a two-level catalogue: one market record with an id, a short id and a list of sections,
 * and each section with its own list of product entries. Every value, including fee and state, is
 * kept as a String, so any parsing or checking of numbers happens in the code that reads these
 * objects. The classes only store and hand back references: the getters return the same list
 * objects they were given, they make no copies and they do no null checks.
 */
package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

public class Choice4gService extends Base {

	/**
	 * Outer list of sections. It is null until setList is called, and because getList returns the
	 * same object, a caller that changes the returned list changes the one held here.
	 */
	private List<List4g> list;
	private String marketid;
	private String marketshortid;
	public List<List4g> getList() {
		return list;
	}
	public String getMarketid() {
		return marketid;
	}
	public String getMarketshortid() {
		return marketshortid;
	}
	public void setList(List<List4g> list) {
		this.list = list;
	}
	public void setMarketid(String marketid) {
		this.marketid = marketid;
	}
	public void setMarketshortid(String marketshortid) {
		this.marketshortid = marketshortid;
	}
	
	/**
	 * One section: an introduction, a picture reference, a position and its products. It is marked
	 * Serializable, so the List held in productlist must also be serializable for serialization to
	 * succeed.
	 */
	public static class List4g implements Serializable {
		private String introduction;
		private String picture;
		private String position;
		/**
		 * Written with the fully qualified java.util.List. This is the same type as the imported
		 * List used by the outer class.
		 */
		private java.util.List<ProductList> productlist;
		public String getIntroduction() {
			return introduction;
		}
		public String getPicture() {
			return picture;
		}
		public String getPosition() {
			return position;
		}
		public java.util.List<ProductList> getProductlist() {
			return productlist;
		}
		public void setIntroduction(String introduction) {
			this.introduction = introduction;
		}
		public void setPicture(String picture) {
			this.picture = picture;
		}
		public void setPosition(String position) {
			this.position = position;
		}
		public void setProductlist(java.util.List<ProductList> productlist) {
			this.productlist = productlist;
		}
		
		/**
		 * A single product entry. Fee and state are Strings, so compare them as text or parse them
		 * before any arithmetic.
		 */
		public static class ProductList implements Serializable {
			private String displayname;
			private String fee;
			private String productname;
			private String productshortid;
			private String state;
			public String getDisplayname() {
				return displayname;
			}
			public String getFee() {
				return fee;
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
			public void setDisplayname(String displayname) {
				this.displayname = displayname;
			}
			public void setFee(String fee) {
				this.fee = fee;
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
			
		}
		
	}

}
