/*
 * Runs after the login flow. It replays the jump whose parameters were stored as extras on the
 * given Intent, and only when login succeeded and a "url" extra is present.
 */
package com.velnenia.enterance.Fragment;

import android.content.Intent;

import com.velnenia.base.BaseActivity3;

/**登录结果回调*/
final class LoginResultCallback implements BaseActivity3.LoginCallback
{
	private final Intent intent;
	private final BaseActivity3 activity;
	private final int gesture;
	
	LoginResultCallback(Intent intent, BaseActivity3 a, int gesture) {
		this.intent = intent;
		this.activity = a;
		this.gesture = gesture;
		
	}
	
	@Override
	public void onResult(boolean success) {
		if (success) {// 登录成功时，才进行跳转
			String url = intent.getStringExtra("url");
			if (url != null) { //如果没有url就不跳了
				String title = intent.getStringExtra("urltitle");
				String webArgs = intent.getStringExtra("urlParams");
				// The need-login argument is fixed to "1". The gesture value passed to the
				// constructor is forwarded unchanged.
				ViewNavHelper.dispatchJumpWithGesture(activity, "1", intent.getStringExtra("skiptype"), 
								intent.getStringExtra("nativeActivity"), intent.getStringExtra("nativeParams"), 
								url, title, webArgs,Integer.MAX_VALUE,gesture);
			}
		}
	}
	
}
