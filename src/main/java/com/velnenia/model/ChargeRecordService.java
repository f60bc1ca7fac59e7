/*
 * Holds a list of charge records, each an amount, a date and a fee type as Strings, plus top-level
 * currentime and date values.
 */
package com.velnenia.model;

import java.util.List;

public class ChargeRecordService extends Base {
	private static final long serialVersionUID = 1L;
	private String currentime;
	/**
	 * Separate from each ChargeRecordItem's own date, so setting one does not change the others.
	 */
	private String date;
	private List<ChargeRecordItem> list;

	public String getCurrentime() {
		return currentime;
	}

	public String getDate() {
		return date;
	}

	public List<ChargeRecordItem> getList() {
		return list;
	}

	public void setCurrentime(String currentime) {
		this.currentime = currentime;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setList(List<ChargeRecordItem> list) {
		this.list = list;
	}

	public static class ChargeRecordItem {
		/**
		 * Text as received, so summing records means parsing each amount first.
		 */
		private String amount;
		private String date;
		private String fee_type;

		public String getAmount() {
			return amount;
		}

		public String getDate() {
			return date;
		}

		public String getFee_type() {
			return fee_type;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public void setFee_type(String fee_type) {
			this.fee_type = fee_type;
		}

	}
}
