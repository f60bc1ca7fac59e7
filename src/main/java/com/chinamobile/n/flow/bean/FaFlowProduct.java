/*
 * Plain data holder for one product entry: ids, names, description, effective mode and time, fee,
 * unit, total flow, type and a selection flag, read and written only through getters and setters
 * with no validation.
 */
package com.chinamobile.n.flow.bean;

public class FaFlowProduct {

	private static final long serialVersionUID = 1L;
	/**产品ID*/
	private String productId;
	/**产品名称*/
	private String productName;
	/**产品对应的营销活动名称*/
	private String activityname;
	/**产品介绍*/
	private String desc;
	/**生效方式*/
	private String forward;
	/**生效时间*/
	private String sucesstime;
	private String marketId;
	/**营销活动ID*/
    private String marketlongid;
    /**
     * fee, unit, totalFlow and type are ints, so an absent value reads as 0 rather than null.
     */
    private int fee;
    /**单位*/
    private int unit;
    /**总流量*/
    private int totalFlow;
    private int type;
    
    /**
     * Starts false on every new instance; only setIscheck changes it.
     */
    private boolean ischeck = false;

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

	public int getTotalFlow() {
		return totalFlow;
	}

	public int getType() {
		return type;
	}

	public int getUnit() {
		return unit;
	}

	/**
	 * Named isIscheck because the JavaBeans rule prefixes the boolean property ischeck with is;
	 * renaming it changes the property name seen by bean-based mappers.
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

	public void setTotalFlow(int totalFlow) {
		this.totalFlow = totalFlow;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}
	

}
