/*
 * One flow product: ids, a name, a description, an int type, unit and fee, a selection flag and
 * extra strings for success time, activity name and forward. Unlike most of the neighbouring
 * models it holds type, unit and fee as ints, so they read 0 until set, and the boolean flag reads
 * false.
 */
package com.velnenia.model;

public class FlowProduct {
	private static final long serialVersionUID = 1L;

	private String productId;
	private String productName;
	private String marketId;
	private String marketlongid;
	/**
	 * Type and unit are ints that default to 0, so an unset value cannot be told apart from a real
	 * 0.
	 */
	private int type;
	private int unit;
	/**
	 * The fee is an int, so it holds whole numbers only; the money unit is not stated here.
	 */
	private int fee;
	private String desc;
	// 是否选中
	private boolean ischeck;
	/**
	 * The success time is free text with no parsing in this class.
	 */
	private String sucesstime;
	private String activityname;
	private String forward;
	
	public String getActivityname() {
		return activityname;
	}

	public String getDesc() {
		return desc;
	}

	public int getFee() {
		return fee;
	}
	
	public String getForward() {
		return forward;
	}

	public String getMarketId() {
		return marketId;
	}

	public String getMarketlongid() {
		return marketlongid;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}
	
	public String getSucesstime() {
		return sucesstime;
	}

	public int getType() {
		return type;
	}

	public int getUnit() {
		return unit;
	}

	/**
	 * The boolean getter is named isIscheck because the is prefix is added to the field name
	 * ischeck; it returns false until setIscheck(true) is called.
	 */
	public boolean isIscheck() {
		return ischeck;
	}

	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public void setMarketlongid(String marketlongid) {
		this.marketlongid = marketlongid;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setSucesstime(String sucesstime) {
		this.sucesstime = sucesstime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

}
