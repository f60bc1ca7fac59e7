/*
 * Carries the business fields of an AdvPay message as strings: account, agreement, bank card and
 * contract identifiers, auto-pay settings and a key pair. It also holds nested bank card, binding
 * and element-change objects. The class has no validation, so every field is null until it is set
 * or parsed. Under Gson's default mapping, which the activity uses, the field names are the JSON
 * keys, so their exact spelling and case must match the payload.
 */
package com.jalnovia.zjchinamobile.noclose.bean;

import java.util.List;

public class BusinessInfo {
	private String AccountCode;
	private String AccountName;
	private String AccountType;
	private String AgreementType;
	private String AppSignature;
	/**
	 * Amounts travel as strings; the activity copies its AutoAmount intent extra here without
	 * parsing it or checking its range.
	 */
	private String AutoAmount;

	/**
	 * The field has the same name as its type; Java tells them apart by context, so
	 * List<BankCardInfo> still names the class, and the JSON key is BankCardInfo.
	 */
	private List<BankCardInfo> BankCardInfo;

	private String BankCardNo;
	private String BankCode;

	/**
	 * The field reuses its type's name in the same way; the list of element changes is kept by
	 * reference, not copied.
	 */
	private List<BindElementModifyInfo> BindElementModifyInfo;

	/**
	 * A single binding record, unlike the two lists above.
	 */
	private BindCardInfo BindInfo;
	private String BindType;
	private String CancelNo;
	private String ContractNo;
	private String ContractSeq;
	/**
	 * The activity writes "1" here when it builds its request; this class does not check the
	 * value.
	 */
	private String IsAuto;
	private String OperType;
	private String PayItemType;
	private String Remark;
	/**
	 * Unlike the other fields these start in lowercase, so their JSON keys are privateKey and
	 * publicKey.
	 */
	private String privateKey;
	private String publicKey;

	public String getAccountCode() {
		return this.AccountCode;
	}

	public String getAccountName() {
		return this.AccountName;
	}

	public String getAccountType() {
		return this.AccountType;
	}

	public String getAgreementType() {
		return this.AgreementType;
	}

	public String getAppSignature() {
		return this.AppSignature;
	}

	public String getAutoAmount() {
		return this.AutoAmount;
	}

	public List<BankCardInfo> getBankCardInfo() {
		return this.BankCardInfo;
	}

	public String getBankCardNo() {
		return this.BankCardNo;
	}

	public String getBankCode() {
		return this.BankCode;
	}

	public List<BindElementModifyInfo> getBindElementModifyInfo() {
		return this.BindElementModifyInfo;
	}

	public BindCardInfo getBindInfo() {
		return this.BindInfo;
	}

	public String getBindType() {
		return this.BindType;
	}

	public String getCancelNo() {
		return this.CancelNo;
	}

	public String getContractNo() {
		return this.ContractNo;
	}

	public String getContractSeq() {
		return this.ContractSeq;
	}

	public String getIsAuto() {
		return this.IsAuto;
	}

	public String getOperType() {
		return this.OperType;
	}

	public String getPayItemType() {
		return this.PayItemType;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String getRemark() {
		return this.Remark;
	}

	public void setAccountCode(String AccountCode) {
		this.AccountCode = AccountCode;
	}

	public void setAccountName(String AccountName) {
		this.AccountName = AccountName;
	}

	public void setAccountType(String AccountType) {

		this.AccountType = AccountType;
	}

	public void setAgreementType(String AgreementType) {
		this.AgreementType = AgreementType;
	}

	public void setAppSignature(String AppSignature) {
		this.AppSignature = AppSignature;
	}

	public void setAutoAmount(String AutoAmount) {
		this.AutoAmount = AutoAmount;
	}

	public void setBankCardInfo(List<BankCardInfo> BankCardInfo) {

		this.BankCardInfo = BankCardInfo;
	}

	public void setBankCardNo(String BankCardNo) {
		this.BankCardNo = BankCardNo;
	}

	public void setBankCode(String BankCode) {
		this.BankCode = BankCode;
	}

	public void setBindElementModifyInfo(List<BindElementModifyInfo> BindElementModifyInfo) {

		this.BindElementModifyInfo = BindElementModifyInfo;
	}

	public void setBindInfo(BindCardInfo BindInfo) {
		this.BindInfo = BindInfo;
	}

	public void setBindType(String BindType) {
		this.BindType = BindType;
	}

	public void setCancelNo(String CancelNo) {
		this.CancelNo = CancelNo;
	}

	public void setContractNo(String ContractNo) {
		this.ContractNo = ContractNo;
	}

	public void setContractSeq(String ContractSeq) {
		this.ContractSeq = ContractSeq;
	}

	public void setIsAuto(String IsAuto) {
		this.IsAuto = IsAuto;
	}

	public void setOperType(String OperType) {
		this.OperType = OperType;
	}

	public void setPayItemType(String PayItemType) {
		this.PayItemType = PayItemType;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public void setRemark(String Remark) {
		this.Remark = Remark;
	}
}
