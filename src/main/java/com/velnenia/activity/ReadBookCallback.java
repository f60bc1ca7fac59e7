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
	public void onSuccess(String paramString) {
		try {
			LogUtils.debugWithTag("客户端：", "和阅读返回：" + paramString);
			Gson localGson = new Gson();
			ReadBook localReadBook = localGson.fromJson(paramString,
					ReadBook.class);
			// Success needs status "0" and a result. The token is then stored; otherwise the
			// result's error text is toasted.
			if ((localReadBook.getStatus() != null)
					&& ("0".equals(localReadBook.getStatus()))
					&& (localReadBook.getResult() != null)) {
				if (localReadBook.getResult().getTokenid() != null) {
					// 和阅读tokenid
					activity.tokenId = localReadBook.getResult()
							.getTokenid();
				} else {
					ToastUtil.showToastText(activity, localReadBook
							.getResult().getError(), false);
				}

			} else {

				ToastUtil.showToastText(activity,
						localReadBook.getResult() != null ? localReadBook
								.getResult().getError() : "和阅读返回异常", false);
			}
		} catch (Exception ex) {
			// Any exception, a failed parse included, is only printed, and tokenId keeps its old
			// value.
			ex.printStackTrace();
		}

	}
}
