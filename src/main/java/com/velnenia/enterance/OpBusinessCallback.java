/*
 * Delivers a successful OpBusiness response to the home screen: it logs the request content and
 * passes the model to HomeServerFragment's static instance, or drops it when that instance is
 * null.
 */
package com.velnenia.enterance;

import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.Fragment.HomeServerFragment;
import com.velnenia.model.DataRequest;
import com.velnenia.model.OpBusiness;
import com.velnenia.utils.LogUtils;

final class OpBusinessCallback extends BaseActivity3.DataCallback {
	private final DataRequest request;

	OpBusinessCallback(NewMainActivity activity, BaseActivity3 outer,
			DataRequest request) {
		outer.super();
		this.request = request;
	}

	@Override
	public final void processData(Object data, boolean success) throws Exception {
		// The cast runs before success is checked, so data must be an OpBusiness or null even when
		// the request failed.
		OpBusiness result = (OpBusiness) data;

		if (success) {
			LogUtils.debugWithTag("客户端: ", "getOpBusiness=" + this.request.content);
			if (HomeServerFragment.instance != null) {
				HomeServerFragment.instance.bindOpBusiness(result);
			}
		}
	}
}
