/*
 * On success, hands the gift reply to the home fragment's static instance for display and clears
 * its giftClicked flag. If no HomeFragment instance is set, or the reply failed, the result is
 * dropped.
 */
package com.velnenia.enterance;

import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.Fragment.HomeFragment;
import com.velnenia.model.Gift;

final class GiftCallback
  extends BaseActivity3.DataCallback
{
	final NewMainActivity activity;

	GiftCallback(NewMainActivity activity, BaseActivity3 baseActivity)
	{
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object object, boolean status)
			throws Exception
	{
		final Gift gift = (Gift)object;
		if ((status) && (HomeFragment.instance != null))
		{
			// The flag is cleared after showGift, which is passed false as its second argument.
			HomeFragment.instance.showGift(gift, false);
			HomeFragment.instance.giftClicked = false;
		}
	}
}
