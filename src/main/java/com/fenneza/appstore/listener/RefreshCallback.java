/*
 * Single-method callback called with no arguments to request a refresh.
 */
package com.fenneza.appstore.listener;

public interface RefreshCallback {
	public void onRefresh();
}
