// Stand-in for the WeChat open SDK's text content (com.tencent.mm.sdk.modelmsg.WXTextObject), under
// the old package that the code imports.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
