// Stand-in for the WeChat open SDK's share request (com.tencent.mm.sdk.modelmsg.SendMessageToWX),
// under the old package that the code imports.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		/** Share into a chat. */
		public static final int WXSceneSession = 0;
		/** Share to the friends' timeline. */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
