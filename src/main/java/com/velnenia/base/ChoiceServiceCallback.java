/*
 * Handles the reply to a 4G choice request. On success it opens Choice4gActivity with the market
 * ids and list, or shows a toast when the list is null. On failure it shows the server message
 * unless the remind type is "1".
 */
package com.velnenia.base;

import android.content.Intent;

import com.velnenia.activity.Choice4gActivity;
import com.velnenia.model.Choice4gService;
import com.velnenia.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

final class ChoiceServiceCallback extends BaseActivity3.DataCallback {
	final BaseActivity3 host;

	ChoiceServiceCallback(BaseActivity3 outer, BaseActivity3 activity) {
		outer.super();
		host = activity;
	}

	@Override
	public final void processData(Object data, boolean success)
			throws Exception {
		Choice4gService service = (Choice4gService) data;
		if (success) {

			Intent intent = new Intent(host,
					Choice4gActivity.class);
			intent.putExtra("marketid", service.getMarketid());
			intent.putExtra("marketshortid", service.getMarketshortid());
			List list4g = service.getList();
			// The cast throws ClassCastException if the list's runtime type is not Serializable; a
			// null list passes the cast.
			intent.putExtra("list", (Serializable) list4g);
			intent.putExtra("msg", "");
			intent.putExtra("code", "");
			intent.putExtra("serialid", "");
			// The intent is built before this check, but it is started only when the list is
			// present.
			if (list4g != null)
				host.startActivity(intent);
			else {
				ToastUtil.showToastText(host.context, "由于业务限制，您暂无法办理此业务", false);
			}
		} else if ((service.getRemindType() == null) || (!service.getRemindType().equals("1"))) {
			ToastUtil.showToastText(host, service
					.getMsg() + "", false);
		}
	}
}
