/*
 * Handles the reply of a request to split the family network. On success it leaves modify mode,
 * calls clearChangeMode and shows parentPanel alone before a toast. familyItems and the adapters
 * are not touched. On failure it shows the server message unless remindType is "1".
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil;

final class FamilySplitHandler extends BaseActivity3.DataCallback {
    final FamilyNetworkActivity activity;

    FamilySplitHandler(final FamilyNetworkActivity activity, final BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    @Override
    public final void processData(final Object result, final boolean success) throws Exception {
        final Base carrier = (Base)result;
        if (success) {
            activity.inModifyMode = false;
            // clearChangeMode runs after inModifyMode is set to false, the same order the other
            // family handlers use.
            FamilyNetworkActivity.clearChangeMode(activity);
            activity.parentPanel.setVisibility(View.VISIBLE);
            activity.titleLayout.setVisibility(View.GONE);
            activity.zuwangPanel.setVisibility(View.GONE);
            activity.changePanel.setVisibility(View.GONE);
            activity.memberPanel.setVisibility(View.GONE);
            activity.addPanel.setVisibility(View.GONE);
            ToastUtil.showToastText(activity.context, "拆网成功", false);
        } else {
        	if (carrier.getRemindType() == null || !"1".equals(carrier.getRemindType())) {
        		ToastUtil.showToastText(activity, carrier.getMsg() + "", false);
        	}
        }
    }
}
