/*
 * Callback for a token upload whose start, finish, error, failure and network-failure hooks all
 * have empty bodies. Because none call super, no base-class handling runs for those events.
 * processData only writes a log line.
 */
package com.velnenia.enterance;

import com.velnenia.base.BaseActivity3;
import com.velnenia.utils.LogUtils;

final class TokenUploadCallback
  extends BaseActivity3.DataCallback
{
	final NewMainActivity activity;

	TokenUploadCallback(NewMainActivity activity, BaseActivity3 baseActivity)
	{
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void onError()
	{
	}

	@Override
	public final void onFailed(Throwable t)
	{
	}

	@Override
	public final void onFinish()
	{
	}

	@Override
	public final void onNetFailed()
	{
	}

	@Override
	public final void onStart()
	{
	}

	/**
	 * The same log line is written whether success is true or false, and the data object is never
	 * read.
	 */
	@Override
	public final void processData(Object data, boolean success)
			throws Exception
	{
		LogUtils.verboseWithTag("aoao", "token上传成功");
	}
}
