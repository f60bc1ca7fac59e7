/*
 * Single-method callback called with no arguments when an operation completes.
 */
package com.fenneza.appstore.listener;

public interface SimpleCallback {
	public void onComplete();
}
