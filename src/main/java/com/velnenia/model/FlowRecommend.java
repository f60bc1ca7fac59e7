/*
 * One recommended flow product: picture path, name, market ids, product short id, description, and
 * int state, freesource, number and fee, plus a selection flag and a success time. It extends Base
 * and fixes a serialVersionUID. The int fields default to 0 and ischeck defaults to false, so an
 * entry that was never filled looks unselected and zero-valued.
 */
package com.velnenia.model;

public class FlowRecommend extends Base {
	private static final long serialVersionUID = 1L;
	/**
	 * The selection flag starts false; isIscheck and setIscheck read and write it.
	 */
	private boolean ischeck;
	
	private String picpath;
	private String productname;
	private String marketlongid;
	private String marketid;
	private String productshortid;
	/**
	 * State is an int; the meaning of each value is decided by the code that reads it.
	 */
	private int state;
	/**
	 * freesource and number are plain ints with no range check, so negative values are stored as
	 * given.
	 */
	private int freesource;
	private String sucesstime;
	private String desc1;       //描述
	private int number;
	/**
	 * The fee is an int, holding whole numbers only.
	 */
	private int fee;

	public String getDesc1() {
		return desc1;
	}

	public int getFee() {
		return fee;
	}

	public int getFreesource() {
		return freesource;
	}

	public String getMarketid() {
		return marketid;
	}

	public String getMarketlongid() {
		return marketlongid;
	}

	public int getNumber() {
		return number;
	}

	public String getPicpath() {
		return picpath;
	}

	public String getProductname() {
		return productname;
	}

	public String getProductshortid() {
		return productshortid;
	}

	public int getState() {
		return state;
	}

	public String getSucesstime() {
		return sucesstime;
	}

	public boolean isIscheck() {
		return ischeck;
	}
	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public void setFreesource(int freesource) {
		this.freesource = freesource;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	public void setMarketid(String marketid) {
		this.marketid = marketid;
	}

	public void setMarketlongid(String marketlongid) {
		this.marketlongid = marketlongid;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public void setProductshortid(String productshortid) {
		this.productshortid = productshortid;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setSucesstime(String sucesstime) {
		this.sucesstime = sucesstime;
	}
}
