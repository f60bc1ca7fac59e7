package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Base;
import com.velnenia.model.DataRequest;

import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;

final class ResetPwdCallback extends BaseActivity3.DataCallback {

	private final DataRequest request;
	final ResetPwdActivity activity;

	ResetPwdCallback(ResetPwdActivity activity, BaseActivity3 baseActivity, DataRequest request) {
		baseActivity.super();
		this.activity = activity;
		this.request = request;
	}

	/**
	 * These overrides only pass through to the base callback.
	 */
	@Override
	public final void onError() {
		super.onError();
	}

	@Override
	public final void onFailed(Throwable throwable) {
		super.onFailed(throwable);
	}

	@Override
	public final void onNetFailed() {
		super.onNetFailed();
	}

	@Override
	public final void processData(Object data, boolean fromCache)
			throws Exception {
		Base result = (Base) data;

		// Cleared before handling, so another reset can start even if the code below throws.
		ResetPwdActivity.mInProcessing = false;
		
			LogUtils.debugWithTag("cmwap return", request.content);
			// With the flag set, a success toast is shown and the screen closes; otherwise the
			// message is toasted unless remindType is "1".
			if (fromCache) {
				PrefsHelper.putString(activity, "user", "userPwd", activity.newPwd);
				ToastUtil.showToastText(activity.context, "密码修改成功！",
						false);
				activity.finish();
			} else if (result.getRemindType() == null
					|| !"1".equals(result.getRemindType())) {
				ToastUtil
						.showToastText(activity,
								(new StringBuilder()).append(result.getMsg())
										.toString(), false);
			}
		 

	}
}
