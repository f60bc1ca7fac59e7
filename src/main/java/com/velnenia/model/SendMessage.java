package com.velnenia.model;

/**
 * Reply of OpLoginSMS.do: notify is "1" when the login SMS notice is on, "0" when it is off.
 */
public class SendMessage extends Base {
	private static final long serialVersionUID = 1L;
	private String notify;

	public String getNotify() {
		return notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}
}
