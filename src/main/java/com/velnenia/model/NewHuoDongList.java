/*
 * Describes a list of activities, with header fields (show type, title, forward URL and arguments)
 * that apply to the whole list. Nearly every String field, in the header and in each item, starts
 * as "" rather than null, so reading an unset one gives an empty string. The list itself starts as
 * null and the int fields start as 0, since they have no initializer. Accessors only store and
 * return values, without checks.
 */
package com.velnenia.model;

import java.util.List;

public class NewHuoDongList extends Base {

	/**
	 * Fixed serialization version id. It matters only if Base makes this class Serializable, in
	 * which case changing it stops instances written under the old id from being read back.
	 */
	private static final long serialVersionUID = 1L;
	private String showtype = "";
	private String title = "";
	private String forwardurl = "";
	private String args = "";

	/**
	 * Has no initializer, so getList returns null until setList is called, even though the string
	 * headers start empty.
	 */
	private List<NewHuoDongListItem> list;
	
	/**
	 * One activity entry. type, need_login and channel are ints, while the text fields default to
	 * "", so an entry whose ints were never set reports 0 for each of them.
	 */
	public static class NewHuoDongListItem {
		private String city = "";
		private String brand = "";
		private String activityid = "";
		private String activityname = "";
		private String marketid = "";
		private String shortdesc = "";
		private String showpicture = "";
		private String sort = "";
		private int type;
		private String url = "";
		private int need_login;
		private int channel;
		private String web_args = "";
		private String native_args = "";
		/**
		 * Spelled all lower case here, while NewAdvertCommonItem uses storyBoardName for the same
		 * kind of value. Code that maps by field name must use each class's own spelling.
		 */
		private String storyboardname = "";
		private String viewname = "";
		/**
		 * Public with no getter or setter, so it is read and written directly. Per the comment, 0
		 * means no gesture password and 1 means one is needed.
		 */
		public int need_gesture; // 0:不需要手势密码，1:需要手势密码

		public String getActivityid() {
			return activityid;
		}
		public String getActivityname() {
			return activityname;
		}
		public String getBrand() {
			return brand;
		}
		public int getChannel() {
			return channel;
		}
		public String getCity() {
			return city;
		}
		public String getMarketid() {
			return marketid;
		}
		public String getNative_args() {
			return native_args;
		}
		public int getNeed_login() {
			return need_login;
		}
		public String getShortdesc() {
			return shortdesc;
		}
		public String getShowpicture() {
			return showpicture;
		}
		public String getSort() {
			return sort;
		}
		public String getStoryboardname() {
			return storyboardname;
		}
		public int getType() {
			return type;
		}
		public String getUrl() {
			return url;
		}
		public String getViewname() {
			return viewname;
		}
		public String getWeb_args() {
			return web_args;
		}
		public void setActivityid(String activityid) {
			this.activityid = activityid;
		}
		public void setActivityname(String activityname) {
			this.activityname = activityname;
		}
		public void setBrand(String brand) {
			this.brand = brand;
		}
		public void setChannel(int channel) {
			this.channel = channel;
		}
		public void setCity(String city) {
			this.city = city;
		}
		public void setMarketid(String marketid) {
			this.marketid = marketid;
		}
		public void setNative_args(String native_args) {
			this.native_args = native_args;
		}
		public void setNeed_login(int need_login) {
			this.need_login = need_login;
		}
		public void setShortdesc(String shortdesc) {
			this.shortdesc = shortdesc;
		}
		public void setShowpicture(String showpicture) {
			this.showpicture = showpicture;
		}
		public void setSort(String sort) {
			this.sort = sort;
		}
		public void setStoryboardname(String storyboardname) {
			this.storyboardname = storyboardname;
		}
		public void setType(int type) {
			this.type = type;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public void setViewname(String viewname) {
			this.viewname = viewname;
		}
		public void setWeb_args(String web_args) {
			this.web_args = web_args;
		}
		
	}

	/**
	 * @return the forwardurl
	 */
	public String getForwardurl() {
		return forwardurl;
	}

	/**
	 * @return the args
	 */
	public String getArgs() {
		return args;
	}

	/**
	 * @param forwardurl
	 *            the forwardurl to set
	 */
	public void setForwardurl(String forwardurl) {
		this.forwardurl = forwardurl;
	}

	/**
	 * @param args
	 *            the args to set
	 */
	public void setArgs(String args) {
		this.args = args;
	}

	public String getShowtype() {
		return showtype;
	}

	public String getTitle() {
		return title;
	}

	public List<NewHuoDongListItem> getList() {
		return list;
	}

	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setList(List<NewHuoDongListItem> list) {
		this.list = list;
	}

}
