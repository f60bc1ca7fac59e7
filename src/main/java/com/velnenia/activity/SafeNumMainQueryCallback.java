/*
 * Handles replies to the main screen's requests, branching on the request type given at
 * construction. A successful reply with result 0 does one of three things. Type "1" caches the
 * info in HomeDefaults and shows it, type "4" flips the bill view's stop switch, and type "3"
 * submits action "1". Other result codes and types do nothing, and failures toast the message
 * unless the remind type is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.base.HomeDefaults;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.utils.ToastUtil;
import com.velnenia.widget.SafeNumView;

final class SafeNumMainQueryCallback extends BaseActivity3.DataCallback
{
  final SafeNumMainActivity activity;
  private final String requestType;

  SafeNumMainQueryCallback(SafeNumMainActivity activity, BaseActivity3 baseActivity, String requestType)
  {
    baseActivity.super();
    this.activity = activity;
    this.requestType = requestType;
  }

  @Override
  public final void processData(Object result, boolean success)
    throws Exception
  {
    SafeNumInfo info = (SafeNumInfo)result;
    if (success)
    {
      if ((info != null) && (info.getResult() == 0))
      {
        if ("1".equalsIgnoreCase(this.requestType))
        {
          HomeDefaults.safeNumInfo = info;
          SafeNumMainActivity.showSafeNumInfo(this.activity);
        }
        else if ("4".equalsIgnoreCase(this.requestType))
        {
          SafeNumView billView = this.activity.billView;
          // The switch is toggled locally rather than read from the reply, then redrawn.
          billView.stopState = !billView.stopState;
          billView.refreshSwitchState();
          // The countdown timer is restarted only when countdownSeconds is positive.
          if (billView.countdownSeconds > 0)
            billView.timer.start();
          // Mirrors the new state into the cached info as "1" when stopped and "2" otherwise. This
          // needs HomeDefaults.safeNumInfo to have been set before.
          HomeDefaults.safeNumInfo.setStop_state(this.activity.billView.stopState ? "1" : "2");
        }
        else if ("3".equalsIgnoreCase(this.requestType))
        {
          this.activity.submitAction("1");
        }
      }
    }
    else if ((info.getRemindType() == null) || (!"1".equals(info.getRemindType())))
    {
      ToastUtil.showToastText(this.activity, String.valueOf(info.getMsg()), false);
    }
  }
}
