/*
 * Handles the reply to the delay-offer request. Success sets RESULT_OK and finishes the activity;
 * failure toasts the reply's message unless its remind type is "1".
 */
package com.velnenia.activity;

import android.app.Activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil;

final class SafeNumDelayCallback extends BaseActivity3.DataCallback
{
  final SafeNumDelayActivity activity;

  SafeNumDelayCallback(SafeNumDelayActivity activity, BaseActivity3 baseActivity)
  {
    // The baseActivity.super() call binds this subclass of the inner DataCallback class to its
    // enclosing BaseActivity3 instance, as Java requires.
    baseActivity.super();
    this.activity = activity;
  }

  @Override
  public final void processData(Object result, boolean success)
    throws Exception
  {
    Base base = (Base)result;
    if (success)
    {
      this.activity.setResult(Activity.RESULT_OK);
      this.activity.finish();
    }
    else if ((base.getRemindType() == null) || (!"1".equals(base.getRemindType())))
    {
      ToastUtil.showToastText(this.activity, String.valueOf(base.getMsg()), false);
    }
  }
}
