/*
 * Fills VirtualActivity's family network list from the server reply. For each member it looks for
 * a display name in the call log by exact number match and shortens names longer than four
 * characters. It then writes the name and number into the row chosen by the member's level, 1 to
 * 5. The list size decides which rows and divider lines stay visible, and the progress bar is
 * hidden. Replies without refreshRemind only toast their message unless the remind type is "1".
 * Working values pass through the activity's tempPhone, tempCode and tempSession fields.
 */
package com.velnenia.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;
import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.VirtualBestFriendService;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.ToastUtil;

import java.util.List;

/**
 * 亲情网数据Callback
 * 
 */
final class VirtualBestFriendCallback extends BaseActivity3.DataCallback {

    final VirtualActivity activity;

    VirtualBestFriendCallback(VirtualActivity activity, BaseActivity3 context) {
        context.super();
        this.activity = activity;
    }

    @Override
    public final void processData(Object data, boolean refreshRemind) throws Exception {
        VirtualBestFriendService responseData = (VirtualBestFriendService) data;
        if (refreshRemind) {
            if (responseData != null) {
                List<VirtualBestFriendService.VirtualBestFriend> list = responseData.getList();
                for (int i = 0; i < list.size(); i++) {
                    // Reset for each member, so a name found for an earlier number is not carried
                    // over.
                    activity.tempPhone = null;
                    activity.tempCode = list.get(i).getVnphone();
                    // 从通话记录中查找该号码对应的联系人名称
                    ContentResolver cr = activity.getApplicationContext().getContentResolver();
                    // The whole call log is read newest first, so the most recent matching entry
                    // supplies the name.
                    Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, null, null, null, "date DESC");
                    if (cursor.moveToFirst()) {
                        String number;
                        // The loop ends at the last row or right after a match, because the number
                        // just read is compared again in the while condition.
                        do {
                            number = cursor.getString(cursor.getColumnIndex("number"));
                            if (activity.tempCode.equals(number)) {
                                activity.tempPhone = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                            }
                        } while (cursor.moveToNext() && !activity.tempCode.equals(number));
                    }
                    // Closed once per member, before moving on to the next number.
                    cursor.close();
                    activity.tempSession = list.get(i).getLevel();
                    // A number with no call log entry, or with an empty name, shows the
                    // placeholder text for "contact".
                    if (activity.tempPhone == null || "".equals(activity.tempPhone)) {
                        activity.tempPhone = "联系人";
                    }
                    // The level string picks the row. A non-numeric level throws
                    // NumberFormatException out of processData, and a level outside 1 to 5 writes
                    // no row.
                    switch (Integer.valueOf(activity.tempSession)) {
                    case 1:

                        // Names longer than four characters keep their first four characters plus
                        // "...", e.g. a six-character name becomes four characters followed by
                        // "..."; levels 2 to 5 repeat this rule.
                        if (activity.tempPhone.length() > 4) {
                            activity.tempPhone = activity.tempPhone.substring(0, 4) + "...";
                        }
                        activity.bestFriendName1.setText(activity.tempPhone);
                        LogUtils.debugWithTag("客户端", "name1" + activity.tempPhone);
                        activity.bestFriendNumber1.setText(activity.tempCode);
                        break;
                    case 2:

                        if (activity.tempPhone.length() > 4) {
                            activity.tempPhone = activity.tempPhone.substring(0, 4) + "...";
                        }
                        LogUtils.debugWithTag("客户端", "name2" + activity.tempPhone);
                        activity.bestFriendName2.setText(activity.tempPhone);
                        activity.bestFriendNumber2.setText(activity.tempCode);
                        break;
                    case 3:

                        if (activity.tempPhone.length() > 4) {
                            activity.tempPhone = activity.tempPhone.substring(0, 4) + "...";
                        }
                        LogUtils.debugWithTag("客户端", "name3" + activity.tempPhone);
                        activity.bestFriendName3.setText(activity.tempPhone);
                        activity.bestFriendNumber3.setText(activity.tempCode);
                        break;
                    case 4:

                        if (activity.tempPhone.length() > 4) {
                            activity.tempPhone = activity.tempPhone.substring(0, 4) + "...";
                        }
                        LogUtils.debugWithTag("客户端", "name4" + activity.tempPhone);
                        activity.bestFriendName4.setText(activity.tempPhone);
                        activity.bestFriendNumber4.setText(activity.tempCode);
                        break;
                    case 5:

                        if (activity.tempPhone.length() > 4) {
                            activity.tempPhone = activity.tempPhone.substring(0, 4) + "...";
                        }
                        LogUtils.debugWithTag("客户端", "name5" + activity.tempPhone);
                        activity.bestFriendName5.setText(activity.tempPhone);
                        activity.bestFriendNumber5.setText(activity.tempCode);
                        break;
                    }
                }
                switch (list.size()) {
                case 0:

                    // An empty list shows the no-list layout instead of the rows.
                    activity.bestFriendListLayout.setVisibility(View.GONE);
                    activity.noListLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:

                    activity.bestFriendListLayout.setVisibility(View.VISIBLE);
                    activity.noListLayout.setVisibility(View.GONE);
                    activity.bestFriendLayout5.setVisibility(View.GONE);
                    activity.bestFriendLine4.setVisibility(View.GONE);
                    activity.bestFriendLayout4.setVisibility(View.GONE);
                    activity.bestFriendLine3.setVisibility(View.GONE);
                    activity.bestFriendLayout3.setVisibility(View.GONE);
                    activity.bestFriendLine2.setVisibility(View.GONE);
                    activity.bestFriendLayout2.setVisibility(View.GONE);
                    activity.bestFriendLine1.setVisibility(View.GONE);
                    break;
                case 2:

                    activity.bestFriendListLayout.setVisibility(View.VISIBLE);
                    activity.noListLayout.setVisibility(View.GONE);
                    activity.bestFriendLayout5.setVisibility(View.GONE);
                    activity.bestFriendLine4.setVisibility(View.GONE);
                    activity.bestFriendLayout4.setVisibility(View.GONE);
                    activity.bestFriendLine3.setVisibility(View.GONE);
                    activity.bestFriendLayout3.setVisibility(View.GONE);
                    activity.bestFriendLine2.setVisibility(View.GONE);
                    break;
                case 3:

                    activity.bestFriendListLayout.setVisibility(View.VISIBLE);
                    activity.noListLayout.setVisibility(View.GONE);
                    activity.bestFriendLayout5.setVisibility(View.GONE);
                    activity.bestFriendLine4.setVisibility(View.GONE);
                    activity.bestFriendLayout4.setVisibility(View.GONE);
                    activity.bestFriendLine3.setVisibility(View.GONE);
                    break;
                case 4:

                    activity.bestFriendListLayout.setVisibility(View.VISIBLE);
                    activity.noListLayout.setVisibility(View.GONE);
                    activity.bestFriendLayout5.setVisibility(View.GONE);
                    activity.bestFriendLine4.setVisibility(View.GONE);
                    break;
                case 5:

                    // With five members nothing is hidden. Larger sizes match no case and leave
                    // visibility as it was.
                    activity.bestFriendListLayout.setVisibility(View.VISIBLE);
                    activity.noListLayout.setVisibility(View.GONE);
                    break;
                }
                // Hidden only on this path; a reminded reply with null data leaves the progress
                // bar showing.
                activity.progressBar.setVisibility(View.GONE);
            }
        } else {
            // Remind type "1" suppresses the toast. A null msg prints as "null" because of the
            // string concatenation.
            if (responseData.getRemindType() == null || !"1".equals(responseData.getRemindType())) {
                ToastUtil.showToastText(activity, "" + responseData.getMsg(), false);
            }
        }
    }
}
