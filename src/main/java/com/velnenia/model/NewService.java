/*
 * Holds six lists of service entries, one per section: account queries, business handling, service
 * marketing, the "more" versions of the first two, and a lottery-result list. Each list starts as
 * an empty ArrayList, so a getter returns an empty list rather than null unless a setter has put
 * null in its place. All six lists share one entry type, whose accessors only store and return
 * values. The sections are told apart only by which list an entry sits in.
 */
package com.velnenia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务列表
 */
public class NewService extends Base {

	/**
	 * Created here so callers can iterate without a null check. setQuerylist stores the list it is
	 * given, not a copy, so later changes to that list show through this getter.
	 */
	private List<NewServiceItem> querylist = new ArrayList<NewServiceItem>(); // 账户查询
	private List<NewServiceItem> handlelist = new ArrayList<NewServiceItem>(); // 业务办理
	private List<NewServiceItem> entrancelist = new ArrayList<NewServiceItem>(); // 服务营销
	private List<NewServiceItem> morequerylist = new ArrayList<NewServiceItem>(); // 账户查询 更多（+新增出参）
	private List<NewServiceItem> morehandlelist = new ArrayList<NewServiceItem>(); // 业务办理 更多（+新增出参）
	/**
	 * The plain name list holds the lottery-result section, per its comment, and is not a merge of
	 * the other lists.
	 */
	private List<NewServiceItem> list = new ArrayList<NewServiceItem>(); // 摇号当选（+新增出参）

	/**
	 * One service entry, shared by all six lists. No field in it records which section it belongs
	 * to.
	 */
	public static class NewServiceItem {
		
		/**
		 * Public and used directly, with no getter or setter. Per the comment, 0 means no gesture
		 * password and 1 means one is needed.
		 */
		public int need_gesture; //0:不需要手势密码，1:需要手势密码

		private int channel;
		private String descr;
		private String image;
		private String name;
		private String native_args;
		private int need_login;
		private String storyboardname;
		private int type;
		private String url;
		private String url_title;
		private String viewname;
		private String web_args;
		/**
		 * Held as an int here, while OpBusinessSubItem keeps newFunc as a String, so moving the
		 * flag between those two types needs a parse.
		 */
		private int newfunc;
		/**
		 * Held as an int here, while NewAdvertCommonItem keeps m_id as a String, so ids from the
		 * two types do not compare directly.
		 */
		private int m_id;
		private int enter_pos;
		private int sw_type;

		public int getM_id() {
			return m_id;
		}

		public void setM_id(int m_id) {
			this.m_id = m_id;
		}

		public int getEnter_pos() {
			return enter_pos;
		}

		public void setEnter_pos(int enter_pos) {
			this.enter_pos = enter_pos;
		}

		public int getSw_type() {
			return sw_type;
		}

		public void setSw_type(int sw_type) {
			this.sw_type = sw_type;
		}

		public String getUrl_title() {
			return url_title;
		}

		public void setUrl_title(String url_title) {
			this.url_title = url_title;
		}

		public int getNewfunc() {
			return newfunc;
		}

		public void setNewfunc(int newfunc) {
			this.newfunc = newfunc;
		}

		public String getDescr() {
			return descr;
		}

		public void setDescr(String descr) {
			this.descr = descr;
		}

		public int getChannel() {
			return channel;
		}

		public String getImage() {
			return image;
		}

		public String getName() {
			return name;
		}

		public String getNative_args() {
			return native_args;
		}

		public int getNeed_login() {
			return need_login;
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

		public void setChannel(int channel) {
			this.channel = channel;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setNative_args(String native_args) {
			this.native_args = native_args;
		}

		public void setNeed_login(int need_login) {
			this.need_login = need_login;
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

	public List<NewServiceItem> getEntrancelist() {
		return entrancelist;
	}

	public List<NewServiceItem> getHandlelist() {
		return handlelist;
	}

	public List<NewServiceItem> getList() {
		return list;
	}

	public List<NewServiceItem> getMorehandlelist() {
		return morehandlelist;
	}

	public List<NewServiceItem> getMorequerylist() {
		return morequerylist;
	}

	public List<NewServiceItem> getQuerylist() {
		return querylist;
	}

	public void setEntrancelist(List<NewServiceItem> entrancelist) {
		this.entrancelist = entrancelist;
	}

	public void setHandlelist(List<NewServiceItem> handlelist) {
		this.handlelist = handlelist;
	}

	public void setList(List<NewServiceItem> list) {
		this.list = list;
	}

	public void setMorehandlelist(List<NewServiceItem> morehandlelist) {
		this.morehandlelist = morehandlelist;
	}

	public void setMorequerylist(List<NewServiceItem> morequerylist) {
		this.morequerylist = morequerylist;
	}

	public void setQuerylist(List<NewServiceItem> querylist) {
		this.querylist = querylist;
	}

}
