/*
 * Handles clicks in the flow product list of Choice4gActivity. The clicked product's fee, name and
 * short id go into flowCurrent, flowFirst and flowFirstId, and flowId holds the highlighted row. A
 * repeat click does not deselect. After the selection it sets the color of the order button, then
 * refreshes the fee labels and totalprice.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.businesshall.R;

/**
 * Click handler for the flow product list. A selection here sets clickvalid, which the order
 * button needs.
 */
final class Choice4gThirdProductClickListener implements OnItemClickListener {
    final Choice4gActivity activity;

    Choice4gThirdProductClickListener(Choice4gActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.activity.mFlowProductList != null && this.activity.mFlowProductList.size() > 0) {
            this.activity.currentProduct = this.activity.mFlowProductList.get(position);
            this.activity.flowCurrent = Integer.valueOf(this.activity.currentProduct.getFee());
            this.activity.flowFirst = this.activity.currentProduct.getProductname();
            this.activity.flowFirstId = this.activity.currentProduct.getProductshortid();
            // clickvalid is never reset in this handler once it is set.
            this.activity.clickvalid = true;
            // A negative flowId means no row was highlighted before.
            if (this.activity.flowId >= 0) {
                Choice4gActivity.setFlowItemBackground(this.activity, this.activity.flowId, 2);
            }
            // Row 0 is turned off on every click, and the clicked row always ends on. Example:
            // with flowId 0, a click on row 2 turns row 0 off and row 2 on.
            Choice4gActivity.setFlowItemBackground(this.activity, 0, 2);
            if (this.activity.flowId != position) {
                Choice4gActivity.setFlowItemBackground(this.activity, position, 1);
            }
            if (this.activity.flowId == position) {
                    Choice4gActivity.setFlowItemBackground(this.activity, position, 1);
            }

            this.activity.flowId = position;
            this.activity.isScroll = false;
        }
        // This check runs on every click, even with an empty list. The button is blue only after
        // both a voice selection (click) and a flow selection (clickvalid), and grey otherwise.
        if (this.activity.click && this.activity.clickvalid) {
            this.activity.btn_banli_do.setBackgroundResource(R.drawable.shape_corner_blue);
        } else {
            this.activity.btn_banli_do.setBackgroundResource(R.drawable.shape_corner_gray);
        }
        this.activity.tv_fee_yuyin.setText(new StringBuilder(String.valueOf(this.activity.yuyinCurrent)).append("元").toString());
        this.activity.tv_fee_flow.setText(new StringBuilder(String.valueOf(this.activity.flowCurrent)).append("元").toString());
        this.activity.tv_fee_yewu.setText(new StringBuilder(String.valueOf(this.activity.smsCurrent + this.activity.colorCurrent)).append("元").toString());
        this.activity.totalprice = this.activity.yuyinCurrent + this.activity.flowCurrent + this.activity.smsCurrent + this.activity.colorCurrent;
        this.activity.tv_fee_tongji.setText(String.valueOf(this.activity.totalprice));
    }
}
