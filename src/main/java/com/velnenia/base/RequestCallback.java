/*
 * Connects an HTTP response handler to a request's DataCallback and to the host's progress dialog.
 * onStart shows the dialog if the request asks for it; onError and onFinish close it. onSuccess
 * parses the body with the request's parser, or passes the raw string if there is none. It
 * forwards the result when BaseActivity3.checkJson accepts the body. A result code of 9999 queues
 * the request for retry and may start a silent login; any other code reaches the callback as a
 * failure.
 */
package com.velnenia.base;

import android.content.Intent;

import com.velnenia.activity.NewLoginActivity;
import com.velnenia.model.Base;
import com.velnenia.model.DataRequest;
import com.velnenia.model.NewRequestUnit;
import com.velnenia.login.ResponseHandler;
import com.velnenia.utils.GlobalUi;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.google.gson.GsonBuilder;

final class RequestCallback extends ResponseHandler {
	final BaseActivity3 host;
	private final DataRequest request;
	private final BaseActivity3.DataCallback callback;
	private final int retryCount;

	RequestCallback(BaseActivity3 host,
			DataRequest request, BaseActivity3.DataCallback callback, int retryCount) {
		super();
		this.host = host;
		this.request = request;
		this.callback = callback;
		this.retryCount = retryCount;
	}

	@Override
	public final void onError(Throwable e) {
		callback.onFailed(e);
		host.closeProgressDialog();
	}

	@Override
	public final void onFinish() {
		callback.onFinish();
		host.closeProgressDialog();
	}

	@Override
	public final void onStart() {
		if (request.showDialgFlag) {
			host.showProgressDialog();
		}
	}

	@Override
	public final void onSuccess(String param) {
		Object object = null;
		LogUtils.info("===" + request.url + "?"
				+ request.requestParams.toString() + "\n---" + param);
		try {
			if (null == request.jsonParse) {
				object = param;
			} else {

				object = request.jsonParse.parseJSON(param);
			}

			this.request.content = param;
			boolean json = BaseActivity3.checkJson(param);
			if (json) {
				// A request that succeeds is removed from the retry map, so it is not re-run after
				// a later login.
				host.requestmap.remove(request.url);
				callback.processData(object, true);
			} else {
				Base base = (new GsonBuilder()).create().fromJson(param, Base.class);
				LogUtils.debug("auto_login.parse protocol url : " + request.url);
				if (base.getResult() == 9999) {
					PrefsHelper.putInt(host, "user", "bsession", 2);
					// With a starting retryCount of 0, the request is queued with counts 1 and
					// then 2, and dropped once 1 plus retryCount reaches 3.
					if (1 + this.retryCount < 3) {
						host.requestmap.put(this.request.url,
								new NewRequestUnit(this.request,
										this.callback, 1 + this.retryCount));
						// A login starts only if none is running and the current screen is not the
						// login screen. The queued request waits in requestmap either way.
						if ((!host.bLogining) && null != GlobalUi.currentActivity && !( GlobalUi.currentActivity instanceof NewLoginActivity)) {
							host.loginforsession(host, new RetryAfterLoginCallback(this),  new Intent(), true, true);
						}
					} else {
						host.requestmap.remove(request.url);
					}
				} else {
					callback.processData(object, false);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or callback exception goes to onError and closes the dialog; stopProgress
			// below still runs.
			callback.onError();
			host.closeProgressDialog();
		}
		host.stopProgress();
	}

}
