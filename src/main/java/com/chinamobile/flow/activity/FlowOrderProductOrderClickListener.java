/*
 * Order button of the order screen's dialog: it orders its product through the activity and
 * dismisses the dialog, without first copying successTime into the product as
 * FlowOrderConfirmClickListener does.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.velnenia.model.FlowProduct;

final class FlowOrderProductOrderClickListener implements View.OnClickListener
{
  final FlowOrderActivity activity;
  private final FlowProduct product;

  FlowOrderProductOrderClickListener(FlowOrderActivity activity, FlowProduct product)
  {
    this.activity = activity;
    this.product = product;
  }

  public final void onClick(View view)
  {
    this.activity.orderProduct(this.product);
    this.activity.dialog.dismiss();
  }
}
