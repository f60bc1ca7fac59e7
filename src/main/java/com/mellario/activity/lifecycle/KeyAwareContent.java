/*
 * Content that passes key codes to a TaskHandler and returns the result of its startWithLimit.
 */
package com.mellario.activity.lifecycle;

import com.mellario.net.TaskHandler;

public abstract class KeyAwareContent extends LifecycleContent {

	protected TaskHandler keyHandler = new TaskHandler(this);
	public boolean dispatchKey(int keyCode) {
		return keyHandler.startWithLimit(keyCode);
	}
}
