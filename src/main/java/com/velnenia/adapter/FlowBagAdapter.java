/*
 * Binds data-package records to rows that show the package name, the used and remaining amounts
 * with a chosen unit, and a circular progress ring for the used share. getView inflates a row
 * once, caches its views in a holder and fixes the ring's colours at that point. On every bind it
 * takes getAmount as the used amount and getTotal minus getAmount as the remaining amount. The two
 * private helpers fix how many decimals appear in that text.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.FreeResourceList;
import com.velnenia.widget.CircleProgress;
import com.example.businesshall.R;

import java.util.List;

/**
 * @FileName: FlowBagAdapter.java
 * @Description: 流量包的适配器,特点是有圆圈
 */
public final class FlowBagAdapter extends BaseAdapter {

    private Context context;
    private List<FreeResourceList.FreeResourceListItem> flowItems;


    public FlowBagAdapter(Context context, List<FreeResourceList.FreeResourceListItem> flowItems) {
        this.context = context;
        this.flowItems = flowItems;
    }

    /**
     * Formats with one decimal, used for the KB and MB text; for example 2048 / 1024 gives 2.0.
     */
    private static String oneDigitFloat(float value) {
        return String.format("%.1f", Float.valueOf(value));
    }

    /**
     * Formats with three decimals, used only for the GB text.
     */
    private static String f3d(float value) {
        return String.format("%.3f", Float.valueOf(value));
    }

    public final int getCount() {
        return (flowItems != null && flowItems.size() > 0) ? flowItems.size() : 0;
    }

    public final Object getItem(int position) {
        return (flowItems != null && flowItems.size() > 0) ? flowItems.get(position) : 0;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        FlowBagItemHolder itemHolder;
        if (convertView == null) {
            itemHolder = new FlowBagItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_bag, null);
            itemHolder.serviceName = ((TextView) convertView.findViewById(R.id.service_name));
            itemHolder.usedFlow = (TextView) convertView.findViewById(R.id.used_flow);
            itemHolder.usedUnit = (TextView) convertView.findViewById(R.id.used_flow_unit);
            itemHolder.haveFlow = (TextView) convertView.findViewById(R.id.have_flow);
            itemHolder.haveUnit = (TextView) convertView.findViewById(R.id.have_flow_unit);
            itemHolder.usageRing = (CircleProgress) convertView.findViewById(R.id.roundBar_gprs);
            // Colours are set only when the row is first inflated; recycled rows keep them through
            // the holder's ring.
            itemHolder.usageRing.setMainColor(context.getResources().getColor(R.color.progressbar_blue));
            itemHolder.usageRing.setBottomColor(context.getResources().getColor(R.color.white));
            itemHolder.usageRing.setTextColor(context.getResources().getColor(R.color.progressbar_blue));
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (FlowBagItemHolder) convertView.getTag();
        }
        if (flowItems != null && flowItems.size() > 0) {
            FreeResourceList.FreeResourceListItem flowBagItem = flowItems.get(position);
            float used = flowBagItem.getAmount();
            // Remaining is total minus used, so an amount above the total gives a negative
            // remaining value, which falls into the KB branch below.
            float have = flowBagItem.getTotal() - flowBagItem.getAmount();
            // Unit choice: a value above 1000 after dividing by 1024 gives GB, a value under 1000
            // gives KB, and anything else gives MB. For example, 500 gives 500.0KB, 2048 gives
            // 2.0MB, and 2,048,000 gives 2048000 / 1048576 = 1.953GB. Values from 1000 to 1023
            // show as MB just under one, so 1000 gives 1.0MB.
            if (used / 1024.0f > 1000)
                itemHolder.usedFlow.setText(f3d(used / 1024.0f / 1024.0f) + "GB");
            else if (used < 1000)
                itemHolder.usedFlow.setText(oneDigitFloat(used) + "KB");
            else
                itemHolder.usedFlow.setText(oneDigitFloat(used / 1024.0f) + "MB");
            // Uses the same thresholds as the used amount, applied to the remaining amount.
            if (have / 1024.0f > 1000)
                itemHolder.haveFlow.setText(f3d(have / 1024.0f / 1024.0f) + "GB");
            else if (have < 1000)
                itemHolder.haveFlow.setText(oneDigitFloat(have) + "KB");
            else
                itemHolder.haveFlow.setText(oneDigitFloat(have / 1024.0f) + "MB");
            itemHolder.serviceName.setText(flowBagItem.getProductName());// 设置标题
            // 1e-6 is added before the int cast truncates, so a float lying within that margin
            // below a whole number counts as that number.
            int usedWhole = (int) (flowBagItem.getAmount() + 1e-6);
            int all = (int) (flowBagItem.getTotal() + 1e-6);
            // With a zero total, the ring's progress is left untouched, which avoids dividing by
            // zero.
            if (all != 0) {
                // Integer division rounds down: 333 used of 1000 gives 33. usedWhole * 100 overflows
                // int once usedWhole exceeds 21,474,836.
                itemHolder.usageRing.setMainProgress(usedWhole * 100 / all);
            }
        }
        return convertView;
    }

    final class FlowBagItemHolder {
        TextView serviceName;// 业务名称
        TextView usedFlow;// 已使用流量
        TextView usedUnit;// 使用部分的单位
        TextView haveFlow;// 剩余流量
        TextView haveUnit;// 剩余部分的单位
        CircleProgress usageRing;
    }
}
