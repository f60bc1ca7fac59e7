package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.velnenia.model.Choice4gService.List4g.ProductList;

/**
 * Click handler for the voice product list. A selection here sets submitReady, which the flow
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
		if (this.activity.voiceProducts != null
				&& this.activity.voiceProducts.size() > 0) {
			this.activity.product = (ProductList) this.activity.voiceProducts
					.get(position);
			this.activity.voiceFee = Integer.valueOf(this.activity.product
					.getFee());
			this.activity.voiceProductName = this.activity.product
					.getProductname();
			this.activity.voiceShortId = this.activity.product
					.getProductshortid();
			// submitReady is never reset in this handler once it is set.
			this.activity.submitReady = true;
			// The old item and item 0 are both reset to state 2, so a starting highlight on item 0
			// is cleared too.
			if (this.activity.voiceSelectedIndex >= 0) {
				activity
						.updateVoiceItem(this.activity.voiceSelectedIndex, 2);
			}
			activity.updateVoiceItem(0, 2);
			// Unlike the sms and color lists, clicking the same item again keeps it selected, so a
			// voice choice cannot be cleared.
			if (this.activity.voiceSelectedIndex != position) {
				activity.updateVoiceItem(position, 1);
			}
			if (this.activity.voiceSelectedIndex == position) {
					activity.updateVoiceItem(position,1);
			}

			this.activity.voiceSelectedIndex = position;
			this.activity.pagingFlag = false;
		}
		// The fee labels and total refresh even when the list is null or empty.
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

		this.activity.voiceFeeView.setText(new StringBuilder(String
				.valueOf(this.activity.voiceFee)).append("元").toString());
		this.activity.flowFeeView.setText(new StringBuilder(String
				.valueOf(this.activity.flowFee)).append("元").toString());
		this.activity.businessFeeView.setText(new StringBuilder(String
				.valueOf(this.activity.businessFee
						+ this.activity.colorFee)).append("元").toString());
		this.activity.totalFee = this.activity.voiceFee + this.activity.flowFee
				+ this.activity.businessFee + this.activity.colorFee;
		this.activity.totalFeeView.setText(String
				.valueOf(this.activity.totalFee));
	}
}
