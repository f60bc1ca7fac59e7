package com.jalnovia.zjchinamobile.uitl;

/**
 * The result string of the Alipay pay call: resultStatus={..};memo={..};result={..}
 */
public class ZFBResult {
	public String resultStatus;

	public ZFBResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				int start = part.indexOf('{') + 1;
				int end = part.lastIndexOf('}');
				if (start > 0 && end >= start) {
					resultStatus = part.substring(start, end);
				}
			}
		}
	}
}
