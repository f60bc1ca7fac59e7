package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil;

/**
 * Callback for a safe-number change request; on success it reloads the main data through
 * submitAction("1").
 */
public final class SafeNumMainLoadCallback extends BaseActivity3.DataCallback
{
  final SafeNumMainActivity activity;

  public SafeNumMainLoadCallback(SafeNumMainActivity paramSafeNumMainActivity, BaseActivity3 paramBaseActivity3)
  {
    paramBaseActivity3.super();
    this.activity = paramSafeNumMainActivity;
  }

  @Override
  public final void processData(Object paramObject, boolean paramBoolean)
    throws Exception
  {
    Base localBase = (Base)paramObject;
    if (paramBoolean)
    {
      this.activity.submitAction("1");
    }
    else if ((localBase.getRemindType() == null) || (!"1".equals(localBase.getRemindType())))
    {
      ToastUtil.showToastText(this.activity, String.valueOf(localBase.getMsg()), false);
    }
  }
}
