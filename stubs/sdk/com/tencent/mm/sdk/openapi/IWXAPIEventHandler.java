// Stand-in for the WeChat open SDK's callback (com.tencent.mm.sdk.openapi.IWXAPIEventHandler), under
// the old package that the code imports.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
