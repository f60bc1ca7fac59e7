/*
 * Describes one change to a binding element: the element's code, id, new value and an operation
 * type; BusinessInfo holds a list of these. OpType is a free string, and nothing in this class
 * restricts its values; all four fields start null.
 */
package com.jalnovia.zjchinamobile.noclose.bean;

public class BindElementModifyInfo {
	private String BindElementCode;
	private String BindElementId;
	private String BindElementValue;
	private String OpType;

	public String getBindElementCode() {
		return this.BindElementCode;
	}

	public String getBindElementId() {
		return this.BindElementId;
	}

	public String getBindElementValue() {
		return this.BindElementValue;
	}

	public String getOpType() {
		return this.OpType;
	}

	public void setBindElementCode(String BindElementCode) {
		this.BindElementCode = BindElementCode;
	}

	public void setBindElementId(String BindElementId) {
		this.BindElementId = BindElementId;
	}

	public void setBindElementValue(String BindElementValue) {
		this.BindElementValue = BindElementValue;
	}

	public void setOpType(String OpType) {
		this.OpType = OpType;
	}
}
