// Stand-in for the WeChat open SDK's shared message (com.tencent.mm.sdk.modelmsg.WXMediaMessage),
// under the old package that the code imports.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	/** The content of a message: text, a link, an image ... */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String description;
}
