/*
 * Fills the activity's recommendation slots from a WhatYouLike result. Item i goes into slot i of
 * the image, market-name, description and layout arrays, and each slot gets an icon loader and a
 * click listener for its item. A failed result shows the server message as a toast unless it is
 * marked remind type "1".
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.WhatYouLike;
import com.velnenia.model.WhatYouLikeItem;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.ToastUtil;

import java.util.List;

final class LikeListCallback extends BaseActivity3.DataCallback {
	final BusinesshandingActivity activity;

	LikeListCallback(BusinesshandingActivity businesshandingActivity, BaseActivity3 baseActivity) {
		baseActivity.super();
		activity = businesshandingActivity;
	}

	@Override
	public final void processData(final Object result, boolean success)
			throws Exception {
		WhatYouLike whatYouLike = (WhatYouLike) result;
		if (success) {
			List likeList = whatYouLike.getLikelist();
			// Slots are indexed by list position, so every slot array must be at least as long as
			// the list.
			for (int i = 0; i < likeList.size(); i++) {
				WhatYouLikeItem item = (WhatYouLikeItem) likeList
						.get(i);
				Bitmap imageLoad = null;
				// The icon is fetched only for a non-empty name. A bitmap returned at once is set
				// here, and one handed to the listener is set by LikeImageLoadCallback.
				if ((item.getAndroidIcon() != null)
						&& (!"".equals(item.getAndroidIcon())))
					imageLoad = BitmapCache.getInstance().getBitmap(
							item.getAndroidIcon(),
							new LikeImageLoadCallback(this, i), 2);
				if ((activity.imageViews[i] != null) && (imageLoad != null))
					activity.imageViews[i].setImageBitmap(imageLoad);
				activity.marketNameViews[i].setText(item.getMarketname());
				activity.descViews[i].setText(item.getShortdesc());
				activity.layoutArray[i]
						.setOnClickListener(new LikeItemClickListener(this,
								item));
			}
		} else {
			// A null remind type still shows the toast. "" + msg turns a null message into the
			// text "null".
			if (whatYouLike.getRemindType() == null
					|| !("1".equals(whatYouLike.getRemindType())))
				ToastUtil.showToastText(activity, "" + whatYouLike.getMsg(), false);
		}
	}
}
