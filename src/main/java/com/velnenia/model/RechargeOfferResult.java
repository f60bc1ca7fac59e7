package com.velnenia.model;

/**
 * Reply of the top-up offer request: what is paid for the asked amount.
 */
public class RechargeOfferResult extends Base {
	private static final long serialVersionUID = 1L;
	private String amount;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
