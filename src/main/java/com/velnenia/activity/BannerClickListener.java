package com.velnenia.activity;

import android.content.Intent;
import android.view.View;

import com.velnenia.model.parser.Advert;
import com.chinaMobile.MobileAgent;

import probe.agent.Analytics;

/**
 * Opens the advert's data string as a URL in WebviewActivity, titled with the advert name, after
 * recording the click event.
 */
final class BannerClickListener implements View.OnClickListener {
	private final Advert advert;
	final PaymentActivity activity;

	BannerClickListener(PaymentActivity activity, Advert advert) {
		this.activity = activity;
		this.advert = advert;
	}

	@Override
	public final void onClick(View view) {
		String url = this.advert.getData();
		// A null or empty URL makes the click do nothing, not even record the event.
		if (url != null && url.length() > 0) {
			// Each analytics call has its own try, so one failing still lets the other run and the
			// page open.
			try {
				Analytics.onEvent(this.activity.context,
						"chongzhibanner_18");
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			try {
				String eventId = "chongzhibanner_18";
				MobileAgent.onEvent(
						this.activity.context, eventId);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			Intent intent = new Intent(this.activity, WebviewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", this.advert.getName());
			this.activity.startActivity(intent);
		}
	}
}
