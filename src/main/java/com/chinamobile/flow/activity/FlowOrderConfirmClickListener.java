/*
 * Confirm button of the order dialog: it copies the activity's current successTime choice into the
 * product, places the order through orderProduct, then closes the dialog.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.velnenia.model.FlowProduct;
import com.velnenia.utils.LogUtils;

final class FlowOrderConfirmClickListener
  implements View.OnClickListener
{
  final FlowOrderActivity activity;
  private final FlowProduct product;

  FlowOrderConfirmClickListener(FlowOrderActivity activity, FlowProduct product)
  {
    this.activity = activity;
    this.product = product;
  }

  public final void onClick(View view)
  {
    LogUtils.debugWithTag("客户端1", "sucess_time" + activity.successTime);
    // This must run before orderProduct so that the order carries the now ("1") or next ("0")
    // choice.
    product.setSucesstime(activity.successTime);
    LogUtils.debugWithTag("客户端2", "sucess_time" + product.getSucesstime());
    this.activity.orderProduct(this.product);
    this.activity.dialog.dismiss();
  }
}
