/*
 * Binds balance records to rows that show the remaining and total amounts and a read-only progress
 * bar for the remaining share. For items whose unit is KB, the KB, MB or GB suffix goes inside the
 * number text and the separate unit views are cleared. For any other unit, the numbers are rounded
 * to whole values and the unit goes in those unit views. Two seek bars share one slot: the first
 * shows when 20 percent or less remains and the second otherwise, and the adapter is their touch
 * listener so neither can be dragged.
 */
package com.velnenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnenia.model.Balance.BalanceItem;
import com.velnenia.utils.LogUtils;
import com.example.businesshall.R;

import java.util.List;

/**
 * @FileName: FlowPackageAdapter.java
 * @Description: 余量查询结果适配器,处理进度条(余量<=20%就变），测流量（大小单位太多）
 */
public final class FlowPackageAdapter extends BaseAdapter implements View.OnTouchListener {

    private List<BalanceItem> items;
    private LayoutInflater inflater;

    public FlowPackageAdapter(Context context, List<BalanceItem> list) {
        items = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * One decimal, used for the KB and MB text.
     */
    private static String oneDigitFloat(float f) {
        return String.format("%.1f", f);
    }

    /**
     * Formats with no decimals, rounding half up, so 12.5 becomes 13.
     */
    private static String twoDigitFloat(float f) {
        return String.format("%.0f", f);
    }

    /**
     * Three decimals, used only for the GB text.
     */
    private static String f3d(float f) {
        return String.format("%.3f", f);
    }

    public final int getCount() {
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    public final Object getItem(int position) {
        // A negative or out-of-range position, or a null list, gives null rather than an
        // exception.
        return (items == null || position < 0 || position >= items.size()) ? null : items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    public final View getView(int position, View view, ViewGroup parent) {
        FlowItemHolder itemHolder;
        if (view == null) {
            itemHolder = new FlowItemHolder();
            view = inflater.inflate(R.layout.list_item_flowpackagequery, null);
            itemHolder.name = (TextView) view.findViewById(R.id.tv_name);
            itemHolder.amount = (TextView) view.findViewById(R.id.tv_amount);
            itemHolder.unitUsed = (TextView) view.findViewById(R.id.tv_unit1);
            itemHolder.total = (TextView) view.findViewById(R.id.tv_total);
            itemHolder.unitTotal = (TextView) view.findViewById(R.id.tv_unit2);
            // This bar's id is looked up through com.fenneza.appstore.sdk.R instead of the app's
            // own R class.
            itemHolder.barSmall = (SeekBar) view.findViewById(com.fenneza.appstore.sdk.R.id.progressBar1);
            itemHolder.barLarge = (SeekBar) view.findViewById(R.id.progressBar2);
            // Both bars get this adapter as their touch listener once, at inflate time, so the
            // setting carries over to recycled rows.
            itemHolder.barSmall.setOnTouchListener(this);
            itemHolder.barLarge.setOnTouchListener(this);
            view.setTag(itemHolder);
        } else
            itemHolder = (FlowItemHolder) view.getTag();
        if (items != null && items.size() > 0) {
            // 先得到当前项
            BalanceItem BalanceItem = items.get(position);
            // 设置界面标题
            itemHolder.name.setText(BalanceItem.getName());
            LogUtils.debugWithTag("MyInformationAdapter", "bi.getUnit()没有执行" + BalanceItem.getUnit());
            if (BalanceItem.getUnit().equals("KB")) {
                LogUtils.debugWithTag("MyInformationAdapter", "bi.getUnit()执行" + BalanceItem.getUnit());
                // Here amount holds what remains (total minus used), not the used value returned
                // by getAmount.
                float amount = BalanceItem.getTotal() - BalanceItem.getAmount();
                float total = BalanceItem.getTotal();
                // The unit views are cleared because this branch writes the suffix into the number
                // text; otherwise a recycled row could still show a unit from a non-KB item.
                itemHolder.unitUsed.setText("");
                itemHolder.unitTotal.setText("");
                // Uses the same thresholds as elsewhere: 2048 remaining gives 2.0MB, 500 gives
                // 500.0KB, and 2,048,000 gives 1.953GB.
                if (amount / 1024.0f > 1000)
                    itemHolder.amount.setText(f3d(amount / 1024.0f / 1024.0f) + "GB");
                else if (amount < 1000)
                    itemHolder.amount.setText(oneDigitFloat(amount) + "KB");
                else
                    itemHolder.amount.setText(oneDigitFloat(amount / 1024.0f) + "MB");
                if (total / 1024.0f > 1000)
                    itemHolder.total.setText(f3d(total / 1024.0f / 1024.0f) + "GB");
                else if (total < 1000)
                    itemHolder.total.setText(oneDigitFloat(total) + "KB");
                else
                    itemHolder.total.setText(oneDigitFloat(total / 1024.0f) + "MB");
            } else {
                itemHolder.unitUsed.setText(BalanceItem.getUnit());
                itemHolder.unitTotal.setText(BalanceItem.getUnit());
                itemHolder.amount.setText(twoDigitFloat(BalanceItem.getTotal() - BalanceItem.getAmount()));
                itemHolder.total.setText(twoDigitFloat(BalanceItem.getTotal()));
            }
            int a = (int) (BalanceItem.getAmount() + 1e-6);
            int b = (int) (BalanceItem.getTotal() + 1e-6);
            if (b != 0) {// 当总量不为0的情况下
                // state is the remaining percent, with the used part truncated by integer
                // division. Used 333 of 1000 gives 33, so state is 67 and the large bar shows;
                // used 850 gives a state of 15 and the small bar shows.
                int state = 100 - a * 100 / b;
                if (state <= 20) {
                    itemHolder.barSmall.setVisibility(View.VISIBLE);
                    itemHolder.barLarge.setVisibility(View.GONE);
                    itemHolder.barSmall.setProgress(state);
                } else {
                    itemHolder.barLarge.setVisibility(View.VISIBLE);
                    itemHolder.barSmall.setVisibility(View.GONE);
                    itemHolder.barLarge.setProgress(state);
                }
            }
        }
        return view;
    }

    final class FlowItemHolder {
        TextView name;
        TextView amount;
        TextView unitUsed;
        TextView total;
        TextView unitTotal;
        SeekBar barSmall;
        SeekBar barLarge;
    }

    /**
     * Returning true consumes each touch, so the seek bar's own touch handling does not run and
     * its thumb cannot be dragged; setProgress still moves it.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
