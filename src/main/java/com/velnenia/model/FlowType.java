/*
 * Carries a list of FlowTypeItem entries, each holding two strings, a long and two ints, which are
 * read and written only through getters and setters.
 */
package com.velnenia.model;

import java.util.List;

public class FlowType extends Base{
	private static final long serialVersionUID = 1L;
	private List<FlowTypeItem> list;

	public List<FlowTypeItem> getList() {
		return list;
	}

	public void setList(List<FlowTypeItem> list) {
		this.list = list;
	}
	
	/**
	 * Declares no supertype and no interface, so it is not Serializable by itself; its strings
	 * default to null and its numeric fields to 0.
	 */
	public static class FlowTypeItem{
		private String marketid;
		private String name;
		private long shortid;
		private int sort;
		private int type;
		public String getMarketid() {
			return marketid;
		}
		public String getName() {
			return name;
		}
		public long getShortid() {
			return shortid;
		}
		public int getSort() {
			return sort;
		}
		public int getType() {
			return type;
		}
		public void setMarketid(String marketid) {
			this.marketid = marketid;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setShortid(long shortid) {
			this.shortid = shortid;
		}
		public void setSort(int sort) {
			this.sort = sort;
		}
		public void setType(int type) {
			this.type = type;
		}
		
	}
	
}
