package com.velnenia.model;

/**
 * Reply of OpUserInfoSwitch.do: flag "0" means the switch is off.
 */
public class UserInfoSwitch extends com.velnenia.model.Base {
	private static final long serialVersionUID = 1L;
	private String flag;

	public String getFlag() {
		return flag;
	}
}
