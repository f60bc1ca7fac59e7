package com.velnenia.model;

/**
 * Reply of an unsubscribe (OpUnsubscribe.do): status "0" done, "2" in progress.
 */
public class TuiDingService extends Base {
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
