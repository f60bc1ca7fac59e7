package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.velnenia.model.Choice4gService.List4g.ProductList;
import com.example.businesshall.R;

/**
 * Click handler for the color product list. It keeps at most one highlighted item and recomputes
 * the fees.
 */
final class Choice4gProductClickListener implements OnItemClickListener {
    final Choice4gActivity activity;

    Choice4gProductClickListener(Choice4gActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // With a null or empty list, only the fee labels below are refreshed.
        if (this.activity.colorProducts != null && this.activity.colorProducts.size() > 0) {
            this.activity.product = (ProductList) this.activity.colorProducts.get(position);
            this.activity.colorFee = Integer.valueOf(this.activity.product.getFee());
            this.activity.colorProductName = this.activity.product.getProductname();
            this.activity.colorShortId = this.activity.product.getProductshortid();
            this.activity.fourthProductSelected = true;
            // State 2 clears the old highlight and state 1 sets a new one, so the previous item is
            // cleared first.
            if (this.activity.colorSelectedIndex >= 0) {
                Choice4gActivity.updateColorItem(this.activity, this.activity.colorSelectedIndex, 2);
            }
            if (this.activity.colorSelectedIndex != position) {
                Choice4gActivity.updateColorItem(this.activity, position, 1);
            }
            // A repeat click toggles the item through spareFeeB. From 0 it goes to 1 and
            // deselects, zeroing colorFee; from 1 it goes back to 0 and reselects.
            if (this.activity.colorSelectedIndex == position) {
                if (this.activity.spareFeeB == 0) {
                    this.activity.spareFeeB=this.activity.spareFeeB+1;
                    Choice4gActivity.updateColorItem(this.activity, position, 2);
                    this.activity.fourthProductSelected = false;
                    this.activity.colorFee = Integer.valueOf(0);
                    this.activity.colorProductName = "";
                    this.activity.colorShortId = "";
                } else {
                    this.activity.spareFeeB=this.activity.spareFeeB-1;
                    Choice4gActivity.updateColorItem(this.activity, position, 1);
                    this.activity.fourthProductSelected = true;
                    this.activity.colorFee = Integer.valueOf(this.activity.product.getFee());
                    this.activity.colorProductName = this.activity.product.getProductname();
                    this.activity.colorShortId = this.activity.product.getProductshortid();
                }
            }
            this.activity.colorSelectedIndex = position;
            // The business tab turns gray only when neither this list nor the sms list has a
            // selection.
            if (!this.activity.thirdProductSelected && !this.activity.fourthProductSelected) {
                this.activity.businessTab.setBackgroundResource(R.drawable.xuanzhong_hui);
            } else {
                this.activity.businessTab.setBackgroundResource(R.drawable.xuanzhong_red);
            }
            // Any selection in this list clears pagingFlag.
            this.activity.pagingFlag = false;
        }
        this.activity.voiceFeeView.setText(new StringBuilder(String.valueOf(this.activity.voiceFee)).append("元").toString());
        this.activity.flowFeeView.setText(new StringBuilder(String.valueOf(this.activity.flowFee)).append("元").toString());
        // The business label shows the sms fee plus the color fee. The total adds all four fees,
        // e.g. voice 18 + flow 10 + sms 5 + color 3 = 36.
        this.activity.businessFeeView.setText(new StringBuilder(String.valueOf(this.activity.businessFee + this.activity.colorFee)).append("元").toString());
        this.activity.totalFee = this.activity.voiceFee + this.activity.flowFee + this.activity.businessFee + this.activity.colorFee;
        this.activity.totalFeeView.setText(String.valueOf(this.activity.totalFee));
    }
}
