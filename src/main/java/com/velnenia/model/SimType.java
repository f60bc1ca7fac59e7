/*
 * Holds card attributes and point settings as text on top of Base. The fields available, both
 * thresholds and showType start with set values, while special and type start null.
 */
package com.velnenia.model;

public class SimType extends Base {

	private String available = "0";

	/**
	 * 特殊卡标识：
	 * 0：普通卡；
	 */
	private String special;

	/**
	 * 卡类别：
	 * 0：预付卡；
	 * 1：后付卡；
	 */
	private String type;
	/**
	 * The defaults 1000 and 10000 stay in effect until a setter replaces them. Because they are
	 * Strings, a numeric check must parse them, since "10000" sorts before "2000" as text.
	 */
	private String pointMinThreshold = "1000";
	private String pointMaxThreshold = "10000";
	/**
	 * 是否需要显示积分,1不显示0显示
	 */
	private String showType = "0";

	public String getAvailable() {
		return available;
	}

	public String getPointMaxThreshold() {
		return pointMaxThreshold;
	}

	public String getPointMinThreshold() {
		return pointMinThreshold;
	}

	public String getShowType() {
		return showType;
	}

	public String getSpecial() {
		return special;
	}

	public String getType() {
		return type;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public void setPointMaxThreshold(String pointMaxThreshold) {
		this.pointMaxThreshold = pointMaxThreshold;
	}

	public void setPointMinThreshold(String pointMinThreshold) {
		this.pointMinThreshold = pointMinThreshold;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public void setType(String type) {
		this.type = type;
	}

}
