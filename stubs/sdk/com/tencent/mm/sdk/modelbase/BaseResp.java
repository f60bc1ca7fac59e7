// Stand-in for the WeChat open SDK's answer base (com.tencent.mm.sdk.modelbase.BaseResp), under the
// old package that the code imports; the served SDK (com.tencent.mm.opensdk) has other packages.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String errStr;

	/** The kind of request answered (5 for a payment). */
	public abstract int getType();
}
