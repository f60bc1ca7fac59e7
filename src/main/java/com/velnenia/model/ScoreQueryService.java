/*
 * Carries point totals, a current-time string and a list of ExchangeRecordItem entries on top of
 * Base, each as a plain field with a getter and setter. Every field is null until assigned, and
 * none is computed from the others.
 */
package com.velnenia.model;

import java.util.List;

public class ScoreQueryService extends Base {
	private static final long serialVersionUID = 2L;

	/**
	 * 累计积分
	 */
	private String added;

	/**
	 * 当前可用积分
	 */
	private String available;

	/**
	 * 当前时间
	 */
	private String currentime;

	/**
	 * 积分兑换和已兑换项目
	 */
	private List<ExchangeRecordItem> list;

	/**
	 * 已用积分
	 */
	private String used;

	public String getAdded() {
		return added;
	}

	public String getAvailable() {
		return available;
	}

	public String getCurrentime() {
		return currentime;
	}

	public List<ExchangeRecordItem> getList() {
		return list;
	}

	public String getUsed() {
		return used;
	}

	public void setAdded(String added) {
		this.added = added;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public void setCurrentime(String currentime) {
		this.currentime = currentime;
	}

	public void setList(List<ExchangeRecordItem> list) {
		this.list = list;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	/**
	 * Static nested record of one entry. Its date field uses a plain block comment, so that text
	 * does not appear in generated Javadoc.
	 */
	public static class ExchangeRecordItem {
		/*
		 * 兑换或已兑换的时间
		 */
		private String date;
		/**
		 * 积分名称，例如20元、30元、电影票一张
		 */
		private String name;
		/**
		 * 兑换消耗的积分
		 */
		private String point;

		public String getDate() {
			return date;
		}

		public String getName() {
			return name;
		}

		/**
		 * Points come back as text, so adding entries up needs parsing first.
		 */
		public String getPoint() {
			return point;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPoint(String point) {
			this.point = point;
		}
	}
}
