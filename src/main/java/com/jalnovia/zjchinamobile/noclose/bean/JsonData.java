/*
 * Top-level JSON wrapper whose only key, AdvPay, holds the message; the activity parses into it.
 */
package com.jalnovia.zjchinamobile.noclose.bean;

public class JsonData {
	private AdvPayInfo AdvPay;

	public AdvPayInfo getAdvPay() {
		return this.AdvPay;
	}

	public void setAdvPay(AdvPayInfo AdvPay) {
		this.AdvPay = AdvPay;
	}
}
