/*
 * Binds a list of daily data-usage records to list rows, one row per record. Each getView call
 * reuses the row's holder and writes the date, which is replaced by 今天 or 昨天 when it matches the
 * current or previous day. It then writes the amount, or 未统计 when the amount is negative, and
 * shows the bottom corner layout only on the last row. Both the count and the binding treat a null
 * or empty list as having no rows.
 */
package com.velnenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.MyFlowDayList;
import com.velnenia.utils.CommonUtils;
import com.example.businesshall.R;

import java.util.Date;
import java.util.List;

/**
 * @FileName: DayFlowAdapter.java
 * @Description: 日流量的适配器
 */
public final class DayFlowAdapter extends BaseAdapter {

    private Context context;
    private List<MyFlowDayList.MyFlowDayListItem> items;

    public DayFlowAdapter(Context context, List<MyFlowDayList.MyFlowDayListItem> items) {
        this.context = context;
        this.items = items;
    }

    public final int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of reaching into a
        // null list.
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    public final Object getItem(int position) {
        return (items != null && items.size() > 0) ? items.get(position) : 0;
    }

    public final long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public final View getView(int position, View convertView, ViewGroup parent) {
        DayFlowItemHolder itemHolder;
        if (convertView == null) {
            itemHolder = new DayFlowItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_day, null);
            itemHolder.date = (TextView) convertView.findViewById(R.id.date);
            itemHolder.flow = (TextView) convertView.findViewById(R.id.flow);
            itemHolder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ly_daybottom);
            itemHolder.bottomImage = (ImageView) convertView.findViewById(R.id.iv_bottom);
            // The holder is stored on the view, so a recycled row skips the findViewById lookups
            // in the else branch.
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (DayFlowItemHolder) convertView.getTag();
        }
        if (items != null && items.size() > 0) {
            MyFlowDayList.MyFlowDayListItem dayFlowItem = items.get(position);
            // The raw date is written first on every bind; without it, a recycled row could keep a
            // 今天 or 昨天 label from an earlier record.
            itemHolder.date.setText(dayFlowItem.getDate());
            String date_day;
            // 如果是今天是日流量
            date_day = dayFlowItem.getDate().replace("-", "");
            if (CommonUtils.getDateString().equals(date_day)) {
                itemHolder.date.setText("今天");
            }
            // 如果是昨日流量
            Date new_time = new Date(System.currentTimeMillis());
            // Yesterday is taken as exactly 24 hours before now, in milliseconds: 24 * 60 * 60 *
            // 1000 = 86,400,000.
            Date old_time = new Date(new_time.getTime() - 24 * 60 * 60 * 1000);
            // Date.getYear counts from 1900 and getMonth counts from 0, hence the +1900 and the
            // +1. Month and day pass through padTwoDigits before joining, giving a digits-only
            // string in the same form as date_day.
            String old_dateEn = String.valueOf(old_time.getYear() + 1900) + CommonUtils.padTwoDigits(old_time.getMonth() + 1)
                    + CommonUtils.padTwoDigits(old_time.getDate());
            if (date_day.equals(old_dateEn)) {
                itemHolder.date.setText("昨天");
            }

            if (dayFlowItem.getAmount() < 0) {// 这种情况日流量未统计
                itemHolder.flow.setText("未统计");
            } else {
                String dFstr = CommonUtils.formatSize(dayFlowItem.getAmount(), "k");
                itemHolder.flow.setText(dFstr);
            }
            // 角标
            if (items.size() == position + 1) {
                itemHolder.bottomLayout.setVisibility(View.VISIBLE);
                itemHolder.bottomImage.setVisibility(View.GONE);
            } else {
                itemHolder.bottomLayout.setVisibility(View.GONE);
                itemHolder.bottomImage.setVisibility(View.VISIBLE);
            }

        }
        return convertView;
    }

    final class DayFlowItemHolder {
        TextView date;// 日期
        TextView flow;// 流量
        LinearLayout bottomLayout;// 最下的加装ImageView的线性布局（角标）
        ImageView bottomImage;// 角标图片
    }
}
