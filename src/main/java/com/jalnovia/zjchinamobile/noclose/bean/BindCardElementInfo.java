/*
 * Holds one code, name and value entry of a card binding; BindCardInfo keeps a list of these.
 * Under Gson's default mapping the JSON keys must be exactly BindElementCode, BindElementName and
 * BindElementValue, capitals included.
 */
package com.jalnovia.zjchinamobile.noclose.bean;

public class BindCardElementInfo {
	private String BindElementCode;
	private String BindElementName;
	private String BindElementValue;

	public String getBindElementCode() {
		return this.BindElementCode;
	}

	public String getBindElementName() {
		return this.BindElementName;
	}

	public String getBindElementValue() {
		return this.BindElementValue;
	}

	public void setBindElementCode(String BindElementCode) {
		this.BindElementCode = BindElementCode;
	}

	public void setBindElementName(String BindElementName) {
		this.BindElementName = BindElementName;
	}

	public void setBindElementValue(String BindElementValue) {
		this.BindElementValue = BindElementValue;
	}
}
