/*
 * Handles clicks in the color product list of Choice4gActivity. The clicked product's fee, name
 * and short id go into colorCurrent, colorFirst and colorFirstId. colorId and flagSecond track the
 * highlighted row, so at most one row is on. After every click, even on a null or empty list, it
 * redraws the fee labels and recomputes totalprice from the four current fees.
 * Choice4gOrderConfirmCallback later shows that total.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.businesshall.R;

final class Choice4gProductClickListener implements OnItemClickListener {
    final Choice4gActivity activity;

    Choice4gProductClickListener(Choice4gActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.activity.mColorProductList != null && this.activity.mColorProductList.size() > 0) {
            // currentProduct is shared with the other product lists, so it holds whichever product
            // was clicked last in any list.
            this.activity.currentProduct = this.activity.mColorProductList.get(position);
            this.activity.colorCurrent = Integer.valueOf(this.activity.currentProduct.getFee());
            this.activity.colorFirst = this.activity.currentProduct.getProductname();
            this.activity.colorFirstId = this.activity.currentProduct.getProductshortid();
            this.activity.clickcolor = true;
            // A negative colorId means no row has been highlighted yet, so there is nothing to
            // turn off.
            if (this.activity.colorId >= 0) {
                Choice4gActivity.setColorItemBackground(this.activity, this.activity.colorId, 2);
            }
            // Example: with colorId 2, a click on row 3 turns row 2 off (state 2) and row 3 on
            // (state 1), and resets flagSecond to 0. The next click on row 3 will then deselect
            // it.
            if (this.activity.colorId != position) {
                Choice4gActivity.setColorItemBackground(this.activity, position, 1);
                this.activity.flagSecond = 0;
            }
            // A repeat click toggles the item through flagSecond. From 0 it goes to 1 and
            // deselects, zeroing colorCurrent; from 1 it goes back to 0 and reselects.
            if (this.activity.colorId == position) {
                if (this.activity.flagSecond == 0) {
                    this.activity.flagSecond=this.activity.flagSecond+1;
                    Choice4gActivity.setColorItemBackground(this.activity, position, 2);
                    this.activity.clickcolor = false;
                    this.activity.colorCurrent = Integer.valueOf(0);
                    this.activity.colorFirst = "";
                    this.activity.colorFirstId = "";
                } else {
                    this.activity.flagSecond=this.activity.flagSecond-1;
                    Choice4gActivity.setColorItemBackground(this.activity, position, 1);
                    this.activity.clickcolor = true;
                    this.activity.colorCurrent = Integer.valueOf(this.activity.currentProduct.getFee());
                    this.activity.colorFirst = this.activity.currentProduct.getProductname();
                    this.activity.colorFirstId = this.activity.currentProduct.getProductshortid();
                }
            }
            this.activity.colorId = position;
            // businessTab is grey only when neither the sms list nor the color list has a
            // selection. A selected item in either list makes it red.
            if (!this.activity.clicksms && !this.activity.clickcolor) {
                this.activity.businessTab.setBackgroundResource(R.drawable.xuanzhong_hui);
            } else {
                this.activity.businessTab.setBackgroundResource(R.drawable.xuanzhong_red);
            }
            // Any selection in this list clears isScroll.
            this.activity.isScroll = false;
        }
        this.activity.tv_fee_yuyin.setText(new StringBuilder(String.valueOf(this.activity.yuyinCurrent)).append("元").toString());
        this.activity.tv_fee_flow.setText(new StringBuilder(String.valueOf(this.activity.flowCurrent)).append("元").toString());
        this.activity.tv_fee_yewu.setText(new StringBuilder(String.valueOf(this.activity.smsCurrent + this.activity.colorCurrent)).append("元").toString());
        // Example: voice 58, flow 20, sms 5 and color 3 give 8元 in tv_fee_yewu and 86 as the
        // total.
        this.activity.totalprice = this.activity.yuyinCurrent + this.activity.flowCurrent + this.activity.smsCurrent + this.activity.colorCurrent;
        this.activity.tv_fee_tongji.setText(String.valueOf(this.activity.totalprice));
    }
}
