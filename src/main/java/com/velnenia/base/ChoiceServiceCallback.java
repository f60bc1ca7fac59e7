package com.velnenia.base;

import android.content.Intent;

import com.velnenia.activity.Choice4gActivity;
import com.velnenia.model.Choice4gService;
import com.velnenia.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Opens the 4G choice screen with the market ids and service list. A null list shows a
 * business-restriction toast instead.
 */
final class ChoiceServiceCallback extends BaseActivity3.DataCallback {
	final BaseActivity3 host;

	ChoiceServiceCallback(BaseActivity3 outer, BaseActivity3 activity) {
		outer.super();
		host = activity;
	}

	@Override
	public final void processData(Object paramObject, boolean paramBoolean)
			throws Exception {
		Choice4gService s4 = (Choice4gService) paramObject;
		if (paramBoolean) {

			Intent localIntent = new Intent(host,
					Choice4gActivity.class);
			localIntent.putExtra("marketid", s4.getMarketid());
			localIntent.putExtra("marketshortid", s4.getMarketshortid());
			List list4g = s4.getList();
			// The list is cast to Serializable for the extra, so its runtime type must implement
			// it.
			localIntent.putExtra("list", (Serializable) list4g);
			localIntent.putExtra("msg", "");
			localIntent.putExtra("code", "");
			localIntent.putExtra("serialid", "");
			if (list4g != null)
				host.startActivity(localIntent);
			else {
				ToastUtil.showToastText(host.context, "由于业务限制，您暂无法办理此业务", false);
			}
		} else if ((s4.getRemindType() == null) || (!s4.getRemindType().equals("1"))) {
			// On failure the message is shown unless remindType is exactly "1"; the + "" turns a
			// null message into "null".
			ToastUtil.showToastText(host, s4
					.getMsg() + "", false);
		}
	}
}
