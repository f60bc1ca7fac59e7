/*
 * Holds the two halves of an AdvPay message, a business part and a public header part, which the
 * activity reads and rewrites before reserializing with Gson.
 */
package com.jalnovia.zjchinamobile.noclose.bean;

public class AdvPayInfo {
	private BusinessInfo BusiData;
	private PublicInfo PubInfo;

	public BusinessInfo getBusiData() {
		return this.BusiData;
	}

	public PublicInfo getPubInfo() {
		return this.PubInfo;
	}

	public void setBusiData(BusinessInfo BusiData) {
		this.BusiData = BusiData;
	}

	public void setPubInfo(PublicInfo PubInfo) {
		this.PubInfo = PubInfo;
	}
}
