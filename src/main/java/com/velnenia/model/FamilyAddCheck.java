package com.velnenia.model;

/**
 * Reply of the family network's number check (OpFamily.do action 9): flag true means the number
 * is already in a family network.
 */
public class FamilyAddCheck extends Base {
	private boolean flag;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
