/*
 * Handles the scheme query for OrderActivity. On success with a non-empty list, it loads the first
 * scheme's photo and shows the scheme info. When that scheme's useflag is "0", it toasts one of
 * three fixed notices chosen by reason code "0", "1" or "2". On failure the server message is
 * toasted unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.SchemeService;
import com.velnenia.utils.ToastUtil;

final class SchemeQueryCallback extends BaseActivity3.DataCallback {

    final OrderActivity activity;

    SchemeQueryCallback(OrderActivity activity, BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    public final void processData(Object result, boolean success) throws Exception {
        SchemeService schemeService = (SchemeService) result;
        if (success) {
            // schemeItems is replaced even when the new list is null or empty.
            activity.schemeItems = schemeService.getList();
            if (activity.schemeItems != null && activity.schemeItems.size() > 0) {
                // The first item's photo is passed to loadAdImage before showSchemeInfo runs.
                activity.loadAdImage(activity.schemeItems.get(0).getPhoto());
                activity.showSchemeInfo();
                // Only the first scheme is checked. A useflag other than "0", or a reason outside
                // "0" to "2", shows no toast.
                if (activity.schemeItems.get(0).getUseflag().equals("0"))
                    if (activity.schemeItems.get(0).getReason().equals("0"))
                        ToastUtil.showToastText(activity.context, "\u8BE5\u7B56\u5212\u6848\u4EC5\u5C55\u793A", false);
                    else if (activity.schemeItems.get(0).getReason().equals("1"))
                        ToastUtil.showToastText(activity.context, "\u7531\u4E8E\u54C1\u724C\u9650\u5236\uFF0C\u4E0D\u53EF\u529E\u7406", false);
                    else if (activity.schemeItems.get(0).getReason().equals("2"))
                        ToastUtil.showToastText(activity.context, "\u7531\u4E8E\u53BF\u5E02\u9650\u5236\uFF0C\u4E0D\u53EF\u529E\u7406", false);
            }
        } else if (schemeService.getRemindType() == null || !"1".equals(schemeService.getRemindType()))
            ToastUtil.showToastText(activity, (new StringBuilder()).append(schemeService.getMsg()).toString(), false);
    }
}
