/*
 * Delivers a successful featured-content response to the home screen: it logs the request content
 * and passes the FeaturedFirst model to HomeServerFragment's static instance, or drops it when
 * that instance is null.
 */
package com.velnenia.enterance;

import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.Fragment.HomeServerFragment;
import com.velnenia.model.DataRequest;
import com.velnenia.model.FeaturedFirst;
import com.velnenia.utils.LogUtils;

final class FeaturedFirstCallback extends BaseActivity3.DataCallback {
	private final DataRequest request;

	FeaturedFirstCallback(NewMainActivity activity, BaseActivity3 outer, DataRequest request) {
		outer.super();
		this.request = request;
	}

	@Override
	public final void processData(Object data, boolean success) throws Exception {
		// The cast runs before success is checked, so data must be a FeaturedFirst or null even
		// when the request failed.
		FeaturedFirst result = (FeaturedFirst) data;

		if (success) {
			LogUtils.debugWithTag("客户端: ", "getopFeatureFirst=" + this.request.content);
			if (HomeServerFragment.instance != null) {
				HomeServerFragment.instance.bindFeatured(result);
			}
		}
	}
}
