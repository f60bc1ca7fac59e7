/*
 * Carries a list of address-book group entries together with the session, message and result
 * fields inherited from Base. Each entry is a flat holder of five string values: its setters store
 * what they are given and its getters return it unchanged.
 */
package com.velnenia.model;

import java.util.List;

public class AddressBookNewList extends Base {
	private List<AddressBookNewListItem> list;

	public List<AddressBookNewListItem> getList() {
		return list;
	}

	public void setList(List<AddressBookNewListItem> list) {
		this.list = list;
	}

	/**
	 * All five fields stay null until their setters run, with no defaults.
	 */
	public static class AddressBookNewListItem {
		private String billid;
		private String cityid;
		private String groupid;
		private String groupname;
		private String shortnum;

		public String getBillid() {
			return billid;
		}

		public String getCityid() {
			return cityid;
		}

		public String getGroupid() {
			return groupid;
		}

		public String getGroupname() {
			return groupname;
		}

		public String getShortnum() {
			return shortnum;
		}

		public void setBillid(String billid) {
			this.billid = billid;
		}

		public void setCityid(String cityid) {
			this.cityid = cityid;
		}

		public void setGroupid(String groupid) {
			this.groupid = groupid;
		}

		public void setGroupname(String groupname) {
			this.groupname = groupname;
		}

		public void setShortnum(String shortnum) {
			this.shortnum = shortnum;
		}

	}

}
