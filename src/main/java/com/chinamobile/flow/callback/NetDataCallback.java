/*
 * Single-method callback that hands an implementer an id and a string.
 */
package com.chinamobile.flow.callback;

/**
 * 获得数据的GallbackListener
 * 
 */
public interface NetDataCallback {
	void callBackNetData(String id, String str);
}
