/*
 * Describes one bank card binding: agreement type, card number and type, binding state, contract
 * number, and the list of binding elements. Every field is a plain string or list with no
 * validation.
 */
package com.jalnovia.zjchinamobile.noclose.bean;

import java.util.List;

public class BindCardInfo {
	private String AgreementTypeId;
	private String BankCardNo;
	private String BankCardType;
	/**
	 * Stored by reference: the setter keeps the caller's list and the getter returns that same
	 * list, so a change made through either side shows in this object. It stays null unless set or
	 * present in the parsed JSON.
	 */
	private List<BindCardElementInfo> BindElementInfo;
	private String BindState;
	private String ContractNo;

	public String getAgreementTypeId() {
		return this.AgreementTypeId;
	}

	public String getBankCardNo() {
		return this.BankCardNo;
	}

	public String getBankCardType() {
		return this.BankCardType;
	}

	public List<BindCardElementInfo> getBindElementInfo() {
		return this.BindElementInfo;
	}

	public String getBindState() {
		return this.BindState;
	}

	public String getContractNo() {
		return this.ContractNo;
	}

	public void setAgreementTypeId(String AgreementTypeId) {
		this.AgreementTypeId = AgreementTypeId;
	}

	public void setBankCardNo(String BankCardNo) {
		this.BankCardNo = BankCardNo;
	}

	public void setBankCardType(String BankCardType) {
		this.BankCardType = BankCardType;
	}

	public void setBindElementInfo(List<BindCardElementInfo> BindElementInfo) {
		this.BindElementInfo = BindElementInfo;
	}

	public void setBindState(String BindState) {
		this.BindState = BindState;
	}

	public void setContractNo(String ContractNo) {
		this.ContractNo = ContractNo;
	}
}
