/*
 * Handles the pulled push-message reply. On success it passes the data to HomeDefaults and
 * refreshes the fragment views. If the activity is resumed with page 0 selected, it also posts
 * message 4 to the home fragment's handler after 100 ms. On a 1005 or 1007 failure it calls
 * requestAuth, and AuthTokenCallback then calls requestPull again.
 */
package com.velnenia.enterance;

import com.velnenia.base.BaseActivity3;
import com.velnenia.base.HomeDefaults;
import com.velnenia.enterance.Fragment.HomeFragment;
import com.velnenia.model.PullPush;
import com.velnenia.utils.LogUtils;

final class PullPushCallback
  extends BaseActivity3.DataCallback
{
	final NewMainActivity activity;

	PullPushCallback(NewMainActivity activity, BaseActivity3 baseActivity)
	{
		baseActivity.super();
        this.activity = activity;
	}

	@Override
	public final void processData(Object object, boolean status)
			throws Exception
	{
		final PullPush pullPush = (PullPush)object;
		if (status)
		{
			LogUtils.debugWithTag("wdx","======data : "+status);                   
			HomeDefaults.handlePushData(pullPush);

			NewMainActivity.refreshFragmentViews();
			/**
			 * 是否在前台
			 */
			if (activity.resumed)
			{   LogUtils.debugWithTag("AOECallback", "   isForeground   :   "+activity.resumed);
				if (NewMainActivity.selectedPage == 0){
					if ( HomeFragment.instance != null){
						HomeFragment.instance.handler.sendEmptyMessageDelayed(4, 100L);
					}
				}
			}
			// Resetting on success gives the next failure run its full set of retries.
			activity.pageCount=0;
		}else{                                                          //失败
			// This is the same pageCount FeeOpenAuthCallback uses. Failures at counts 0 to 3 each
			// trigger one requestAuth, and the next failure resets to 0 without retrying.
			if(activity.pageCount>3){
				activity.pageCount=0;
			}else{
			 if(pullPush.getResult()==1005 || pullPush.getResult()==1007 ){     
				 activity.requestAuth();
				 activity.pageCount++;
				}
			}
		}
	}
}
