/*
 * On success, decrypts the returned login URL, stores it on the activity and loads it in the
 * WebView; on failure it toasts the server message unless remindType is "1".
 */
package com.velnenia.activity;

import android.util.Log;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Mailbox139;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.ToastUtil;

/**
 * 139邮箱回调
 * 
 */
class MailboxUrlCallback extends BaseActivity3.DataCallback {
	private final WebviewActivity activity;

	MailboxUrlCallback(WebviewActivity activity, BaseActivity3 baseActivity) {
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public void processData(Object result, boolean success)
			throws Exception {
		Mailbox139 mailbox = ((Mailbox139) result);
		// Exceptions from decryption or loading are caught and printed here rather than passed to
		// the caller.
		try {
			if (success) {
				// 解密地址
				activity.url = CommonUtils.decryptUrl(mailbox.loginurl,
						"YOUR_MAILBOX_URL_KEY");
				Log.d("url", activity.url);
				activity.webView.loadUrl(activity.url);
			} else {
				if (mailbox.getRemindType() == null
						|| !"1".equals(mailbox.getRemindType())) {
					ToastUtil.showToastText(activity,
							mailbox.getMsg() + "", false);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
