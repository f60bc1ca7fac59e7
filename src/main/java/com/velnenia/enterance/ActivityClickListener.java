/*
 * Click handler for a personal-activity entry. When its view is tapped, it passes the Info's login
 * flag, type, URL, params and title to ViewNavHelper.dispatchJumpWithGesture.
 * PersonalActivityCallback creates it once a successful reply has been bound to the view.
 */
package com.velnenia.enterance;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.model.PersonalActivity;

//适配跳转属性  及描述

final class ActivityClickListener  implements View.OnClickListener {
	ActivityClickListener(PersonalActivityCallback callback, BaseActivity3 baseActivity, PersonalActivity.Info pInfo)
	{
		this.callback = callback;
		this.host = baseActivity;
		this.info = pInfo;
	}

	@Override
	public final void onClick(View v)
	{
		// An empty needgesture string maps to 0, and any other value goes through
		// Integer.parseInt, so it must be numeric. The URL and params are each passed twice, and 5
		// is passed unchanged on every click.
		ViewNavHelper.dispatchJumpWithGesture(this.host, this.info.getLogin(), this.info.getType(), this.info.getUrl(), this.info.getParams(), this.info.getUrl(), this.info.getUrltitle(), this.info.getParams(), 5, "".equals(this.info.getNeedgesture()) ? 0 : Integer.parseInt(this.info.getNeedgesture()));
	}

	final PersonalActivityCallback callback;
	private final PersonalActivity.Info info;
	private final BaseActivity3 host;
}
