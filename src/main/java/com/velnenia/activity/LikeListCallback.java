package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.WhatYouLike;
import com.velnenia.model.WhatYouLikeItem;
import com.velnenia.utils.BitmapCache;
import com.velnenia.utils.ToastUtil;

import java.util.List;

/**
 * Fills the "what you like" slots from the returned list, one slot per item by index.
 */
final class LikeListCallback extends BaseActivity3.DataCallback {
	final BusinesshandingActivity activity;

	LikeListCallback(BusinesshandingActivity paramBusinesshandingActivity, BaseActivity3 baseActivity) {
		baseActivity.super();
		activity = paramBusinesshandingActivity;
	}

	@Override
	public final void processData(final Object result, boolean paramBoolean)
			throws Exception {
		WhatYouLike localWhatYouLike = (WhatYouLike) result;
		if (paramBoolean) {
			List localList = localWhatYouLike.getLikelist();
			// The activity's view arrays must be at least as long as the list, or indexing past
			// them throws.
			for (int i = 0; i < localList.size(); i++) {
				WhatYouLikeItem localWhatYouLikeItem = (WhatYouLikeItem) localList
						.get(i);
				Bitmap imageLoad = null;
				// A bitmap returned at once is shown now. LikeImageLoadCallback fills the same
				// slot if one arrives later.
				if ((localWhatYouLikeItem.getAndroidIcon() != null)
						&& (!"".equals(localWhatYouLikeItem.getAndroidIcon())))
					imageLoad = BitmapCache.getInstance().getBitmap(
							localWhatYouLikeItem.getAndroidIcon(),
							new LikeImageLoadCallback(this, i), 2);
				if ((activity.imageViews[i] != null) && (imageLoad != null))
					activity.imageViews[i].setImageBitmap(imageLoad);
				activity.marketNameViews[i].setText(localWhatYouLikeItem.getMarketname());
				activity.descViews[i].setText(localWhatYouLikeItem.getShortdesc());
				activity.layoutArray[i]
						.setOnClickListener(new LikeItemClickListener(this,
								localWhatYouLikeItem));
			}
		} else {
			// Remind type "1" suppresses the toast. A null message shows as the text "null".
			if (localWhatYouLike.getRemindType() == null
					|| !("1".equals(localWhatYouLike.getRemindType())))
				ToastUtil.showToastText(activity, "" + localWhatYouLike.getMsg(), false);
		}
	}
}
