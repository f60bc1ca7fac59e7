/*
 * After the message-center auth request succeeds, stores the returned token under a key built from
 * the saved user name and then calls requestPull. This order means the pull is only started once
 * the token is in preferences.
 */
package com.velnenia.enterance;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Auth;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;

final class AuthTokenCallback
  extends BaseActivity3.DataCallback
{
	final NewMainActivity activity;

	AuthTokenCallback(NewMainActivity activity, BaseActivity3 baseActivity)
	{
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object object, boolean status)
			throws Exception
	{
		final Auth auth = (Auth)object;
		LogUtils.debugWithTag("wdx","======result:"+auth.getResult()+"   msg :"+auth.getMsg());
		if (status)
		{
			LogUtils.debugWithTag("wdx","======data received");
			String phone = PrefsHelper.getString2(this.activity.context, "user", "userName", "");
			// An empty saved user name is replaced by a placeholder, so logged-out users all share
			// one token key. A null value skips this check and is concatenated as the text "null".
			if(phone!=null&&"".equals(phone)){
				phone = "11111111111";
			}
			PrefsHelper.putString(this.activity, "message_center", "message_center_token_"+phone, auth.getData());
			activity.requestPull();
		}
	}
}
