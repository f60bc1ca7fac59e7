package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.businesshall.R;

/**
 * Click handler for the sms product list. Its fee goes into smsCurrent, and it keeps at most one
 * highlighted item.
 */
final class Choice4gFourthProductClickListener implements OnItemClickListener {
	final Choice4gActivity activity;

	Choice4gFourthProductClickListener(Choice4gActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		if (this.activity.mSmsProductList != null
				&& this.activity.mSmsProductList.size() > 0) {
			this.activity.currentProduct = this.activity.mSmsProductList
					.get(position);
			// smsCurrent holds the sms fee. The color fee is added to it only for display.
			this.activity.smsCurrent = Integer.valueOf(this.activity.currentProduct
					.getFee());
			this.activity.smsFirst = this.activity.currentProduct
					.getProductname();
			this.activity.smsFirstId = this.activity.currentProduct
					.getProductshortid();
			this.activity.clicksms = true;
			// State 2 clears the old highlight and state 1 sets a new one, so the previous item is
			// cleared first.
			if (this.activity.smsId >= 0) {
				Choice4gActivity.setSmsItemBackground(activity, this.activity.smsId, 2);
			}
			if (this.activity.smsId != position) {
				Choice4gActivity.setSmsItemBackground(activity, position, 1);
				this.activity.flagFirst = 0;
			}
			// A repeat click toggles the item through flagFirst. From 0 it goes to 1 and
			// deselects, zeroing smsCurrent; from 1 it goes back to 0 and reselects.
			if (this.activity.smsId == position) {
				if (this.activity.flagFirst == 0) {
					this.activity.flagFirst = this.activity.flagFirst + 1;
					Choice4gActivity.setSmsItemBackground(activity, position, 2);
					this.activity.clicksms = false;
					this.activity.smsCurrent = Integer.valueOf(0);
					this.activity.smsFirst = "";
					this.activity.smsFirstId = "";
				} else {
					this.activity.flagFirst = this.activity.flagFirst - 1;
					Choice4gActivity.setSmsItemBackground(activity, position, 1);
					this.activity.clicksms = true;
					this.activity.smsCurrent = Integer
							.valueOf(this.activity.currentProduct.getFee());
					this.activity.smsFirst = this.activity.currentProduct
							.getProductname();
					this.activity.smsFirstId = this.activity.currentProduct
							.getProductshortid();
				}
			}
			this.activity.smsId = position;
			// The business tab turns gray only when neither this list nor the color list has a
			// selection.
			if (!this.activity.clicksms
					&& !this.activity.clickcolor) {
				this.activity.businessTab
						.setBackgroundResource(R.drawable.xuanzhong_hui);
			} else {
				this.activity.businessTab
						.setBackgroundResource(R.drawable.xuanzhong_red);
			}
			// Any selection in this list clears isScroll.
			this.activity.isScroll = false;
		}
		this.activity.tv_fee_yuyin.setText(new StringBuilder(String
				.valueOf(this.activity.yuyinCurrent)).append("元").toString());
		this.activity.tv_fee_flow.setText(new StringBuilder(String
				.valueOf(this.activity.flowCurrent)).append("元").toString());
		this.activity.tv_fee_yewu.setText(new StringBuilder(String
				.valueOf(this.activity.smsCurrent
						+ this.activity.colorCurrent)).append("元").toString());
		// The total adds all four fees, e.g. voice 18 + flow 10 + sms 5 + color 3 = 36.
		this.activity.totalprice = this.activity.yuyinCurrent + this.activity.flowCurrent
				+ this.activity.smsCurrent + this.activity.colorCurrent;
		this.activity.tv_fee_tongji.setText(String
				.valueOf(this.activity.totalprice));
	}
}
