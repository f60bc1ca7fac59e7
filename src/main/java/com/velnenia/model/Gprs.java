/*
 * Holds a usage summary: current, total and remaining amounts, an average, a reminder day, two
 * flags and a list of per-day GprsItem amounts. Most numbers are boxed Float or Integer and start
 * null, so callers must check them before unboxing; the list likewise starts null.
 */
package com.velnenia.model;

import java.util.List;

public class Gprs extends com.velnenia.model.Base {
	private static final long serialVersionUID = 1L;
	private Integer average;
	/**
	 * Boxed type: unboxing a null, as in float f = getCurrent(), throws NullPointerException.
	 */
	private Float current;
	private Float current_xs;
	private String date;
	private Float gprs_usage;
	private boolean isClose,is_4g;
	private List<GprsItem> list;
	private Float remain;
	private Integer remind_day;
	/**
	 * transient, so Java serialization of this object leaves it out and it reads null after
	 * deserializing.
	 */
	private transient String result;
	private Float total,total_xs;

	public Integer getAverage() {
		return average;
	}

	public Float getCurrent() {
		return current;
	}

	public Float getCurrent_xs() {
		return current_xs;
	}

	public String getDate() {
		return date;
	}

	public Float getGprs_usage() {
		return gprs_usage;
	}
	public List<GprsItem> getList() {
		return list;
	}
	public Float getRemain() {
		return remain;
	}

	public Integer getRemind_day() {
		return remind_day;
	}

	public Float getTotal() {
		return total;
	}
	
	public Float getTotal_xs() {
		return total_xs;
	}

	public String getresult() {
		return result;
	}
	/**
	 * The accessors for isClose are named isClose and setClose, so bean introspection sees a
	 * property called close, not isClose.
	 */
	public boolean isClose() {
		return isClose;
	}
	public boolean isIs_4g() {
		return is_4g;
	}

	public void setAverage(Integer average) {
		this.average = average;
	}

	public void setClose(boolean isClose) {
		this.isClose = isClose;
	}

	public void setCurrent(Float current) {
		this.current = current;
	}

	public void setCurrent_xs(Float current_xs) {
		this.current_xs = current_xs;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setGprs_usage(Float gprs_usage) {
		this.gprs_usage = gprs_usage;
	}
	
	public void setIs_4g(boolean is_4g) {
		this.is_4g = is_4g;
	}

	public void setList(List<GprsItem> list) {
		this.list = list;
	}
	
	public void setRemain(Float remain){
		this.remain = remain;
	}
	
	public void setRemind_day(Integer remind_day) {
		this.remind_day = remind_day;
	}
	
	public void setTotal(Float total) {
		this.total = total;
	}
	
	public void setTotal_xs(Float total_xs) {
		this.total_xs = total_xs;
	}

	public void setresult(String result) {
		this.result = result;
	}
	
	/**
	 * Per-entry amounts are primitive floats defaulting to 0.0, and the date here is an int while
	 * the outer date is a String.
	 */
	public static class GprsItem extends Base{
		private static final long serialVersionUID = 1L;
		private float amount,amount_xs;
		private int date;
		public float getAmount() {
			return amount;
		}
		public float getAmount_xs() {
			return amount_xs;
		}
		public int getDate() {
			return date;
		}
		public void setAmount(float amount) {
			this.amount = amount;
		}
		public void setAmount_xs(float amount_xs) {
			this.amount_xs = amount_xs;
		}
		public void setDate(int date) {
			this.date = date;
		}
		
		
	}
	
}
