/*
 * Carries a flat record of String fields plus a list of nested SafeNumOfferInfo entries on top of
 * Base, with accessors only and no logic. Every String field, here and in SafeNumOfferInfo, starts
 * as the empty string, so a field that was never set reads back as "" rather than null. The list
 * alone starts null. Setters store their argument unchecked, so passing null replaces the default
 * and later reads must then cope with null.
 */
package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

public class SafeNumInfo extends Base {

	private static final long serialVersionUID = 1L;
	/**
	 * Identifier text; nothing here checks its format or length, so any value a setter passes is
	 * kept.
	 */
	private String bill_id = "";
	private String ishasbill = "";
	//是否已订购过
	private String ishasoffer = "";
	private String assist_bill = "";
	//停机状态
	private String stop_state = "";
	//生效时间
	private String eff_time = "";
	//失效时间
	private String exp_time = "";
	//发送提醒时间
	private String remaind_time = "";
	//当日群发短信次数
	private String total_times = "";
	
	private String detail = "";
	
	private String price_detail = "";
	/**是否设定时间 1是0否*/
	private String is_set_timing = "";
	
	//限定时间开始时间
	private String open_time = "";
	//限定时间结束时间
	private String close_time = "";
	
	/**
	 * Starts null rather than empty, unlike the String fields, so iterating getList() needs a null
	 * check when setList was never called.
	 */
	private List<SafeNumOfferInfo> list = null;

	//流量限量能否使用0，不能使用，1可以使用
	private String charge_status = "";
	
	public String getAssist_bill() {
		return assist_bill;
	}

	public String getBill_id() {
		return bill_id;
	}

	public String getCharge_status() {
		return charge_status;
	}

	public String getClose_time() {
		return close_time;
	}

	public String getDetail() {
		return detail;
	}

	public String getEff_time() {
		return eff_time;
	}

	public String getExp_time() {
		return exp_time;
	}

	public String getIs_set_timing() {
		return is_set_timing;
	}

	public String getIshasbill() {
		return ishasbill;
	}

	public String getIshasoffer() {
		return ishasoffer;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it are seen by this
	 * object.
	 */
	public List<SafeNumOfferInfo> getList() {
		return list;
	}

	public String getOpen_time() {
		return open_time;
	}

	public String getPicture_url() {
		return picture_url;
	}

	public String getPrice_detail() {
		return price_detail;
	}

	public String getRemaind_time() {
		return remaind_time;
	}

	public String getStop_state() {
		return stop_state;
	}

	/**
	 * Returned as text, so counting or comparing it means parsing it and handling a value that is
	 * not numeric.
	 */
	public String getTotal_times() {
		return total_times;
	}

	public void setAssist_bill(String assist_bill) {
		this.assist_bill = assist_bill;
	}

	public void setBill_id(String bill_id) {
		this.bill_id = bill_id;
	}

	public void setCharge_status(String charge_status) {
		this.charge_status = charge_status;
	}

	public void setClose_time(String close_time) {
		this.close_time = close_time;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setEff_time(String eff_time) {
		this.eff_time = eff_time;
	}

	public void setExp_time(String exp_time) {
		this.exp_time = exp_time;
	}

	public void setIs_set_timing(String is_set_timing) {
		this.is_set_timing = is_set_timing;
	}

	public void setIshasbill(String ishasbill) {
		this.ishasbill = ishasbill;
	}

	public void setIshasoffer(String ishasoffer) {
		this.ishasoffer = ishasoffer;
	}

	/**
	 * Keeps the caller's list reference, so later edits by the caller show up here too.
	 */
	public void setList(List<SafeNumOfferInfo> list) {
		this.list = list;
	}

	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}

	public void setPicture_url(String picture_url) {
		this.picture_url = picture_url;
	}

	public void setPrice_detail(String price_detail) {
		this.price_detail = price_detail;
	}

	public void setRemaind_time(String remaind_time) {
		this.remaind_time = remaind_time;
	}

	public void setStop_state(String stop_state) {
		this.stop_state = stop_state;
	}

	public void setTotal_times(String total_times) {
		this.total_times = total_times;
	}

	/**
	 * Declared after the accessors, but field order does not matter to them: it is set to ""
	 * during construction like the other fields.
	 */
	private String picture_url = "";
	
	/**
	 * Static nested, so entries are created without a SafeNumInfo instance. It implements
	 * Serializable directly, and its fields start as "" like the outer ones.
	 */
	public static class SafeNumOfferInfo implements Serializable{
	
		private static final long serialVersionUID = 1L;
		/** 资费编码 */
		private String offerid = "";
		/** 名字 */
		private String offername = "";
		/** 订购周期 */
		private String offerdays = "";
		/** 到期时间*/
		private String offerendday = "";
		/** 流量包类别*/
		private String chargetype = "";
		/** 流量包总量*/
		private String price = "";
		public String getChargetype() {
			return chargetype;
		}
		public String getOfferdays() {
			return offerdays;
		}
		public String getOfferendday() {
			return offerendday;
		}
		public String getOfferid() {
			return offerid;
		}
		public String getOffername() {
			return offername;
		}
		/**
		 * Returned as text exactly as set; any arithmetic on it requires the caller to parse it.
		 */
		public String getPrice() {
			return price;
		}
		public void setChargetype(String chargetype) {
			this.chargetype = chargetype;
		}
		public void setOfferdays(String offerdays) {
			this.offerdays = offerdays;
		}
		public void setOfferendday(String offerendday) {
			this.offerendday = offerendday;
		}
		public void setOfferid(String offerid) {
			this.offerid = offerid;
		}
		public void setOffername(String offername) {
			this.offername = offername;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		
	}
}
