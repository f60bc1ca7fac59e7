/*
 * On success, calls the host's requestAgain; on failure, opens the login screen through
 * toLoginActivity(null). Each branch first writes a debug log.
 */
package com.velnenia.base;

import com.velnenia.utils.LogUtils;

final class RetryLoginCallback implements BaseActivity3.LoginCallback {
	final BaseActivity3 host;

	RetryLoginCallback(BaseActivity3 activity) {
		host = activity;
	}

	@Override
	public final void onResult(boolean success) {
		if (success) {
			LogUtils.debugWithTag("zyf","测试登录7");
			host.requestAgain();
		} else {
			LogUtils.debugWithTag("zyf","测试登录8");
			host.toLoginActivity(null);
		}
	}

}
