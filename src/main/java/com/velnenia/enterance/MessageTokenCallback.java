/*
 * Second step of the retry loop started by FeeOpenAuthCallback. On a successful token reply it
 * stores the token under the phone-suffixed message_center key, then calls loadSwitchStatus with
 * the phone and switch values it was built with.
 */
package com.velnenia.enterance;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Auth;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;

final class MessageTokenCallback
  extends BaseActivity3.DataCallback
{
	MessageTokenCallback(NewMainActivity activity, BaseActivity3 baseActivity, String phone, boolean feeOpen, boolean monthOpen)
	{
		baseActivity.super();
		this.activity = activity;
		this.phone = phone;
		this.feeOpen = feeOpen;
		this.monthOpen = monthOpen;
	}

	@Override
	public final void processData(Object object, boolean status)
			throws Exception
	{
		final Auth auth = (Auth)object;
		LogUtils.debugWithTag("wdx","======result:"+auth.getResult()+"   msg :"+auth.getMsg());
		// A failed token reply stops the loop here and leaves pageCount as FeeOpenAuthCallback set
		// it.
		if (status)
		{
			LogUtils.debugWithTag("wdx","======data received");
			// The token is written before loadSwitchStatus runs, so that call sees the new value
			// in preferences.
			PrefsHelper.putString(this.activity, "message_center", "message_center_token_"+phone, auth.getData());
			activity.loadSwitchStatus(phone, feeOpen, monthOpen);
		}
	}

	final NewMainActivity activity;
	private final boolean feeOpen;
	private final String phone;
	private final boolean monthOpen;
}
