/*
 * Holds a single credit-level string on top of Base, null until setCredit_level assigns it.
 */
package com.velnenia.model;

public class StartService extends Base {
	/**信用等级 */
	private String credit_level;

	public String getCredit_level() {
		return credit_level;
	}

	public void setCredit_level(String credit_level) {
		this.credit_level = credit_level;
	}
}
