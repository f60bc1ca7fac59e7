/*
 * Handles a tap on one points-exchange item. An item whose isSign is false gets an
 * insufficient-points toast. Otherwise the tap opens an UpdateDialog whose buttons go to
 * ExchangeConfirmListener, but only when no dialog is showing and no load is running. During a
 * load it shows a wait toast instead.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.model.ScoreQueryNewData;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.UpdateDialog;

final class ExchangeClickListener
  implements View.OnClickListener
{
  final ScoreQueryNewActivity activity;
  private final ScoreQueryNewData.ExchangePointItem item;

  ExchangeClickListener(ScoreQueryNewActivity activity, ScoreQueryNewData.ExchangePointItem item)
  {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public final void onClick(View view)
  {
	  if (this.item.isSign())
      {
	        LogUtils.debug("积分办理");
	        // A dialog already on screen makes the tap a no-op, so repeated taps do not stack
	        // dialogs. The helper field stored here is what ExchangeConfirmListener later
	        // dismisses.
	        if ((this.activity.helper == null) || (!this.activity.helper.isShowing()))
	        {
	          if (!this.activity.loading)
	          {
	          // The confirmation text joins the item's value and name into one sentence.
	          String message = "您将消耗" + this.item.getValue() +
	        		  "兑换"
	              + this.item.getName() + "。";
	            this.activity.helper = new UpdateDialog(this.activity, "", new ExchangeConfirmListener(this, this.item), "积分兑换确认", message);
	            this.activity.helper.show();
	          }
	          else
	          {
	        	  ToastUtil.showToastText(this.activity.context, "正在加载数据，请稍候办理！", false);
	          }
	        }
	      }
	  else
	  {
          ToastUtil.showToastText(this.activity.context, "您的积分不足,无法兑换！", false);
	  }
	   }
}
