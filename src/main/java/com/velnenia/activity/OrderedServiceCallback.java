/*
 * Splits the ordered-services response for MyBusinessActivity into four tab lists by item type. It
 * builds one adapter per tab and binds the one for the selected tab to the shared list view. On
 * failure it may toast the server message. In both cases it then writes an info line with the
 * stored user name and createTime.
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.OrderedService;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;

import java.util.ArrayList;

final class OrderedServiceCallback extends BaseActivity3.DataCallback {
    final MyBusinessActivity activity;

    OrderedServiceCallback(MyBusinessActivity myBusinessActivity, BaseActivity3 baseActivity) {
        baseActivity.super();
        activity = myBusinessActivity;
    }

    @Override
    public final void processData(Object result, boolean success) throws Exception {
        OrderedService orderedService = (OrderedService) result;

        if (success) {
            // createTime is set only on success. After a failure, the info text below shows
            // whatever createTime held before.
            activity.createTime = Long.parseLong(orderedService.getCurrentime());
            activity.services = orderedService.getList();
            // The lists are recreated on each success so that a reload does not add to the items
            // of an earlier response.
            activity.tab1Services = new ArrayList<OrderedService.OrderedServiceItem>();
            activity.tab2Services = new ArrayList<OrderedService.OrderedServiceItem>();
            activity.tab3Services = new ArrayList<OrderedService.OrderedServiceItem>();
            activity.tab4Services = new ArrayList<OrderedService.OrderedServiceItem>();
            if (activity.services != null && activity.services.size() > 0) {
                for (int i = 0; i < activity.services.size(); i++) {
                    // The type is parsed as an int, and "3", for example, goes to the third tab.
                    // Values outside 1 to 4 are dropped. A non-numeric type throws
                    // NumberFormatException out of processData, so no adapters or info text are
                    // set.
                    int type = Integer.parseInt(activity.services.get(i).getType());
                    if (type == 1) {
                        activity.tab1Services.add(activity.services.get(i));
                    } else if (type == 2) {
                        activity.tab2Services.add(activity.services.get(i));
                    } else if (type == 3) {
                        activity.tab3Services.add(activity.services.get(i));
                    } else if (type == 4) {
                        activity.tab4Services.add(activity.services.get(i));
                    }
                }
            }

            // All four adapters are rebuilt over the new lists, even though only the selected one
            // is bound here.
            activity.tab1Adapter = activity.new OrderedServiceAdapter(activity, activity.tab1Services);
            activity.tab2Adapter = activity.new OrderedServiceAdapter(activity, activity.tab2Services);
            activity.tab3Adapter = activity.new OrderedServiceAdapter(activity, activity.tab3Services);
            activity.tab4Adapter = activity.new OrderedServiceAdapter(activity, activity.tab4Services);

            // A currentTab outside 1 to 4 leaves the list view's adapter unchanged.
            switch (activity.currentTab) {
                case 1:
                    activity.listView.setAdapter(activity.tab1Adapter);
                    activity.tab1Adapter.notifyDataSetChanged();
                    break;
                case 2:
                    activity.listView.setAdapter(activity.tab2Adapter);
                    activity.tab2Adapter.notifyDataSetChanged();
                    break;
                case 3:
                    activity.listView.setAdapter(activity.tab3Adapter);
                    activity.tab3Adapter.notifyDataSetChanged();
                    break;
                case 4:
                    activity.listView.setAdapter(activity.tab4Adapter);
                    activity.tab4Adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        } else {
            if (orderedService.getRemindType() == null || !"1".equals(orderedService.getRemindType())) {
                ToastUtil.showToastText(activity, orderedService.getMsg() + "", false);
            }
        }

        // This runs after both branches, so the info line is refreshed even when the request
        // failed.
        activity.infoView.setText("以上信息为用户"
                + PrefsHelper.getString2(activity.context, "user", "userName", "") + "截止至"
                + CommonUtils.formatDateTime(activity.createTime) + " 的查询结果");
        return;
    }
}
