/*
 * Handles the reply to leaving the virtual network for VirtualDetailActivity. A reminded reply
 * with data toasts a success text and finishes the screen. A reply without refreshRemind toasts
 * its message unless the remind type is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.VirtualService;
import com.velnenia.utils.ToastUtil;

/**
 * 仅用于成功取消虚拟网
 * 
 */
final class VirtualDetailCallback extends BaseActivity3.DataCallback {

    final VirtualDetailActivity activity;

    VirtualDetailCallback(VirtualDetailActivity activity, BaseActivity3 context) {
        context.super();
        this.activity = activity;
    }

    @Override
    public final void processData(Object data, boolean refreshRemind) throws Exception {
        VirtualService vs = (VirtualService) data;
        if (refreshRemind) {
            if (vs != null) {
                ToastUtil.showToastText(activity.context, "退网成功！", false);
                // The screen closes only after the success toast has been shown.
                activity.finish();
            } else {
                if (vs != null && (vs.getRemindType() == null || !"1".equals(vs.getRemindType()))) {
                    ToastUtil.showToastText(activity, "" + vs.getMsg(), false);
                }
            }
        } else {
            // Same rule as the other virtual network callbacks: remind type "1" means no toast.
            if (vs.getRemindType() == null || !"1".equals(vs.getRemindType())) {
                ToastUtil.showToastText(activity, "" + vs.getMsg(), false);
            }
        }
    }
}
