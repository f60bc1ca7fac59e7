package com.cmcc.aoe.timer;

/**
 * Hears when an AoeTimer runs out.
 */
public interface TimeoutListener {
	void onTimeout(AoeTimer timer);
}
