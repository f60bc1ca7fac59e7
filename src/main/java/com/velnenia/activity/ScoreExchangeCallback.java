/*
 * Handles score query replies according to mode. Mode 0 stops loading and shows the data. Any
 * other mode toasts success, then reloads through loadData when idle or requestExchange with mode
 * 0 while loading. Failures stop loading in every mode and toast the message unless the remind
 * type is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.ScoreQueryNewData;
import com.velnenia.utils.ToastUtil;

final class ScoreExchangeCallback extends BaseActivity3.DataCallback
{
  final ScoreQueryNewActivity activity;
  private final int mode;

  ScoreExchangeCallback(ScoreQueryNewActivity activity, BaseActivity3 baseActivity, int mode)
  {
    baseActivity.super();
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  public final void processData(Object result, boolean success)
    throws Exception
  {
    ScoreQueryNewData data = (ScoreQueryNewData)result;
    if (success)
    {
      if (this.mode == 0)
      {
          ScoreQueryNewActivity.stopLoading(this.activity);
          ScoreQueryNewActivity.showScoreData(this.activity, data);
      }
      else
      {
        ToastUtil.showToastText(this.activity.context, "办理成功,正在刷新数据！", false);
        if (!this.activity.loading)
          this.activity.loadData();
        else
          this.activity.requestExchange(0, "", "");
      }
    }
    else {
    	 // On failure stopLoading runs before the toast in every mode, so a failed exchange also
    	 // clears the loading state.
    	 ScoreQueryNewActivity.stopLoading(this.activity);
    if ((data.getRemindType() == null) || (!"1".equals(data.getRemindType())))
      ToastUtil.showToastText(this.activity, String.valueOf(data.getMsg()), false);
    }
  }
}
