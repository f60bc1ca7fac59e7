package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.velnenia.model.Choice4gService.List4g.ProductList;
import com.example.businesshall.R;

/**
 * Click handler for the sms product list. Its fee goes into businessFee, and it keeps at most one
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
		if (this.activity.smsProducts != null
				&& this.activity.smsProducts.size() > 0) {
			this.activity.product = (ProductList) this.activity.smsProducts
					.get(position);
			// businessFee holds the sms fee. The color fee is added to it only for display.
			this.activity.businessFee = Integer.valueOf(this.activity.product
					.getFee());
			this.activity.smsProductName = this.activity.product
					.getProductname();
			this.activity.smsShortId = this.activity.product
					.getProductshortid();
			this.activity.thirdProductSelected = true;
			// State 2 clears the old highlight and state 1 sets a new one, so the previous item is
			// cleared first.
			if (this.activity.smsSelectedIndex >= 0) {
				activity.updateSmsItem(this.activity.smsSelectedIndex, 2);
			}
			if (this.activity.smsSelectedIndex != position) {
				activity.updateSmsItem(position, 1);
			}
			// A repeat click toggles the item through spareFeeA. From 0 it goes to 1 and
			// deselects, zeroing businessFee; from 1 it goes back to 0 and reselects.
			if (this.activity.smsSelectedIndex == position) {
				if (this.activity.spareFeeA == 0) {
					this.activity.spareFeeA = this.activity.spareFeeA + 1;
					activity.updateSmsItem(position, 2);
					this.activity.thirdProductSelected = false;
					this.activity.businessFee = Integer.valueOf(0);
					this.activity.smsProductName = "";
					this.activity.smsShortId = "";
				} else {
					this.activity.spareFeeA = this.activity.spareFeeA - 1;
					activity.updateSmsItem(position, 1);
					this.activity.thirdProductSelected = true;
					this.activity.businessFee = Integer
							.valueOf(this.activity.product.getFee());
					this.activity.smsProductName = this.activity.product
							.getProductname();
					this.activity.smsShortId = this.activity.product
							.getProductshortid();
				}
			}
			this.activity.smsSelectedIndex = position;
			// The business tab turns gray only when neither this list nor the color list has a
			// selection.
			if (!this.activity.thirdProductSelected
					&& !this.activity.fourthProductSelected) {
				this.activity.businessTab
						.setBackgroundResource(R.drawable.xuanzhong_hui);
			} else {
				this.activity.businessTab
						.setBackgroundResource(R.drawable.xuanzhong_red);
			}
			// Any selection in this list clears pagingFlag.
			this.activity.pagingFlag = false;
		}
		this.activity.voiceFeeView.setText(new StringBuilder(String
				.valueOf(this.activity.voiceFee)).append("元").toString());
		this.activity.flowFeeView.setText(new StringBuilder(String
				.valueOf(this.activity.flowFee)).append("元").toString());
		this.activity.businessFeeView.setText(new StringBuilder(String
				.valueOf(this.activity.businessFee
						+ this.activity.colorFee)).append("元").toString());
		// The total adds all four fees, e.g. voice 18 + flow 10 + sms 5 + color 3 = 36.
		this.activity.totalFee = this.activity.voiceFee + this.activity.flowFee
				+ this.activity.businessFee + this.activity.colorFee;
		this.activity.totalFeeView.setText(String
				.valueOf(this.activity.totalFee));
	}
}
