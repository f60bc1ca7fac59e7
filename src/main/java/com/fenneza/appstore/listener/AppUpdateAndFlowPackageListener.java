/*
 * Callback that receives a single integer total when notified of a change.
 */
package com.fenneza.appstore.listener;

public interface AppUpdateAndFlowPackageListener {	
	public void onChanged(int total);
}
