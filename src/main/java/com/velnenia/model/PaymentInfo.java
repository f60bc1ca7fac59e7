package com.velnenia.model;

import java.util.List;

/**
 * Reply of the top-up amounts request: one item per amount button, in the order of the buttons.
 */
public class PaymentInfo extends Base {
	private static final long serialVersionUID = 1L;
	private List<PaymentItemInfo> list;

	public List<PaymentItemInfo> getList() {
		return list;
	}

	public void setList(List<PaymentItemInfo> list) {
		this.list = list;
	}

	/** One amount: its face value, what is paid for it, and the picture of its offer tag. */
	public static class PaymentItemInfo {
		private String amount;
		private String payamount;
		private String picture;

		public String getAmount() {
			return amount;
		}

		public String getPayamount() {
			return payamount;
		}

		public String getPicture() {
			return picture;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public void setPayamount(String payamount) {
			this.payamount = payamount;
		}

		public void setPicture(String picture) {
			this.picture = picture;
		}
	}
}
