package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil;

/**
 * On success it returns RESULT_OK (-1) to the caller and finishes. On failure it shows the message
 * toast unless remindType is "1".
 */
final class SafeNumDelayCallback extends BaseActivity3.DataCallback
{
  final SafeNumDelayActivity activity;

  SafeNumDelayCallback(SafeNumDelayActivity paramSafeNumDelayActivity, BaseActivity3 paramBaseActivity3)
  {
    paramBaseActivity3.super();
    this.activity = paramSafeNumDelayActivity;
  }

  @Override
  public final void processData(Object paramObject, boolean paramBoolean)
    throws Exception
  {
    Base localBase = (Base)paramObject;
    if (paramBoolean)
    {
      this.activity.setResult(-1);
      this.activity.finish();
    }
    else if ((localBase.getRemindType() == null) || (!"1".equals(localBase.getRemindType())))
    {
      ToastUtil.showToastText(this.activity, String.valueOf(localBase.getMsg()), false);
    }
  }
}
