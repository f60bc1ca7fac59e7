/*
 * Listener told the new on or off state of a toggle.
 */
package com.chinamobile.flow.view;

public interface OnToggleListener {
	void onToggle(boolean on);
}
