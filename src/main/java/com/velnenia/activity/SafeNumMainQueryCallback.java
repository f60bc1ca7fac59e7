package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.base.HomeDefaults;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.utils.ToastUtil;
import com.velnenia.widget.SafeNumView;

/**
 * Handles safe-number main requests by request type: "1" queries, "4" toggles the stop state, "3"
 * re-queries.
 */
final class SafeNumMainQueryCallback extends BaseActivity3.DataCallback
{
  final SafeNumMainActivity activity;
  private final String requestType;

  SafeNumMainQueryCallback(SafeNumMainActivity paramSafeNumMainActivity, BaseActivity3 paramBaseActivity3, String paramString)
  {
    paramBaseActivity3.super();
    this.activity = paramSafeNumMainActivity;
    this.requestType = paramString;
  }

  @Override
  public final void processData(Object paramObject, boolean paramBoolean)
    throws Exception
  {
    SafeNumInfo localSafeNumInfo = (SafeNumInfo)paramObject;
    if (paramBoolean)
    {
      // On success, a null body or a nonzero result is dropped without any message.
      if ((localSafeNumInfo != null) && (localSafeNumInfo.getResult() == 0))
      {
        if ("1".equalsIgnoreCase(this.requestType))
        {
          // The query result is kept globally in HomeDefaults for other screens.
          HomeDefaults.safeNumInfo = localSafeNumInfo;
          SafeNumMainActivity.showSafeNumInfo(this.activity);
        }
        else if ("4".equalsIgnoreCase(this.requestType))
        {
          SafeNumView localSafeNumView1 = this.activity.billView;
          // The switch state flips only after the server confirms. The countdown timer restarts
          // only when seconds remain.
          localSafeNumView1.stopState = !localSafeNumView1.stopState;
          localSafeNumView1.refreshSwitchState();
          if (localSafeNumView1.countdownSeconds > 0)
            localSafeNumView1.timer.start();
          SafeNumView localSafeNumView2 = this.activity.billView;
          // Stored stop_state is "1" when stopped and "2" otherwise.
          HomeDefaults.safeNumInfo.setStop_state(localSafeNumView2.stopState ? "1" : "2");
        }
        else if ("3".equalsIgnoreCase(this.requestType))
        {
          this.activity.submitAction("1");
        }
      }
    }
    else if ((localSafeNumInfo.getRemindType() == null) || (!"1".equals(localSafeNumInfo.getRemindType())))
    {
      ToastUtil.showToastText(this.activity, String.valueOf(localSafeNumInfo.getMsg()), false);
    }
  }
}
