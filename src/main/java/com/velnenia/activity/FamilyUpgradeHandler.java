/*
 * Handles the reply of an upgrade request for the family network. On success the reply's options
 * replace upgradeStatus and decide which upgrade buttons are greyed out and relabelled: "1"
 * changes the first, "2" the second, "3" both, and any other value changes nothing. On failure it
 * shows the server message unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.FamilyUpgrade;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.ToastUtil;
import com.example.businesshall.R;

final class FamilyUpgradeHandler extends BaseActivity3.DataCallback {
    final FamilyNetworkActivity activity;
    /**
     * type comes from the caller and is read only when options is "3". There, 1 picks the first
     * toast and any other value picks the second.
     */
    private final int type;

    FamilyUpgradeHandler(final FamilyNetworkActivity activity, final BaseActivity3 baseActivity, final int type) {
        baseActivity.super();
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void processData(final Object result, final boolean success) throws Exception {
        final FamilyUpgrade upgrade = (FamilyUpgrade)result;
        if (success) {
            LogUtils.debugWithTag("客户端", "options" + upgrade.getOptions());
            activity.upgradeStatus = upgrade.getOptions();
            // equals is called on upgradeStatus itself, so a success reply must carry non-null
            // options.
            if (activity.upgradeStatus.equals("1")) {
                activity.updateChangeButtons();
                ToastUtil.showToastText(activity.context, "已成功开通无限畅打", false);
                activity.upgradeButton1.setBackgroundResource(R.drawable.shape_hui_1);
                activity.upgradeButton1.setText("已升级");
                return;
            }
            else if (activity.upgradeStatus.equals("2")) {
                activity.updateChangeButtons();
                ToastUtil.showToastText(activity.context, "已成功开通短信畅发", false);
                activity.upgradeButton2.setBackgroundResource(R.drawable.shape_hui_1);
                activity.upgradeButton2.setText("已升级");
                return;
            }
            else {
                if (activity.upgradeStatus.equals("3")) {
                    activity.updateChangeButtons();
                    // Both buttons are marked as upgraded below whichever toast is chosen, e.g.
                    // type 2 with options "3" shows the second toast yet still relabels both
                    // buttons.
                    if (this.type == 1) {
                        ToastUtil.showToastText(activity.context, "已成功开通无限畅打", false);
                    }
                    else {
                        ToastUtil.showToastText(activity.context, "已成功开通短信畅发", false);
                    }
                    activity.upgradeButton1.setBackgroundResource(R.drawable.shape_hui_1);
                    activity.upgradeButton1.setText("已升级");
                    activity.upgradeButton2.setBackgroundResource(R.drawable.shape_hui_1);
                    activity.upgradeButton2.setText("已升级");
                }
                return;
            }
        }
        if (upgrade.getRemindType() == null || !"1".equals(upgrade.getRemindType())) {
            ToastUtil.showToastText(activity, upgrade.getMsg() + "", false);
        }
    }
}
