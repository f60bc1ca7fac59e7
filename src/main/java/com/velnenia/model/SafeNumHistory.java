/*
 * Holds a bill_id and a list of history entries, each with assist_bill_id, eff_time and exp_time
 * kept as text.
 */
package com.velnenia.model;

import java.util.List;

public class SafeNumHistory extends Base {
	private static final long serialVersionUID = 1L;
	private String bill_id;
	/**
	 * setList stores the given reference and keeps its order; nothing here sorts or filters
	 * entries by eff_time or exp_time.
	 */
	private List<SafeNumHistoryInfo> list;

	public String getBill_id() {
		return bill_id;
	}

	public List<SafeNumHistoryInfo> getList() {
		return list;
	}

	public void setBill_id(String bill_id) {
		this.bill_id = bill_id;
	}

	public void setList(List<SafeNumHistoryInfo> list) {
		this.list = list;
	}

	public static class SafeNumHistoryInfo {
		private String assist_bill_id;
		/**
		 * Times stay as raw strings, so comparing them compares text.
		 */
		private String eff_time;
		private String exp_time;

		public String getAssist_bill_id() {
			return assist_bill_id;
		}

		public String getEff_time() {
			return eff_time;
		}

		public String getExp_time() {
			return exp_time;
		}

		public void setAssist_bill_id(String assist_bill_id) {
			this.assist_bill_id = assist_bill_id;
		}

		public void setEff_time(String eff_time) {
			this.eff_time = eff_time;
		}

		public void setExp_time(String exp_time) {
			this.exp_time = exp_time;
		}
	}
}
