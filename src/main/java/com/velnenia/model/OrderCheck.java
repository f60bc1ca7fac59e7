/*
 * Carries one flag saying whether a booking can still be made. It defaults to false until set.
 */
package com.velnenia.model;

/**
 * 预约检测
 */
public class OrderCheck extends Base {

	private boolean can_open; // true：可以预约，false：预约已满

	public boolean isCan_open() {
		return can_open;
	}

	public void setCan_open(boolean can_open) {
		this.can_open = can_open;
	}

}
