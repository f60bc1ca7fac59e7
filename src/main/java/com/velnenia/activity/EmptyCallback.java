package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;

/**
 * processData does nothing with the response, whatever the flag.
 */
final class EmptyCallback extends BaseActivity3.DataCallback {
	final PwdActivity activity;

	EmptyCallback(PwdActivity activity, BaseActivity3 baseActivity) {
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object result, boolean success) throws Exception {
	}
}
