/*
 * Wraps a list of VirtualBestFriend entries on top of Base, each entry holding seven String fields
 * with plain accessors. The list and every entry field are null until a setter assigns them, and
 * setList keeps the caller's list rather than copying it.
 */
package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

public class VirtualBestFriendService extends Base {

	private List<VirtualBestFriend> list;

	public List<VirtualBestFriend> getList() {
		return list;
	}

	public void setList(List<VirtualBestFriend> list) {
		this.list = list;
	}

	/**
	 * Implements Serializable without declaring serialVersionUID, so Java computes one from the
	 * class shape, and adding or removing a field changes it.
	 */
	public static class VirtualBestFriend implements Serializable{

		private String cityid;
		private String cityname;
		private String level;
		private String vnid;
		private String vnname;
		private String vnphone;
		private String vnshort;

		public String getCityid() {
			return cityid;
		}

		public String getCityname() {
			return cityname;
		}

		public String getLevel() {
			return level;
		}

		public String getVnid() {
			return vnid;
		}

		public String getVnname() {
			return vnname;
		}

		public String getVnphone() {
			return vnphone;
		}

		public String getVnshort() {
			return vnshort;
		}

		public void setCityid(String cityid) {
			this.cityid = cityid;
		}

		public void setCityname(String cityname) {
			this.cityname = cityname;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public void setVnid(String vnid) {
			this.vnid = vnid;
		}

		public void setVnname(String vnname) {
			this.vnname = vnname;
		}

		public void setVnphone(String vnphone) {
			this.vnphone = vnphone;
		}

		public void setVnshort(String vnshort) {
			this.vnshort = vnshort;
		}

	}

}
