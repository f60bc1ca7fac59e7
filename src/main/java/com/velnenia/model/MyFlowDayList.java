/*
 * Holds two strings and a list of MyFlowDayListItem entries, each pairing a date string with an
 * amount.
 */
package com.velnenia.model;

import java.util.List;

public class MyFlowDayList extends com.velnenia.model.Base{
	private static final long serialVersionUID = 1L;
	private String currentime,date;
	private List<MyFlowDayListItem> list;
	public String getCurrentime() {
		return currentime;
	}
	public String getDate() {
		return date;
	}
	public List<MyFlowDayListItem> getList() {
		return list;
	}
	public void setCurrentime(String currentime) {
		this.currentime = currentime;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setList(List<MyFlowDayListItem> list) {
		this.list = list;
	}
	
	public static class MyFlowDayListItem extends com.velnenia.model.Base{
		/**
		 * Boxed Float, so an unset amount is null and unboxing it, for example while summing with
		 * +=, throws NullPointerException.
		 */
		private Float amount;
		private String date;
		public Float getAmount() {
			return amount;
		}
		public String getDate() {
			return date;
		}
		public void setAmount(Float amount) {
			this.amount = amount;
		}
		public void setDate(String date) {
			this.date = date;
		}
		
	}
	
}
