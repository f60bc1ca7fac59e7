/*
 * Data holder for one recommended marketing offer: market and product ids and names, fee and unit,
 * a time range, corner, three descriptions, icon path, display name, effective time, order state
 * and two booleans. It adds fields to Base and exposes each through a getter and setter without
 * checks or derived values.
 */
package com.chinamobile.n.flow.bean;

import com.velnenia.model.Base;

public class FaFlowRecommend  extends Base{

	private static final long serialVersionUID = 1L;
	/**营销活动名称*/
	private String marketname;
	/**营销活动短ID*/
	private String marketshortid;
	/**营销活动长ID*/
	private String marketlongid;
	/**
	 * Stored apart from marketshortid and marketlongid; nothing here links the three ids.
	 */
	private String marketid;
	/**优惠产品名称*/
	private String productname;
	private String productshortid;
	/**优惠活动定价、即费用*/
	private int fee;
	/**定价单位*/
	private String unit;
	/**
	 * Like fee, starttime, endtime and state, an int that reads 0 until set; starttime and endtime
	 * are ints here while sucesstime is a String.
	 */
	private int number;
	/**优惠开始时间*/
	private int starttime;
	/**优惠结束时间*/
	private int endtime;
	/**角标*/
	private String corner;
	/**优惠描述1*/
	private String desc1;
	/**优惠描述2*/
	private String desc2;
	/**优惠描述3*/
	private String desc3;
	
	/**
	 * The accessors are getGivereMarks and setGivereMarks, so bean-based mapping uses the property
	 * name givereMarks exactly as spelled.
	 */
	private String givereMarks;
	
	/**图标路径*/
	private String picpath;
	/**显示名称*/
	private String displayname;
	private String freesource;
	/**生效时间*/
	private String sucesstime;
	/**订购状态*/
	private int state;
	
	/**
	 * Initialised to false explicitly; can_open below has no initialiser but also begins false as
	 * a Java boolean default.
	 */
	private boolean ischeck =false;
	private boolean can_open;
	
	
	/**
	 * Static getter that returns the constant 1; it does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Named isCan_open under the JavaBeans boolean rule, so the property is can_open.
	 */
	public boolean isCan_open() {
		return can_open;
	}
	public String getCorner() {
		return corner;
	}
	public String getDesc1() {
		return desc1;
	}

	public String getDesc2() {
		return desc2;
	}

	public String getDesc3() {
		return desc3;
	}
	public String getDisplayname() {
		return displayname;
	}
	public int getEndtime() {
		return endtime;
	}
	public int getFee() {
		return fee;
	}
	public String getFreesource() {
		return freesource;
	}
	public String getGivereMarks() {
		return givereMarks;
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
	public int getStarttime() {
		return starttime;
	}
	public int getState() {
		return state;
	}
	public String getSucesstime() {
		return sucesstime;
	}
	/**
	 * unit is a String here, whereas FaFlowProduct stores its unit as an int, so values copied
	 * between the two need converting.
	 */
	public String getUnit() {
		return unit;
	}
	public boolean isIscheck() {
		return ischeck;
	}
	public void setCan_open(boolean can_open) {
		this.can_open = can_open;
	}
	public void setCorner(String corner) {
		this.corner = corner;
	}
	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}
	public void setDesc2(String desc2) {
		this.desc2 = desc2;
	}
	public void setDesc3(String desc3) {
		this.desc3 = desc3;
	}
	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}
	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
	public void setFee(int fee) {
		this.fee = fee;
	}
	public void setFreesource(String freesource) {
		this.freesource = freesource;
	}
	public void setGivereMarks(String givereMarks) {
		this.givereMarks = givereMarks;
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
	public void setMarketname(String marketname) {
		this.marketname = marketname;
	}
	public void setMarketshortid(String marketshortid) {
		this.marketshortid = marketshortid;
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
	public void setStarttime(int starttime) {
		this.starttime = starttime;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setSucesstime(String sucesstime) {
		this.sucesstime = sucesstime;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	
	
	
}
