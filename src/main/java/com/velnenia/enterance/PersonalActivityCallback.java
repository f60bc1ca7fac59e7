/*
 * On a successful personal-activity reply, sets the target layout's background from the reply's bg
 * value through ViewNavHelper. It then attaches an ActivityClickListener carrying the reply's
 * Info. The login, type, url and params given at construction go only to the background setup. The
 * later click dispatch uses the values held in Info instead.
 */
package com.velnenia.enterance;

import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.model.PersonalActivity;
import com.velnenia.utils.LogUtils;
import com.example.viewadapt.ScaledLinearLayout;

final class PersonalActivityCallback
  extends BaseActivity3.DataCallback
{
	PersonalActivityCallback(NewMainActivity activity,
			BaseActivity3 baseActivity, BaseActivity3 host,
			ScaledLinearLayout view, String login,
			String type, String url, String params)
	{
		baseActivity.super();
		this.activity = activity;
		// host is the activity used for the background setup and the click navigation, kept apart
		// from the NewMainActivity owner.
		this.host = host;
		this.view = view;
		this.login = login;
		this.type = type;
		this.url = url;
		this.params = params;
	}

	@Override
	public final void processData(Object object, boolean status)
			throws Exception
	{
		final PersonalActivity personalActivity = (PersonalActivity) object;
		if (status)
		{
			final PersonalActivity.Info info = personalActivity.getInfo();
			LogUtils.debugWithTag("wdx", "" + info.getBg());
			ViewNavHelper.setViewBackgroundFromConfig(this.host, this.view, info.getBg(), this.login, this.type, this.url, this.params);
			// A View holds one OnClickListener, so this replaces any listener set on the layout
			// earlier. Each successful reply rebinds the click to the newest Info.
			this.view.setOnClickListener(new ActivityClickListener(this, this.host, info));
		}
	}

	final NewMainActivity activity;
	private final ScaledLinearLayout view;
	private final String login;
	private final String type;
	private final String url;
	private final String params;
	private final BaseActivity3 host;
}
