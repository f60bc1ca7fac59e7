/*
 * Pairs a bank card number with a contract number, as one entry in BusinessInfo's BankCardInfo
 * list; there are no checks, so either field may be null.
 */
package com.jalnovia.zjchinamobile.noclose.bean;

public class BankCardInfo {
	private String UsedBankCardNo;
	private String UsedContractNo;

	public String getUsedBankCardNo() {
		return this.UsedBankCardNo;
	}

	public String getUsedContractNo() {
		return this.UsedContractNo;
	}

	public void setUsedBankCardNo(String UsedBankCardNo) {
		this.UsedBankCardNo = UsedBankCardNo;
	}

	public void setUsedContractNo(String UsedContractNo) {
		this.UsedContractNo = UsedContractNo;
	}
}
