/*
 * Field holder for the PubInfo block of the AdvPay message, with one public string per PubInfo
 * key.
 */
package com.jalnovia.zjchinamobile.uitl;

public class PubInfoUtil {
	public String Version;
	public String OriginId;
	public String RegionId;
	public String CountyId;
	public String OrgId;
	public String OperId;
	public String BusiCode;
	public String TransactionId;
	public String TransactionDate;
	public String VerifyCode;
	public String ReturnCode;
	public String ReturnMsg;
}
