// Stand-in for the WeChat open SDK's "open a page in WeChat" request
// (com.tencent.mm.sdk.modelbiz.OpenWebview), under the old package that the code imports.
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class OpenWebview {
	private OpenWebview() {
	}

	public static class Req extends BaseReq {
		public String url;
	}
}
