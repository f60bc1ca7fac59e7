package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.velnenia.model.Choice4gService.List4g.ProductList;
import com.example.businesshall.R;

/**
 * Click handler for the flow product list. A selection here sets submitValid, which the order
 * button needs.
 */
final class Choice4gThirdProductClickListener implements OnItemClickListener {
    final Choice4gActivity activity;

    Choice4gThirdProductClickListener(Choice4gActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.activity.flowProducts != null && this.activity.flowProducts.size() > 0) {
            this.activity.product = (ProductList) this.activity.flowProducts.get(position);
            this.activity.flowFee = Integer.valueOf(this.activity.product.getFee());
            this.activity.flowProductName = this.activity.product.getProductname();
            this.activity.flowShortId = this.activity.product.getProductshortid();
            // submitValid is never reset in this handler once it is set.
            this.activity.submitValid = true;
            if (this.activity.flowSelectedIndex >= 0) {
                // The old item and item 0 are both reset to state 2, so a starting highlight on
                // item 0 is cleared too.
                Choice4gActivity.updateFlowItem(this.activity, this.activity.flowSelectedIndex, 2);
            }
            Choice4gActivity.updateFlowItem(this.activity, 0, 2);
            // Clicking the same item again keeps it selected, so a flow choice cannot be cleared.
            if (this.activity.flowSelectedIndex != position) {
                Choice4gActivity.updateFlowItem(this.activity, position, 1);
            }
            if (this.activity.flowSelectedIndex == position) {
                    Choice4gActivity.updateFlowItem(this.activity, position, 1);
            }

            this.activity.flowSelectedIndex = position;
            this.activity.pagingFlag = false;
        }
        // The order button turns blue only when both a voice item and a flow item have been
        // chosen. It is refreshed even when the list is empty.
        if (this.activity.submitReady && this.activity.submitValid) {
            this.activity.handleButton.setBackgroundResource(R.drawable.shape_corner_blue);
        } else {
            this.activity.handleButton.setBackgroundResource(R.drawable.shape_corner_gray);
        }
        this.activity.voiceFeeView.setText(new StringBuilder(String.valueOf(this.activity.voiceFee)).append("元").toString());
        this.activity.flowFeeView.setText(new StringBuilder(String.valueOf(this.activity.flowFee)).append("元").toString());
        this.activity.businessFeeView.setText(new StringBuilder(String.valueOf(this.activity.businessFee + this.activity.colorFee)).append("元").toString());
        // The total adds all four fees, e.g. voice 18 + flow 10 + sms 5 + color 3 = 36.
        this.activity.totalFee = this.activity.voiceFee + this.activity.flowFee + this.activity.businessFee + this.activity.colorFee;
        this.activity.totalFeeView.setText(String.valueOf(this.activity.totalFee));
    }
}
