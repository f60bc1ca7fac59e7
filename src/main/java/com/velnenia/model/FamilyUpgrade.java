package com.velnenia.model;

/**
 * Reply of the family network upgrade (OpFamily.do action 6): options is the upgrade status after
 * it, "0" none, "1" the first, "2" the second, "3" both.
 */
public class FamilyUpgrade extends Base {
	private String options;

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}
}
