/*
 * Wraps a list of message records, each a PullPushData with titles, button texts, image, url,
 * target, time range, read and red-point markers and ids. Every record field uses a short name
 * while its getter and setter use a longer one; for example, field jp is read by getParam and jt
 * by getTarget. The nested class is a plain Serializable value holder, and the outer class only
 * stores the list.
 */
package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

public class PullPush extends Base {
	/**
	 * Stores the list reference as given and stays null until setData runs.
	 */
	private List<PullPushData> data;

	public List<PullPushData> getData() {
		return data;
	}

	public void setData(List<PullPushData> data) {
		this.data = data;
	}

	public static class PullPushData implements Serializable {
		/**
		 * Pins the serialization version of each record; changing it makes records serialized
		 * earlier fail to deserialize.
		 */
		private static final long serialVersionUID = 1L;
		private String ai;
		private String bt;
		private String bt2;
		private String dc;
		private String ig;
		private String isAOE;
		private String jp;
		private String jt;
		private String md;
		/**
		 * mi and timestamp are the only numeric fields and default to 0 when unset; readed,
		 * redPoint, isAOE and nl stay Strings, so a check on them compares text.
		 */
		private int mi;
		private String mobile;
		private String mt;
		private String nl;
		private String pm;
		private String readed;
		private String redPoint;
		private String st;
		private String tb;
		private String te;
		private long timestamp;
		private String tt;
		private String ul;

		public String getActiveId() {
			return ai;
		}

		public String getBtnText() {
			return bt;
		}

		public String getBtnText2() {
			return bt2;
		}

		public String getDesc() {
			return dc;
		}

		public String getImg() {
			return ig;
		}

		public String getIsAOE() {
			return isAOE;
		}

		public String getMobile() {
			return mobile;
		}

		public String getModule() {
			return md;
		}

		public int getMsgId() {
			return mi;
		}

		public String getMsgType() {
			return mt;
		}

		public String getNeedLogin() {
			return nl;
		}

		/**
		 * Field names and accessor names differ, so renaming one leaves the other as it was; code
		 * that reflects on fields sees jp, jt, tb and te, while bean-style access sees param,
		 * target, timeBegin and timeEnd.
		 */
		public String getParam() {
			return jp;
		}

		public String getPubMsg() {
			return pm;
		}

		public String getReaded() {
			return readed;
		}

		public String getRedPoint() {
			return redPoint;
		}

		public String getShowType() {
			return st;
		}

		public String getTarget() {
			return jt;
		}

		public String getTimeBegin() {
			return tb;
		}

		public String getTimeEnd() {
			return te;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public String getTitle() {
			return tt;
		}

		public String getUrl() {
			return ul;
		}

		public void setActiveId(String activeId) {
			this.ai = activeId;
		}

		public void setBtnText(String btnText) {
			this.bt = btnText;
		}

		public void setBtnText2(String btnText2) {
			this.bt2 = btnText2;
		}

		public void setDesc(String desc) {
			this.dc = desc;
		}

		public void setImg(String img) {
			this.ig = img;
		}

		public void setIsAOE(String isAOE) {
			this.isAOE = isAOE;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setModule(String module) {
			this.md = module;
		}

		public void setMsgId(int msgId) {
			this.mi = msgId;
		}

		public void setMsgType(String msgType) {
			this.mt = msgType;
		}

		public void setNeedLogin(String needLogin) {
			this.nl = needLogin;
		}

		public void setParam(String param) {
			this.jp = param;
		}

		public void setPubMsg(String pubMsg) {
			this.pm = pubMsg;
		}

		public void setReaded(String readed) {
			this.readed = readed;
		}

		public void setRedPoint(String redPoint) {
			this.redPoint = redPoint;
		}

		public void setShowType(String showType) {
			this.st = showType;
		}

		public void setTarget(String target) {
			this.jt = target;
		}

		public void setTimeBegin(String timeBegin) {
			this.tb = timeBegin;
		}

		public void setTimeEnd(String timeEnd) {
			this.te = timeEnd;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}

		public void setTitle(String title) {
			this.tt = title;
		}

		public void setUrl(String url) {
			this.ul = url;
		}
	}
}
