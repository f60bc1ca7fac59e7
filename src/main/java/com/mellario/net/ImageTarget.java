/*
 * Holds a callback plus the what and arg values that ResultHandler copies into the message sent
 * when this target's image key has loaded.
 */
package com.mellario.net;

public class ImageTarget {
	public MessageListener listener;
	public int what = 0;
	public int arg;
	
	public ImageTarget() {
	}
	
	public ImageTarget(MessageListener listener) {
		this.listener = listener;
	}
	
	public ImageTarget(MessageListener listener, int arg) {
		this.listener = listener;
		this.arg = arg;
	}

	public ImageTarget(MessageListener listener, int what, int arg) {
		this.listener = listener;
		this.what = what;
		this.arg = arg;
	}
}
