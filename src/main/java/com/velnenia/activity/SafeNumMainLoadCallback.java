/*
 * Handles a load reply for the main screen. Success makes the activity submit action "1"; failure
 * toasts the reply's message unless its remind type is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil;

public final class SafeNumMainLoadCallback extends BaseActivity3.DataCallback
{
  final SafeNumMainActivity activity;

  public SafeNumMainLoadCallback(SafeNumMainActivity activity, BaseActivity3 baseActivity)
  {
    // Binds this subclass of the inner DataCallback class to the enclosing BaseActivity3, as Java
    // requires for inner classes.
    baseActivity.super();
    this.activity = activity;
  }

  @Override
  public final void processData(Object result, boolean success)
    throws Exception
  {
    // result is cast without a null check, and the failure branch below reads it.
    Base base = (Base)result;
    if (success)
    {
      this.activity.submitAction("1");
    }
    else if ((base.getRemindType() == null) || (!"1".equals(base.getRemindType())))
    {
      ToastUtil.showToastText(this.activity, String.valueOf(base.getMsg()), false);
    }
  }
}
