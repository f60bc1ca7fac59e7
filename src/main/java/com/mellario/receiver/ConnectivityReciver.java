/*
 * Extends the package receiver: once package events are handled, a connectivity-change broadcast
 * runs the onConnectivityChanged hook and refreshes the stored network state, and every action
 * then reaches onActionHandled.
 */
package com.mellario.receiver;

import android.content.Context;
import android.content.Intent;

import com.mellario.net.HttpHelper;

/**
 * 用户网络连接状态接收器
 */
public class ConnectivityReciver extends PackageReciver {

	/** 网络状态变化 */
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	@Override
	protected final void onAction(Context context, String action, Intent intent) {
		if (action.equals(CONNECTIVITY_CHANGE_ACTION)) {
			this.onConnectivityChanged();

			// 更新连接状态
			HttpHelper.refreshNetworkState(context);
		}
		// Runs for every action, connectivity or not.
		onActionHandled(action, context, intent);
	}

	/**
	 * 网络连接状态发生变化
	 */
	protected void onConnectivityChanged() {

	}

	protected void onActionHandled(String action, Context context, Intent intent) {

	}

}
