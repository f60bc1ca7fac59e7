/*
 * Extends a push record with a plain String state and a callback holder; NEW, RUNNING and FINISHED
 * are text labels, and nothing here restricts state to them or calls gone.
 */
package com.velnenia.model;

public class PullPushDataTask extends PullPush.PullPushData {

	public static String NEW = "new";
	public static String RUNNING = "running";
	public static String FINISHED = "finished";

	private CallBack callBack;
	private String state;

	public CallBack getCallBack() {
		return callBack;
	}

	public String getState() {
		return state;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public void setState(String state) {
		this.state = state;
	}

	public static interface CallBack {
		public void gone(boolean pullPush);
	}
}
