/*
 * Dispatches the two buttons of the exchange confirmation dialog by view id. Both dismiss the
 * activity's helper dialog; only the now button goes on to request the exchange.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.model.ScoreQueryNewData;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.UpdateDialog;
import com.example.businesshall.R;

final class ExchangeConfirmListener
  implements UpdateDialog.ButtonListener
{
  final ExchangeClickListener parent;
  private final ScoreQueryNewData.ExchangePointItem item;

  ExchangeConfirmListener(ExchangeClickListener parent, ScoreQueryNewData.ExchangePointItem item)
  {
    this.parent = parent;
    this.item = item;
  }

  @Override
  public final void onClick3(View view)
  {
    switch (view.getId())
    {
    case R.id.btn_update_later:
      // helper was assigned by ExchangeClickListener just before showing the dialog, so it is set
      // when either button fires.
      this.parent.activity.helper.dismiss();
      LogUtils.error("办理取消");
      break;
    case R.id.btn_update_now:
      this.parent.activity.helper.dismiss();
      // The exchange is requested with mode 1 plus the item's product id and name; the dialog is
      // already dismissed at this point.
      this.parent.activity.requestExchange(1, this.item.getProductid(), this.item.getName());
      LogUtils.error("开始办理");
      break;
    default:
      break;
    }
  }
}
