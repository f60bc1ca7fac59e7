/*
 * Decides whether the discovery tab shows a red dot by comparing the server's start time with the
 * one last stored under red_point. The first start time seen is only recorded, with the flag set
 * to 0. After that, a start time that sorts after the stored one is saved, sets the flag to 1 and
 * refreshes the dot.
 */
package com.velnenia.enterance;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.DiscoveryRedDot;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;

final class DiscoveryRedDotCallback
  extends BaseActivity3.DataCallback
{
	final NewMainActivity activity;

	DiscoveryRedDotCallback(NewMainActivity activity, BaseActivity3 baseActivity)
	{
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object object, boolean status)
			throws Exception
	{
		final DiscoveryRedDot redDot = (DiscoveryRedDot)object;
		try
		{
			if (status)
			{
				String startTime = redDot.getStarttime();
				String savedStartTime = PrefsHelper.getString2(this.activity, "red_point", "findtab_starttime", "");
				// A null or empty server start time leaves both preferences untouched.
				if ((startTime != null) && (startTime.length() > 0))
					if ((savedStartTime == null) || (savedStartTime.length() == 0))
					{
						PrefsHelper.putString(this.activity, "red_point", "findtab_starttime", startTime);
						PrefsHelper.putInt(this.activity, "red_point", "findtab_hasredpoint", 0);
					}
					else if (startTime.compareTo(savedStartTime) > 0)
					{
						PrefsHelper.putString(this.activity, "red_point", "findtab_starttime", startTime);
						PrefsHelper.putInt(this.activity, "red_point", "findtab_hasredpoint", 1);
						activity.refreshRedDot(false);
					}
			}
			else
			{
				LogUtils.debug("getDiscoveryRedDot=" + redDot.getMsg());
			}
		}
		catch (Exception e)
		{
			// Any exception, including a null reply object, is printed and swallowed, so a bad
			// reply never reaches the caller.
			e.printStackTrace();
		}
	}
}
