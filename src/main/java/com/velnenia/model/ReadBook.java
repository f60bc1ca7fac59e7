/*
 * Holds a status string and a nested ReadBookResult with five text fields: begin_time, end_time,
 * error, ext_uid and tokenid. Neither class extends Base.
 */
package com.velnenia.model;

public class ReadBook {
	/**
	 * result stays null until setResult runs, so reading its fields through getResult without a
	 * check throws NullPointerException.
	 */
	private ReadBookResult result;
	private String status;

	public ReadBookResult getResult() {
		return result;
	}

	public String getStatus() {
		return status;
	}

	public void setResult(ReadBookResult result) {
		this.result = result;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public static class ReadBookResult {
		/**
		 * The times are kept as raw text; nothing here parses or compares them.
		 */
		private String begin_time;
		private String end_time;
		private String error;
		private String ext_uid;
		private String tokenid;

		public String getBegin_time() {
			return begin_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getError() {
			return error;
		}

		public String getExt_uid() {
			return ext_uid;
		}

		public String getTokenid() {
			return tokenid;
		}

		public void setBegin_time(String begin_time) {
			this.begin_time = begin_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public void setError(String error) {
			this.error = error;
		}

		public void setExt_uid(String ext_uid) {
			this.ext_uid = ext_uid;
		}

		public void setTokenid(String tokenid) {
			this.tokenid = tokenid;
		}
	}
}
