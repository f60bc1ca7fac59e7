/*
 * Reacts to a login attempt made from MeFragment. On success it notifies the host NewMainActivity
 * through onLogin and emptyHookL and calls initHelper on the application object. On failure it
 * opens NewLoginActivity with the not_mobile extra set to true, using a slide transition.
 */
package com.velnenia.enterance.Fragment;

import android.content.Intent;

import com.velnenia.activity.NewLoginActivity;
import com.velnenia.base.ApplicationEx;
import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.LogUtils;
import com.example.businesshall.R;

final class LoginStatusListener implements BaseActivity3.LoginCallback {
	LoginStatusListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	final MeFragment fragment;

	@Override
	public final void onResult(boolean success) {
		LogUtils.debugWithTag("zyf:", "登陆是否OK" + success);
		// The cast in this branch requires the fragment's host to be a NewMainActivity.
		if (success) {
			((NewMainActivity) fragment.getActivity()).onLogin();

			fragment.getActivity();
			NewMainActivity.emptyHookL();

			ApplicationEx.instance.initHelper();
		} else {
			try {
				Intent intent = new Intent();
				intent.setClass(fragment.getActivity(), NewLoginActivity.class);
				intent.putExtra("not_mobile", true);
				fragment.startActivity(intent);
				fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
