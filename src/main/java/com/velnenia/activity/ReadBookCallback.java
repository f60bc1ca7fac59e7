/*
 * Parses the reading service's JSON reply with Gson and, when status is "0", stores its token id
 * on the activity; otherwise it toasts the returned error or a fixed fallback.
 */
package com.velnenia.activity;

import com.velnenia.model.ReadBook;
import com.velnenia.login.ResponseHandler;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.ToastUtil;
import com.google.gson.Gson;

/**
 * 和阅读返回回调
 *
 */
class ReadBookCallback extends ResponseHandler {
	private final WebviewActivity activity;

	ReadBookCallback(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		// A null or empty response makes Gson return null and an unparseable one makes it throw;
		// both end in the catch.
		try {
			LogUtils.debugWithTag("客户端：", "和阅读返回：" + response);
			Gson gson = new Gson();
			ReadBook readBook = gson.fromJson(response,
					ReadBook.class);
			// Status "0" with a result is the only success case; a result without a token id shows
			// its error instead.
			if ((readBook.getStatus() != null)
					&& ("0".equals(readBook.getStatus()))
					&& (readBook.getResult() != null)) {
				if (readBook.getResult().getTokenid() != null) {
					// 和阅读tokenid
					activity.tokenId = readBook.getResult()
							.getTokenid();
				} else {
					ToastUtil.showToastText(activity, readBook
							.getResult().getError(), false);
				}

			} else {

				ToastUtil.showToastText(activity,
						readBook.getResult() != null ? readBook
								.getResult().getError() : "和阅读返回异常", false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
