// Stand-in for the Alipay SDK's result codes (com.alipay.sdk.app.ResultStatus), which the served
// Alipay SDK (com.alipay.sdk:alipaysdk-android) does not hold. It writes the result string that the
// pay call returns: resultStatus={code};memo={text};result={}, where only 9000 means paid.
package com.alipay.sdk.app;

public final class ResultStatus {
	static final int FAILED = 4000;
	static final int NOT_PAID = 6001;

	private ResultStatus() {
	}

	static String format(int status, String memo) {
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}

	/** The result of a payment that could not be carried out. */
	public static String getErrorResult() {
		return format(FAILED, "支付失败");
	}
}
