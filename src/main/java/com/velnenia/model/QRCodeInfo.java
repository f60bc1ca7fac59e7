/*
 * Holds data, desc and serialid as text plus an int type, all set and read through plain
 * accessors; type defaults to 0.
 */
package com.velnenia.model;

public class QRCodeInfo extends Base {
	/**
	 * Fixes the serialization version used if the class is Serializable through Base.
	 */
	private static final long serialVersionUID = -6904794282086867648L;
	private String data;
	private String desc;
	private String serialid;
	private int type;

	public String getData() {
		return data;
	}

	public String getDesc() {
		return desc;
	}

	public String getSerialid() {
		return serialid;
	}

	public int getType() {
		return type;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setSerialid(String serialid) {
		this.serialid = serialid;
	}

	public void setType(int type) {
		this.type = type;
	}
}
