/*
 * Holds point totals as text and a list of ExchangePointItem categories on top of Base. The
 * totals, the year-month value and the list are null until set. No field is derived from another:
 * added, used and available are stored as received, not computed here. ExchangePointItem pairs
 * text fields with a boolean flag that defaults to false.
 */
package com.velnenia.model;

import java.util.List;

public class ScoreQueryNewData extends Base {

	private static final long serialVersionUID = 1L;
	/**
	 * 累计积分
	 */
	private String added;
	/**
	 * 当前可用积分
	 */
	private String available;
	/**
	 * 可兑换话费积分分类
	 */
	private List<ExchangePointItem> list;
	/**
	 * 已用积分
	 */
	private String used;
	/**
	 * 即将失效积分
	 */
	private String willInvalid;
	
	/**
	 * 即将失效年月
	 */
	private String willInvalidYM;
	
	public String getAdded() {
		return added;
	}

	public String getAvailable() {
		return available;
	}

	/**
	 * Returns the stored list itself, or null if setList was never called.
	 */
	public List<ExchangePointItem> getList() {
		return list;
	}
	
	public String getUsed() {
		return used;
	}

	public String getWillInvalid() {
		return willInvalid;
	}
	
	public String getWillInvalidYM() {
		return willInvalidYM;
	}

	public void setAdded(String added) {
		this.added = added;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public void setList(List<ExchangePointItem> list) {
		this.list = list;
	}
	
	public void setUsed(String used) {
		this.used = used;
	}
	public void setWillInvalid(String willInvalid) {
		this.willInvalid = willInvalid;
	}
	
	public void setWillInvalidYM(String willInvalidYM) {
		this.willInvalidYM = willInvalidYM;
	}

	/**
	 * Static nested item type, so items can be created and filled without an outer instance.
	 */
	public static class ExchangePointItem{
		/**
		 * 分类名称
		 */
		private String name;
		/**
		 * 分类图片
		 */
		private String picture;
		/**
		 * 积分分类ID，例如1000,10000
		 */
		private String productid;
		/**
		 * 是否签到
		 */
		private boolean sign;
		/**
		 * 话费值，如20元
		 */
		private String value;
		
		public String getName() {
			return name;
		}
		public String getPicture() {
			return picture;
		}
		public String getProductid() {
			return productid;
		}
		public String getValue() {
			return value;
		}
		/**
		 * Uses the is prefix because sign is a primitive boolean, so bean tools map it to the
		 * property sign. It reads false when never set.
		 */
		public boolean isSign() {
			return sign;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setPicture(String picture) {
			this.picture = picture;
		}
		public void setProductid(String productid) {
			this.productid = productid;
		}
		public void setSign(boolean sign) {
			this.sign = sign;
		}
		public void setValue(String value) {
			this.value = value;
		}
		
	}
}
