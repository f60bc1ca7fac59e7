/*
 * Stores the server's user-info switch as a boolean in the user preferences after a successful
 * reply. A flag of exactly "0" stores true, and any other value, null included, stores false. A
 * failed reply leaves the stored value unchanged.
 */
package com.velnenia.enterance;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.UserInfoSwitch;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;

public final class UserInfoSwitchCallback
  extends BaseActivity3.DataCallback
{
	final NewMainActivity activity;

	public UserInfoSwitchCallback(NewMainActivity activity, BaseActivity3 baseActivity)
	{
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object object, boolean status)
			throws Exception
	{
		final UserInfoSwitch userInfoSwitch = (UserInfoSwitch) object;
		// The flag is logged before status is checked, so it is logged for failed replies too.
		LogUtils.debugWithTag("wdx", "======flag:" + userInfoSwitch.getFlag());
		if (status)
			if (userInfoSwitch.getFlag() != null && "0".equals(userInfoSwitch.getFlag()))
				PrefsHelper.putBoolean(this.activity, "user", "user_info_switch", true);
			else
				PrefsHelper.putBoolean(this.activity, "user", "user_info_switch", false);
	}
}
