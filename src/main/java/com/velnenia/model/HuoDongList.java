/*
 * Holds a list of HuoDongListItem entries, each with a name, a link, a picture, an id and a short
 * text, all strings, reached only through getters and setters.
 */
package com.velnenia.model;

import java.util.List;

public class HuoDongList extends Base{
	private List<HuoDongListItem> list;

	public List<HuoDongListItem> getList() {
		return list;
	}

	public void setList(List<HuoDongListItem> list) {
		this.list = list;
	}
	/**
	 * Declares no supertype and no default values, so every field reads null until set, just as
	 * getList is null until setList runs.
	 */
	public static class HuoDongListItem {
		private String activityname;
		private String links;
		private String listpicture;
		private String marketid;
		private String shortdesc;
		public String getActivityname() {
			return activityname;
		}
		public String getLinks() {
			return links;
		}
		public String getListpicture() {
			return listpicture;
		}
		public String getMarketid() {
			return marketid;
		}
		public String getShortdesc() {
			return shortdesc;
		}
		public void setActivityname(String activityname) {
			this.activityname = activityname;
		}
		public void setLinks(String links) {
			this.links = links;
		}
		public void setListpicture(String listpicture) {
			this.listpicture = listpicture;
		}
		public void setMarketid(String marketid) {
			this.marketid = marketid;
		}
		public void setShortdesc(String shortdesc) {
			this.shortdesc = shortdesc;
		}
		
	}
}
