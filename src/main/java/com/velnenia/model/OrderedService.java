/*
 * Lists the services a user has ordered, with one current-time string for the whole list. Each
 * item holds its values as text, except unsubscribe, which is a Boolean object. Accessors only
 * store and return values, with no checks.
 */
package com.velnenia.model;

import java.util.List;

/**
 * 查询已订购业务
 */
public class OrderedService extends Base {
	
	/**
	 * Fixed serialization version id. It matters only if Base makes this class Serializable.
	 */
	private static final long serialVersionUID = 1L;
	
	private String currentime;
	private List<OrderedServiceItem> list;
	
	public static class OrderedServiceItem {
		private String begintime;
		/**
		 * A count of days kept as a String, so it must be parsed before any comparison or
		 * arithmetic.
		 */
		private String cancel;//退订之后可以继续使用的剩余天数
		private String donetime;//通过该渠道产生该业务的次数
		private String endtime;
		/**
		 * An amount in yuan kept as text for display. Parse it before summing or comparing, since
		 * text ordering puts "10" before "9".
		 */
		private String fee;//用于列表显示的资费，字符串类型，元为单位
		private String name;
		private String prodid;
		private String shortid;
		private String type;
		/**
		 * A Boolean object rather than a primitive, so it stays null until set. An unchecked
		 * unboxing such as if (item.getUnsubscribe()) throws NullPointerException on an entry
		 * where it was never filled.
		 */
		private Boolean unsubscribe;
		public String getBegintime() {
			return begintime;
		}
		public String getCancel() {
			return cancel;
		}
		public String getDonetime() {
			return donetime;
		}
		public String getEndtime() {
			return endtime;
		}
		public String getFee() {
			return fee;
		}
		public String getName() {
			return name;
		}
		public String getProdid() {
			return prodid;
		}
		public String getShortid() {
			return shortid;
		}
		public String getType() {
			return type;
		}
		public Boolean getUnsubscribe() {
			return unsubscribe;
		}
		public void setBegintime(String begintime) {
			this.begintime = begintime;
		}
		public void setCancel(String cancel) {
			this.cancel = cancel;
		}
		public void setDonetime(String donetime) {
			this.donetime = donetime;
		}
		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}
		public void setFee(String fee) {
			this.fee = fee;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setProdid(String prodid) {
			this.prodid = prodid;
		}
		public void setShortid(String shortid) {
			this.shortid = shortid;
		}
		public void setType(String type) {
			this.type = type;
		}
		public void setUnsubscribe(Boolean unsubscribe) {
			this.unsubscribe = unsubscribe;
		}
		
	}
	
	public String getCurrentime() {
		return currentime;
	}
	public List<OrderedServiceItem> getList() {
		return list;
	}
	public void setCurrentime(String currentime) {
		this.currentime = currentime;
	}
	public void setList(List<OrderedServiceItem> list) {
		this.list = list;
	}
	
}
