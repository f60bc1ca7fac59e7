/*
 * Holds a list of service entries, each with a name, a type and begin and end times as Strings,
 * plus the current plan name.
 */
package com.velnenia.model;

import java.util.List;

public class BusinessListService extends Base {
	/**
	 * Set to 2, independent of Base's 1. Changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 2L;
	private List<BusinessListItem> list;
	private String cur_plan_name;

	public String getCur_plan_name() {
		return cur_plan_name;
	}

	public List<BusinessListItem> getList() {
		return list;
	}

	public void setCur_plan_name(String cur_plan_name) {
		this.cur_plan_name = cur_plan_name;
	}

	public void setList(List<BusinessListItem> list) {
		this.list = list;
	}

	/**
	 * Implements Serializable so that a serialized BusinessListService can carry its list entries.
	 */
	public static class BusinessListItem implements java.io.Serializable {
		private String begintime;
		private String endtime;
		private String name;
		private String type;

		public String getBegintime() {
			return begintime;
		}

		public String getEndtime() {
			return endtime;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public void setBegintime(String begintime) {
			this.begintime = begintime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setType(String type) {
			this.type = type;
		}

	}
}
