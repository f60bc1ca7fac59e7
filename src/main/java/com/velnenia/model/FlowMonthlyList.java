/*
 * Holds a named series of monthly flow amounts together with an average.
 */
package com.velnenia.model;

import java.util.List;

public class FlowMonthlyList extends Base{
	private String name;
	/**
	 * The average is a stored float, not computed from list, so it can differ from the mean of the
	 * amounts.
	 */
	private float average;
	public List<FlowMonthlyItem> list;

	public float getAverage() {
		return average;
	}

	public List<FlowMonthlyItem> getList() {
		return list;
	}

	public String getName() {
		return name;
	}

	public void setAverage(float average) {
		this.average = average;
	}

	public void setList(List<FlowMonthlyItem> list) {
		this.list = list;
	}

	public void setName(String name) {
		this.name = name;
	}

	public static class FlowMonthlyItem {
		private float amount;
		private String date;

		/**
		 * The no-argument constructor lets an item be created empty and filled later through the
		 * setters.
		 */
		public FlowMonthlyItem() {
			super();
		}

		/**
		 * Takes an int amount and widens it to float, so 300 is stored as 300.0f; fractional
		 * amounts have to go through setAmount.
		 */
		public FlowMonthlyItem(String date, int amount) {
			super();
			this.date = date;
			this.amount = amount;
		}

		public float getAmount() {
			return amount;
		}

		public String getDate() {
			return date;
		}

		public void setAmount(float amount) {
			this.amount = amount;
		}

		public void setDate(String date) {
			this.date = date;
		}
	}
}
