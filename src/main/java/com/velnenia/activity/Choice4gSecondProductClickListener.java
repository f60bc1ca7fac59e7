/*
 * Handles clicks in the voice product list of Choice4gActivity. The clicked product's fee, name
 * and short id go into yuyinCurrent, yuyinFirst and yuyinFirstId, and flagReturn holds the
 * highlighted row. Unlike in the color list, a repeat click does not deselect, so a chosen voice
 * product stays chosen. Afterwards the fee labels and totalprice are refreshed from the four
 * current fees.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * Click handler for the voice product list. A selection here sets click, which the flow
 * listener needs before it turns the order button blue.
 */
final class Choice4gSecondProductClickListener implements OnItemClickListener {
	final Choice4gActivity activity;

	Choice4gSecondProductClickListener(Choice4gActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		if (this.activity.mVoiceProductList != null
				&& this.activity.mVoiceProductList.size() > 0) {
			this.activity.currentProduct = this.activity.mVoiceProductList
					.get(position);
			this.activity.yuyinCurrent = Integer.valueOf(this.activity.currentProduct
					.getFee());
			this.activity.yuyinFirst = this.activity.currentProduct
					.getProductname();
			this.activity.yuyinFirstId = this.activity.currentProduct
					.getProductshortid();
			// click is never reset in this handler once it is set.
			this.activity.click = true;
			// A negative flagReturn means no row was highlighted before.
			if (this.activity.flagReturn >= 0) {
				Choice4gActivity
						.setYuyinItemBackground(activity, this.activity.flagReturn, 2);
			}
			// Row 0 is turned off on every click. Both checks below then turn the clicked row on,
			// so clicking row 0 still leaves it highlighted. Example: with flagReturn 3, a click
			// on row 1 turns rows 3 and 0 off and row 1 on.
			Choice4gActivity.setYuyinItemBackground(activity, 0, 2);
			if (this.activity.flagReturn != position) {
				Choice4gActivity.setYuyinItemBackground(activity, position, 1);
			}
			if (this.activity.flagReturn == position) {
					Choice4gActivity.setYuyinItemBackground(activity, position,1);
			}

			this.activity.flagReturn = position;
			this.activity.isScroll = false;
		}
		// These labels and the total are refreshed even when the voice list is null or empty.
		this.activity.tv_fee_yuyin.setText(new StringBuilder(String
				.valueOf(this.activity.yuyinCurrent)).append("元").toString());
		this.activity.tv_fee_flow.setText(new StringBuilder(String
				.valueOf(this.activity.flowCurrent)).append("元").toString());
		this.activity.tv_fee_yewu.setText(new StringBuilder(String
				.valueOf(this.activity.smsCurrent
						+ this.activity.colorCurrent)).append("元").toString());
		this.activity.totalprice = this.activity.yuyinCurrent + this.activity.flowCurrent
				+ this.activity.smsCurrent + this.activity.colorCurrent;

		this.activity.tv_fee_yuyin.setText(new StringBuilder(String
				.valueOf(this.activity.yuyinCurrent)).append("元").toString());
		this.activity.tv_fee_flow.setText(new StringBuilder(String
				.valueOf(this.activity.flowCurrent)).append("元").toString());
		this.activity.tv_fee_yewu.setText(new StringBuilder(String
				.valueOf(this.activity.smsCurrent
						+ this.activity.colorCurrent)).append("元").toString());
		this.activity.totalprice = this.activity.yuyinCurrent + this.activity.flowCurrent
				+ this.activity.smsCurrent + this.activity.colorCurrent;
		this.activity.tv_fee_tongji.setText(String
				.valueOf(this.activity.totalprice));
	}
}
