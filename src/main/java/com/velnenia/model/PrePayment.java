package com.velnenia.model;

/**
 * Reply of the top-up check: flag "0" asks the user to confirm the message first, any other flag
 * lets the top-up go on.
 */
public class PrePayment extends Base {
	private static final long serialVersionUID = 1L;
	private String flag;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
