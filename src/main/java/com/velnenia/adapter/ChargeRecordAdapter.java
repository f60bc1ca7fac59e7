/*
 * Shows charge records as rows of date, amount in yuan and fee type, inflating a new row on each
 * getView call. The public records list is read directly on every call.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.ChargeRecordService;
import com.example.businesshall.R;

import java.util.List;

/**
 * 充值记录的适配器
 */
public class ChargeRecordAdapter extends BaseAdapter {
    public List<ChargeRecordService.ChargeRecordItem> records;
    private LayoutInflater inflater;

    public ChargeRecordAdapter(Context context, List<ChargeRecordService.ChargeRecordItem> records) {
        super();
        this.records = records;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // A null list gives zero rows.
        return records == null ? 0 : records.size();
    }

    @Override
    public final Object getItem(int position) {
        // A null list or an out-of-range position returns null.
        if (records != null && (position >= 0 && position < records.size())) {
            return records.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A null record, or any exception while binding, is printed and yields null instead of a
        // row view.
        try {
            ChargeRecordService.ChargeRecordItem record = this.records.get(position);
            if (record != null) {
                View view;
                view = inflater.inflate(R.layout.list_item_charge_record, null);
                TextView textViewDate = (TextView) view.findViewById(R.id.textView_date);// 时间
                TextView textViewAmount = (TextView) view.findViewById(R.id.textView_amount);// 金额
                TextView textViewType = (TextView) view.findViewById(R.id.textView_type);// 类型

                textViewDate.setText(record.getDate());
                textViewAmount.setText(record.getAmount() + "元");
                textViewType.setText(record.getFee_type());
                return view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
