/*
 * Click handler for one recommended item: it logs the click through
 * BusinesshandingActivity.logLikeClick, then passes the item bound at construction to the
 * activity's click method.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.model.WhatYouLikeItem;

final class LikeItemClickListener implements View.OnClickListener {
	final LikeListCallback outer;
	private final WhatYouLikeItem item;

	LikeItemClickListener(LikeListCallback likeListCallback,
			WhatYouLikeItem item) {
		super();
		outer = likeListCallback;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		BusinesshandingActivity.logLikeClick();
		outer.activity.click(item);
	}
}
