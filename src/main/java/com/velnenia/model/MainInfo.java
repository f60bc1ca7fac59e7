package com.velnenia.model;

/**
 * Bundles a Balance, a Bill, a Gprs and a flag into one object.
 */
public class MainInfo extends com.velnenia.model.Base{
	private static final long serialVersionUID = 1L;
	private Balance balance;
	private Bill bill;
	private Gprs gprs;
	/**
	 * Primitive boolean, so getMark never returns null, but setMark(null) throws
	 * NullPointerException on unboxing.
	 */
	private boolean mark;
	public Balance getBalance() {
		return balance;
	}
	public Bill getBill() {
		return bill;
	}
	
	public Gprs getGprs() {
		return gprs;
	}
	public Boolean getMark() {
		return mark;
	}
	public void setBalance(Balance balance) {
		this.balance = balance;
	}

	public void setBill(Bill bill) {
		this.bill = bill;
	}

	public void setGprs(Gprs gprs) {
		this.gprs = gprs;
	}

	public void setMark(Boolean mark) {
		this.mark = mark;
	}
	
}
