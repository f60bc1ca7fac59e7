/*
 * Receives the activity list response for HuoDongActivity. On a good parse it logs the request
 * content, stores the list in activity.items, filters it by city and binds a new HuodongAdapter to
 * the list view. On a failed parse it shows the server message unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.DataRequest;
import com.velnenia.model.NewHuoDongList;
import com.velnenia.adapter.HuodongAdapter;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;

final class HuoDongListCallback extends BaseActivity3.DataCallback {

    final HuoDongActivity activity;

    private final DataRequest request;
    
    HuoDongListCallback(HuoDongActivity activity, BaseActivity3 context, DataRequest request) {
        context.super();
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void processData(Object result, boolean parseOK) throws Exception {
        NewHuoDongList bean = (NewHuoDongList) result;
        if (parseOK) {
            LogUtils.debugWithTag("客户端", request.content);
            try {
                activity.items = bean.getList();
                if (activity.items != null) {
                    // Defaults to "0" when no city id is saved; then only items whose city is "0"
                    // are kept. An item with a null city is always removed, since
                    // equalsIgnoreCase(null) is false.
                    String user = PrefsHelper.getString2(activity, "user", "cityid", "0");
                    // 移除不属于当前城市且不是全省通用的活动
                    for (int i = 0; i < activity.items.size(); i++) {
                        NewHuoDongList.NewHuoDongListItem item = activity.items.get(i);
                        if (!"0".equalsIgnoreCase(item.getCity()) && !user.equalsIgnoreCase(item.getCity())) {
                            activity.items.remove(item);
                            // i-- undoes the loop increment so the element shifted into slot i is
                            // checked too; e.g. removing index 2 of [a, b, c, d] moves d to index
                            // 2, which is tested next.
                            i--;
                        }
                    }
                    activity.adapter = new HuodongAdapter(activity, activity.items);
                    activity.listView.setAdapter(activity.adapter);
                }
            } catch (Exception e) {
                // Any exception while filtering or binding is only logged, so processData still
                // returns normally.
                LogUtils.error("" + e.toString());
            }
        } else if (bean.getRemindType() == null || !"1".equals(bean.getRemindType())) {
            ToastUtil.showToastText(activity, "" + bean.getMsg(), false);
        }
    }
}
