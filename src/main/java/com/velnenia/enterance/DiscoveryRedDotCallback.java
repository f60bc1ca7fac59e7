package com.velnenia.enterance;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.DiscoveryRedDot;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;

final class DiscoveryRedDotCallback
  extends BaseActivity3.DataCallback
{
	final NewMainActivity activity;

	DiscoveryRedDotCallback(NewMainActivity activity, BaseActivity3 paramBaseActivity)
	{
		paramBaseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object object, boolean status)
			throws Exception
	{
		final DiscoveryRedDot localDiscoveryRedDot = (DiscoveryRedDot)object;
		try
		{
			if (status)
			{
				String str1 = localDiscoveryRedDot.getStarttime();
				String str2 = PrefsHelper.getString2(this.activity, "red_point", "findtab_starttime", "");
				// Start times are compared as strings, so newer means lexicographically greater.
				// This follows time order only when both values share one fixed-width format.
				if ((str1 != null) && (str1.length() > 0))
					if ((str2 == null) || (str2.length() == 0))
					{
						// On the first value seen, it is only recorded and no red dot is raised.
						PrefsHelper.putString(this.activity, "red_point", "findtab_starttime", str1);
						PrefsHelper.putInt(this.activity, "red_point", "findtab_hasredpoint", 0);
					}
					else if (str1.compareTo(str2) > 0)
					{
						// Only a strictly newer start time raises the red dot. An equal or older
						// one changes nothing.
						PrefsHelper.putString(this.activity, "red_point", "findtab_starttime", str1);
						PrefsHelper.putInt(this.activity, "red_point", "findtab_hasredpoint", 1);
						activity.refreshRedDot(false);
					}
			}
			else
			{
				LogUtils.debug("getDiscoveryRedDot=" + localDiscoveryRedDot.getMsg());
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
}
