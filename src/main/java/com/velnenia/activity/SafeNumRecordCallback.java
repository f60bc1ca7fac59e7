/*
 * Handles the history reply for the record screen, and acts only when the request type is "5". On
 * success the history and its list are stored on the activity. A non-empty list gets a fresh
 * SafeNumHistoryAdapter in recordList and hides hintView. Failures toast the message unless the
 * remind type is "1".
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.adapter.SafeNumHistoryAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.model.SafeNumHistory;
import com.velnenia.utils.ToastUtil;

final class SafeNumRecordCallback extends BaseActivity3.DataCallback
{
  final SafeNumRecordActivity activity;
  private final String requestType;

  SafeNumRecordCallback(SafeNumRecordActivity activity, BaseActivity3 baseActivity, String requestType)
  {
    baseActivity.super();
    this.activity = activity;
    this.requestType = requestType;
  }

  @Override
  public final void processData(Object result, boolean success)
    throws Exception
  {
    SafeNumHistory history = (SafeNumHistory)result;
    if ("5".equalsIgnoreCase(this.requestType))
    {
      if (success)
      {
        // The history is stored even when its list is empty, so the activity always holds the
        // latest successful reply.
        this.activity.history = history;
        this.activity.historyItems = this.activity.history.getList();
        // A null or empty list hides the list and shows the hint view.
        if ((this.activity.historyItems != null) && (this.activity.historyItems.size() > 0))
        {
          this.activity.hintView.setVisibility(View.GONE);
          this.activity.recordList.setVisibility(View.VISIBLE);
          // A new adapter is built from the list on each reply instead of updating the previous
          // one, and it is kept in the encoder field.
          this.activity.encoder = new SafeNumHistoryAdapter(this.activity, this.activity.historyItems);
          this.activity.recordList.setAdapter(this.activity.encoder);
          this.activity.encoder.notifyDataSetChanged();
        }
        else
        {
          this.activity.hintView.setVisibility(View.VISIBLE);
          this.activity.recordList.setVisibility(View.GONE);
        }
      }
      else if ((history.getRemindType() == null) || (!"1".equals(history.getRemindType())))
      {
        ToastUtil.showToastText(this.activity, String.valueOf(history.getMsg()), false);
      }
    }
  }
}
