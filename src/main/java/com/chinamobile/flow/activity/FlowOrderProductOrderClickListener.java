package com.chinamobile.flow.activity;

import android.view.View;

import com.velnenia.model.FlowProduct;

/**
 * Orders the product as-is, then closes the dialog.
 */
final class FlowOrderProductOrderClickListener implements View.OnClickListener
{
  final FlowOrderActivity activity;
  private final FlowProduct product;

  FlowOrderProductOrderClickListener(FlowOrderActivity paramFlowOrderActivity, FlowProduct paramFlowProduct)
  {
    this.activity = paramFlowOrderActivity;
    this.product = paramFlowProduct;
  }

  public final void onClick(View paramView)
  {
    this.activity.orderProduct(this.product);
    this.activity.dialog.dismiss();
  }
}
