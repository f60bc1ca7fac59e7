/*
 * Holds advertisement entries in two levels. The outer list groups entries by an integer position,
 * and each group has its own list of entry records. Every type here only stores and returns values
 * through getter and setter pairs, with no checks, defaults or derived values. An unset field
 * therefore reads as null, or 0 for ints. Callers reach an entry by walking getAdvert(), then a
 * group's getList().
 */
package com.velnenia.model;

import java.util.List;

// 广告

public class NewAdvertCommon extends Base {

	/**
	 * Has no initializer, so it stays null until setAdvert is called. Code walking the structure
	 * needs a null check here and on each group's list.
	 */
	private List<NewAdvertListItem> advert;

	/**
	 * One group of entries. position is an int that reads 0 when never set, so an unset group
	 * cannot be told apart from one placed at 0.
	 */
	public static class NewAdvertListItem {
		private List<NewAdvertCommonItem> list;
		private int position;

		public List<NewAdvertCommonItem> getList() {
			return list;
		}

		public int getPosition() {
			return position;
		}

		public void setList(List<NewAdvertCommonItem> list) {
			this.list = list;
		}

		public void setPosition(int position) {
			this.position = position;
		}

	}

	/**
	 * One advertisement entry. Every field except need_gesture is a String, so dates, counts,
	 * flags and ordering keys arrive as text and must be parsed by the caller before any numeric
	 * use.
	 */
	public static class NewAdvertCommonItem {
		private String begin_date;
		private String channel;

		private String desc;
		private String end_date;
		private String image;
		private String m_id;
		private String name;
		private String native_args;
		/**
		 * Public and read or written directly, with no accessor, unlike every other field in this
		 * class. It defaults to 0, which the comment gives as the no-gesture-password case.
		 */
		public int need_gesture; // 0:不需要手势密码，1:需要手势密码
		private String need_login;
		/**
		 * Because this is a String, sorting on it as it stands orders by text, so "10" sorts
		 * before "9".
		 */
		private String order_seq; // 排序用
		private String show_times; // 用户访问次数
		private String type;

		private String url;
		private String version;
		private String web_args;
		private String viewname;
		private String storyBoardName;

		public String getBegin_date() {
			return begin_date;
		}

		public String getChannel() {
			return channel;
		}

		public String getDesc() {
			return desc;
		}

		public String getEnd_date() {
			return end_date;
		}

		public String getImage() {
			return image;
		}

		public String getM_id() {
			return m_id;
		}

		public String getName() {
			return name;
		}

		public String getNative_args() {
			return native_args;
		}

		public String getNeed_login() {
			return need_login;
		}

		public String getOrder_seq() {
			return order_seq;
		}

		public String getShow_times() {
			return show_times;
		}

		public String getStoryBoardName() {
			return storyBoardName;
		}

		public String getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}

		public String getVersion() {
			return version;
		}

		public String getViewname() {
			return viewname;
		}

		public String getWeb_args() {
			return web_args;
		}

		public void setBegin_date(String begin_date) {
			this.begin_date = begin_date;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setEnd_date(String end_date) {
			this.end_date = end_date;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setM_id(String m_id) {
			this.m_id = m_id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setNative_args(String native_args) {
			this.native_args = native_args;
		}

		public void setNeed_login(String need_login) {
			this.need_login = need_login;
		}

		public void setOrder_seq(String order_seq) {
			this.order_seq = order_seq;
		}

		public void setShow_times(String show_times) {
			this.show_times = show_times;
		}

		public void setStoryBoardName(String storyBoardName) {
			this.storyBoardName = storyBoardName;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public void setViewname(String viewname) {
			this.viewname = viewname;
		}

		public void setWeb_args(String web_args) {
			this.web_args = web_args;
		}

	}

	public List<NewAdvertListItem> getAdvert() {
		return advert;
	}

	public void setAdvert(List<NewAdvertListItem> advert) {
		this.advert = advert;
	}

}
