/*
 * Delivers the activity list reply to the discovery fragment's static instance when it exists. On
 * failure it shows the server message as a toast unless remindType is exactly "1".
 */
package com.velnenia.enterance;

import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.Fragment.FindFragment;
import com.velnenia.model.NewHuoDongList;
import com.velnenia.utils.ToastUtil;

final class HuoDongListCallback
  extends BaseActivity3.DataCallback
{
	final NewMainActivity activity;

	HuoDongListCallback(NewMainActivity activity, BaseActivity3 baseActivity)
	{
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object object, boolean status)
			throws Exception {
		final NewHuoDongList huoDongList = (NewHuoDongList) object;
		if (status)
		{
			// A successful reply with no FindFragment instance is dropped silently.
			if (FindFragment.instance != null)
				FindFragment.instance.bindHuodongList(huoDongList);
		}else if ((huoDongList.getRemindType() == null)
				|| (!"1".equals(huoDongList.getRemindType()))) {
			// String.valueOf turns a null message into the text "null" instead of throwing.
			ToastUtil.showToastText(this.activity, new StringBuilder(String
					.valueOf(huoDongList.getMsg())).toString(), false);
		}
	}
}
