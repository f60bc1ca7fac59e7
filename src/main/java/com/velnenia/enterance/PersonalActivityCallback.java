package com.velnenia.enterance;

import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.model.PersonalActivity;
import com.velnenia.utils.LogUtils;
import com.example.viewadapt.ScaledLinearLayout;

/**
 * Applies the personal-activity banner config to a layout and makes the layout clickable.
 */
final class PersonalActivityCallback
  extends BaseActivity3.DataCallback
{
	PersonalActivityCallback(NewMainActivity activity,
			BaseActivity3 baseActivity, BaseActivity3 paramBaseActivity1,
			ScaledLinearLayout paramScaledLinearLayout, String paramString1,
			String paramString2, String paramString3, String paramString4)
	{
		// baseActivity only supplies the enclosing instance for DataCallback. Navigation uses the
		// separate host activity.
		baseActivity.super();
		this.activity = activity;
		this.host = paramBaseActivity1;
		this.view = paramScaledLinearLayout;
		this.login = paramString1;
		this.type = paramString2;
		this.url = paramString3;
		this.params = paramString4;
	}

	@Override
	public final void processData(Object object, boolean status)
			throws Exception
	{
		final PersonalActivity personalActivity = (PersonalActivity) object;
		if (status)
		{
			final PersonalActivity.Info localInfo = personalActivity.getInfo();
			LogUtils.debugWithTag("wdx", "" + localInfo.getBg());
			// Only the background comes from the response. login, type, url and params are the
			// values given at construction.
			ViewNavHelper.setViewBackgroundFromConfig(this.host, this.view, localInfo.getBg(), this.login, this.type, this.url, this.params);
			// Each successful response replaces the listener, so taps use the latest info. On
			// failure the view keeps its old background and listener.
			this.view.setOnClickListener(new ActivityClickListener(this, this.host, localInfo));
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
