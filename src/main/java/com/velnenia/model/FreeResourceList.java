/*
 * Wraps a list of FreeResourceListItem entries, each describing one resource with amount and total
 * figures, a unit, a name, a product name, an id and start and end times; the outer class only
 * holds the list.
 */
package com.velnenia.model;

import java.util.List;

public class FreeResourceList extends Base{
	private static final long serialVersionUID = 1L;
	private List<FreeResourceListItem> list;

	public List<FreeResourceListItem> getList() {
		return list;
	}

	public void setList(List<FreeResourceListItem> list) {
		this.list = list;
	}

	public static class FreeResourceListItem extends Base{
		private static final long serialVersionUID = 1L;
		/**
		 * amount and total are primitive floats, so they read 0.0 when absent and keep only about
		 * seven significant digits: 16777217 stored here becomes 16777216.
		 */
		private float amount;
		/**
		 * Start and end times are plain strings, so ordering or comparing them needs parsing
		 * first.
		 */
		private String endTime,name,productName,startTime;
		private String subjectId,unit;
		private float total;
		public float getAmount() {
			return amount;
		}
		public String getEndTime() {
			return endTime;
		}
		public String getName() {
			return name;
		}
		public String getProductName() {
			return productName;
		}
		public String getStartTime() {
			return startTime;
		}
		public String getSubjectId() {
			return subjectId;
		}
		public float getTotal() {
			return total;
		}
		public String getUnit() {
			return unit;
		}
		public void setAmount(float amount) {
			this.amount = amount;
		}
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setProductName(String productName) {
			this.productName = productName;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public void setSubjectId(String subjectId) {
			this.subjectId = subjectId;
		}
		public void setTotal(float total) {
			this.total = total;
		}
		public void setUnit(String unit) {
			this.unit = unit;
		}
		
	}
	
	
}
