package com.cmcc.aoe.message;

import android.graphics.Bitmap;

/**
 * A notification from the AOI server to an app (frame type 5).
 */
public final class NotiMessage extends BaseMessage {
	public String appId;
	/** the data for the app */
	public String msgContent;
	public int pushType;
	public String pushProperty;
	/** the image that the notification properties name, if any */
	public Bitmap pushImage;
	public String taskId;
	public String msgId;
	public String notiKey;
	public String notiProperties;
}
