/*
 * Holds the header of an AdvPay message: region, county, organization and operator ids,
 * transaction id and date, session key id, verify code, version, business code, and the return
 * code and message. Every value is a string with no parsing or checks, so dates and codes are kept
 * exactly as they appear in the JSON. The activity changes only BusiCode, overwriting it with a
 * fixed value before sending; the other fields pass through unchanged from the intent's request
 * string.
 */
package com.jalnovia.zjchinamobile.noclose.bean;

public class PublicInfo {
	/**
	 * The activity overwrites this on every request it builds, so whatever the incoming JSON
	 * carried here is replaced.
	 */
	private String BusiCode;
	private String CountyId;
	private String OperId;
	private String OrgId;
	private String OriginId;
	private String RegionId;
	/**
	 * These stay null unless the parsed JSON has ReturnCode and ReturnMsg keys; nothing here
	 * interprets them.
	 */
	private String ReturnCode;
	private String ReturnMsg;
	private String SessionKeyId;
	/**
	 * Kept as text; no date format is enforced.
	 */
	private String TransactionDate;
	private String TransactionId;
	private String VerifyCode;
	private String Version;

	public String getBusiCode() {
		return this.BusiCode;
	}

	public String getCountyId() {
		return this.CountyId;
	}

	public String getOperId() {
		return this.OperId;
	}

	public String getOrgId() {
		return this.OrgId;
	}

	public String getOriginId() {
		return this.OriginId;
	}

	public String getRegionId() {
		return this.RegionId;
	}

	public String getReturnCode() {
		return this.ReturnCode;
	}

	public String getReturnMsg() {
		return this.ReturnMsg;
	}

	public String getSessionKeyId() {
		return this.SessionKeyId;
	}

	public String getTransactionDate() {
		return this.TransactionDate;
	}

	public String getTransactionId() {
		return this.TransactionId;
	}

	public String getVerifyCode() {
		return this.VerifyCode;
	}

	public String getVersion() {
		return this.Version;
	}

	public void setBusiCode(String BusiCode) {
		this.BusiCode = BusiCode;
	}

	public void setCountyId(String CountyId) {
		this.CountyId = CountyId;
	}

	public void setOperId(String OperId) {
		this.OperId = OperId;
	}

	public void setOrgId(String OrgId) {
		this.OrgId = OrgId;
	}

	public void setOriginId(String OriginId) {
		this.OriginId = OriginId;
	}

	public void setRegionId(String RegionId) {
		this.RegionId = RegionId;
	}

	public void setReturnCode(String ReturnCode) {
		this.ReturnCode = ReturnCode;
	}

	public void setReturnMsg(String ReturnMsg) {
		this.ReturnMsg = ReturnMsg;
	}

	public void setSessionKeyId(String SessionKeyId) {
		this.SessionKeyId = SessionKeyId;
	}

	public void setTransactionDate(String TransactionDate) {
		this.TransactionDate = TransactionDate;
	}

	public void setTransactionId(String TransactionId) {
		this.TransactionId = TransactionId;
	}

	public void setVerifyCode(String VerifyCode) {
		this.VerifyCode = VerifyCode;
	}

	public void setVersion(String Version) {
		this.Version = Version;
	}
}
