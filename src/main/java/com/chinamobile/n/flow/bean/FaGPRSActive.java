/*
 * Data holder for activity data: one FaActivity, a list of JingFenSeatItem, three int switch flags
 * with matching total, surplus and current counts for the xs, gn and qt groups, and a qitaState
 * string. Both nested classes extend Base and are pure getter and setter holders. No method here
 * reads one field to compute another, so every value is exactly what was last set.
 */
package com.chinamobile.n.flow.bean;

import com.velnenia.model.Base;

import java.util.List;

public class FaGPRSActive extends Base {
	
	private static final long serialVersionUID = 1L;
	/** 活动信息 */
	private FaActivity faActivity;
	/**精分席位*/
	private List<JingFenSeatItem> jingFenSeat;

	/** 闲时流量开关状态 */
	private int xs_falg;
	/** 国内流量开关状态 */
	private int gn_falg;
	/** 其他流量开关状态 */
	private int qt_falg;

	/**
	 * total, surplus and current are set independently; no relation between them is computed or
	 * checked here, and each reads 0 until set.
	 */
	private int total_xs;
	private int surplus_xs;
	private int current_xs;

	/**
	 * Same three-count shape as the xs group, paired with gn_falg.
	 */
	private int total_gn;
	private int surplus_gn;
	private int current_gn;

	/**
	 * Same shape again, paired with qt_falg; the separate qitaState below is a String rather than
	 * an int.
	 */
	private int total_qt;
	private int surplus_qt;
	private int current_qt;

	/**
	 * Held independently of qt_falg; nothing here keeps the two consistent.
	 */
	private String qitaState;

	/**
	 * Getters and setters are ordered alphabetically rather than by group, so related members such
	 * as current_gn, surplus_gn and total_gn sit apart.
	 */
	public int getCurrent_gn() {
		return current_gn;
	}

	public int getCurrent_qt() {
		return current_qt;
	}

	public int getCurrent_xs() {
		return current_xs;
	}

	public FaActivity getFaActivity() {
		return faActivity;
	}

	public int getGn_falg() {
		return gn_falg;
	}
	
	/**
	 * Returns the stored list itself, so changes made through it alter this object's state.
	 */
	public List<JingFenSeatItem> getJingFenSeat() {
		return jingFenSeat;
	}

	public String getQitaState() {
		return qitaState;
	}

	public int getQt_falg() {
		return qt_falg;
	}

	public int getSurplus_gn() {
		return surplus_gn;
	}

	public int getSurplus_qt() {
		return surplus_qt;
	}

	public int getSurplus_xs() {
		return surplus_xs;
	}

	public int getTotal_gn() {
		return total_gn;
	}

	public int getTotal_qt() {
		return total_qt;
	}

	public int getTotal_xs() {
		return total_xs;
	}

	public int getXs_falg() {
		return xs_falg;
	}

	public void setCurrent_gn(int current_gn) {
		this.current_gn = current_gn;
	}

	public void setCurrent_qt(int current_qt) {
		this.current_qt = current_qt;
	}

	public void setCurrent_xs(int current_xs) {
		this.current_xs = current_xs;
	}

	public void setFaActivity(FaActivity faActivity) {
		this.faActivity = faActivity;
	}

	public void setGn_falg(int gn_falg) {
		this.gn_falg = gn_falg;
	}

	/**
	 * Keeps the caller's list by reference; a null list is stored as is.
	 */
	public void setJingFenSeat(List<JingFenSeatItem> jingFenSeat) {
		this.jingFenSeat = jingFenSeat;
	}

	public void setQitaState(String qitaState) {
		this.qitaState = qitaState;
	}

	public void setQt_falg(int qt_falg) {
		this.qt_falg = qt_falg;
	}

	public void setSurplus_gn(int surplus_gn) {
		this.surplus_gn = surplus_gn;
	}

	public void setSurplus_qt(int surplus_qt) {
		this.surplus_qt = surplus_qt;
	}

	public void setSurplus_xs(int surplus_xs) {
		this.surplus_xs = surplus_xs;
	}

	public void setTotal_gn(int total_gn) {
		this.total_gn = total_gn;
	}

	public void setTotal_qt(int total_qt) {
		this.total_qt = total_qt;
	}

	public void setTotal_xs(int total_xs) {
		this.total_xs = total_xs;
	}

	public void setXs_falg(int xs_falg) {
		this.xs_falg = xs_falg;
	}

	/*** 精分席位 */
	public static class JingFenSeatItem extends Base {
		/**
		 * All thirteen fields are Strings, including starttime, endtime and type, whereas
		 * FaActivity keeps type as an int; any parsing is left to callers.
		 */
		private String jingFenId;
		private String recommendedParty;
		private String showpicture;
		private String position;
		private String url;
		private String type;
		private String androidAddress;
		private String area;
		private String starttime;
		private String endtime;
		/**
		 * Repeats activityid, activityname and activityshortname from FaActivity; the two copies
		 * are stored separately and never synced here.
		 */
		private String activityid;
		private String activityname;
		private String activityshortname;
		
		public String getActivityid() {
			return activityid;
		}
		public String getActivityname() {
			return activityname;
		}
		public String getActivityshortname() {
			return activityshortname;
		}
		public String getAndroidAddress() {
			return androidAddress;
		}
		public String getArea() {
			return area;
		}
		public String getEndtime() {
			return endtime;
		}
		public String getJingFenId() {
			return jingFenId;
		}
		public String getPosition() {
			return position;
		}
		public String getRecommendedParty() {
			return recommendedParty;
		}
		public String getShowpicture() {
			return showpicture;
		}
		public String getStarttime() {
			return starttime;
		}
		/**
		 * Returns type as a String, so compare it as text, not as the int that FaActivity.getType
		 * returns.
		 */
		public String getType() {
			return type;
		}
		public String getUrl() {
			return url;
		}
		public void setActivityid(String activityid) {
			this.activityid = activityid;
		}
		public void setActivityname(String activityname) {
			this.activityname = activityname;
		}
		public void setActivityshortname(String activityshortname) {
			this.activityshortname = activityshortname;
		}
		public void setAndroidAddress(String androidAddress) {
			this.androidAddress = androidAddress;
		}
		public void setArea(String area) {
			this.area = area;
		}
		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}
		public void setJingFenId(String jingFenId) {
			this.jingFenId = jingFenId;
		}
		public void setPosition(String position) {
			this.position = position;
		}
		public void setRecommendedParty(String recommendedParty) {
			this.recommendedParty = recommendedParty;
		}
		public void setShowpicture(String showpicture) {
			this.showpicture = showpicture;
		}
		public void setStarttime(String starttime) {
			this.starttime = starttime;
		}
		public void setType(String type) {
			this.type = type;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		
	}

	/** 活动信息 */
	public static class FaActivity extends Base {
		/** 活动ID */
		private String activityid;
		/**活动名称*/
		private String activityname;
		/** 活动简称 */
		private String activityshortname ;
		/** 活动类型 */
		private int type;
		/**
		 * url and channel carry no field comment; url is a String and channel an int, reading null
		 * and 0 until set.
		 */
		private String url;
		private int channel;
		/** 展示图片 */
		private String showpicture;
		/** 位置 */
		private String position;
		/** 区域 */
		private String area;
		/** 是否需要手势密码 */
		private String need_gesture;
		/** 是否需要登录 */
		private int need_login;
		/**  显示在前端的名称 */
		private String viewname;
		/**  排序 */
		private String sort;
		/**  品牌 */
		private String brand;
		/**  开始时间 */
		private String starttime;
		/**  结束时间 */
		private String endtime;
		
		public String getActivityid() {
			return activityid;
		}
		public String getActivityname() {
			return activityname;
		}
		public String getActivityshortname() {
			return activityshortname;
		}
		public String getArea() {
			return area;
		}
		public String getBrand() {
			return brand;
		}
		public int getChannel() {
			return channel;
		}
		public String getEndtime() {
			return endtime;
		}
		/**
		 * need_gesture is a String while need_login is an int, so the two checks read different
		 * types: compare need_gesture as text and need_login as a number.
		 */
		public String getNeed_gesture() {
			return need_gesture;
		}
		public int getNeed_login() {
			return need_login;
		}
		public String getPosition() {
			return position;
		}
		public String getShowpicture() {
			return showpicture;
		}
		/**
		 * sort is a String, so ordering by its value compares text, where "10" comes before "9".
		 */
		public String getSort() {
			return sort;
		}
		/**
		 * starttime and endtime are Strings here, unlike the int times in FaFlowRecommend, and no
		 * format is enforced.
		 */
		public String getStarttime() {
			return starttime;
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
		public void setActivityid(String activityid) {
			this.activityid = activityid;
		}
		public void setActivityname(String activityname) {
			this.activityname = activityname;
		}
		public void setActivityshortname(String activityshortname) {
			this.activityshortname = activityshortname;
		}
		public void setArea(String area) {
			this.area = area;
		}
		public void setBrand(String brand) {
			this.brand = brand;
		}
		public void setChannel(int channel) {
			this.channel = channel;
		}
		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}
		public void setNeed_gesture(String need_gesture) {
			this.need_gesture = need_gesture;
		}
		public void setNeed_login(int need_login) {
			this.need_login = need_login;
		}
		public void setPosition(String position) {
			this.position = position;
		}
		public void setShowpicture(String showpicture) {
			this.showpicture = showpicture;
		}
		public void setSort(String sort) {
			this.sort = sort;
		}
		public void setStarttime(String starttime) {
			this.starttime = starttime;
		}
		/**
		 * Accepts any int; no set of allowed types is checked.
		 */
		public void setType(int type) {
			this.type = type;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public void setViewname(String viewname) {
			this.viewname = viewname;
		}
		
	}

}
