/*
 * Handles the reply to a virtual network enrolment request for VirtualBanliActivity. A reminded
 * reply with data opens VirtualDetailActivity with the network name, short number and flag "1",
 * then toasts the reply message. Otherwise the message is toasted unless the remind type is "1".
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.VirtualService;
import com.velnenia.utils.ToastUtil;

/**
 * 办理虚拟网数据Callback
 * 
 */
final class VirtualBanliCallback extends BaseActivity3.DataCallback {

    final VirtualBanliActivity activity;

    VirtualBanliCallback(VirtualBanliActivity activity, BaseActivity3 context) {
        context.super();
        this.activity = activity;
    }

    @Override
    public final void processData(Object data, boolean refreshRemind) throws Exception {
        VirtualService responseData = (VirtualService) data;
        if (refreshRemind) {
            if (responseData != null) {
                Intent it = new Intent(activity, VirtualDetailActivity.class);
                it.putExtra("vpmn_name", responseData.getVpmn_name());
                it.putExtra("short_no", responseData.getShort_no());
                it.putExtra("flag", "1");
                activity.startActivity(it);
                // The message toast is shown after the detail screen has been started.
                ToastUtil.showToastText(activity.context, responseData.getMsg(), true);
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
