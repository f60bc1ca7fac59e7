/*
 * Wraps one Business instance alongside the fields inherited from Base.
 */
package com.velnenia.model;

public class BusinessList extends Base {
	private Business list;

	public Business getList() {
		return list;
	}

	public void setList(Business list) {
		this.list = list;
	}

}
