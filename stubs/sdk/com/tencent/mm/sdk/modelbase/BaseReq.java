// Stand-in for the WeChat open SDK's request base (com.tencent.mm.sdk.modelbase.BaseReq), under the
// old package that the code imports; the served SDK (com.tencent.mm.opensdk) has other packages.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	/** Identifies the request in the answer. */
	public String transaction;
}
