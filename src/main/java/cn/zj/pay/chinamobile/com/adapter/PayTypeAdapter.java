package cn.zj.pay.chinamobile.com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists payment methods as rows with an icon, a coloured title and a radio button, keeping one row
 * selected. getView binds each row and gives its radio a PayTypeCheckListener. That listener
 * updates selectedPosition, tells the screen through handler whether the bank-card method was
 * chosen, and redraws the list.
 */
public final class PayTypeAdapter extends BaseAdapter {
    /**
     * Receives message 0 or 1 from PayTypeCheckListener on each selection.
     */
    Handler handler;
    ArrayList<HashMap<String, Object>> items;
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Index of the checked row; starts at 0, so the first method appears chosen before any tap.
     */
    public int selectedPosition = 0;

    public PayTypeAdapter(Context context, ArrayList<HashMap<String, Object>> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final View getView(final int position, View convertView, ViewGroup parent) {
        PayTypeViewHolder holder;

        if (convertView == null) {
            holder = new PayTypeViewHolder();
            convertView = inflater.inflate(MResource.getIdByName(context, "layout", "zjchinamobilepay_list_item"), null);
            holder.icon = (ImageView) convertView.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_imageView_01"));
            holder.title = (TextView) convertView.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_textview_01"));
            holder.radio = (RadioButton) convertView.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_imageView_03"));
            convertView.setTag(holder);
        } else {
            holder = (PayTypeViewHolder) convertView.getTag();
        }

        holder.icon.setBackgroundResource((Integer) items.get(position).get("zjchinamobilepay_imageView_01"));
        holder.title.setText((String) items.get(position).get("zjchinamobilepay_textview_01"));

        // Each of the four known method titles gets its own colour. Any other title keeps whatever
        // colour the view already had, which on a recycled row may be the previous item's.
        String payName = (String) items.get(position).get("zjchinamobilepay_textview_01");
        if ("支付宝支付".equals(payName)) {
            holder.title.setTextColor(Color.rgb(242, 148, 40));
        } else if ("和包支付".equals(payName)) {
            holder.title.setTextColor(Color.rgb(242, 0, 121));
        } else if ("微信支付".equals(payName)) {
            holder.title.setTextColor(Color.rgb(61, 167, 55));
        } else if ("银行卡支付".equals(payName)) {
            holder.title.setTextColor(Color.rgb(88, 220, 251));
        }

        // Attached before the setChecked calls below, so checking the selected row also sends its
        // handler message again.
        holder.radio.setOnCheckedChangeListener(new PayTypeCheckListener(this, position));

        // Only the selected row is checked, giving radio-group behaviour across separate rows.
        if (selectedPosition == position) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        return convertView;
    }
}
