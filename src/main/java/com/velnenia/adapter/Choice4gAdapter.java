/*
 * Lists 4G product choices, showing each product's display name in a row that reuses its views
 * through a holder stored in the tag. When highlightFirst is true, the first row gets the red
 * selected background and every other row the gray-lined white one. When it is false, backgrounds
 * are left as inflated or as a recycled row last had them.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.Choice4gService;
import com.example.businesshall.R;

import java.util.List;

/**
 * 选挡
 */
public class Choice4gAdapter extends BaseAdapter {
    private Context context;

    List<Choice4gService.List4g.ProductList> items;

    private Boolean highlightFirst;

    public Choice4gAdapter(Context context,
                           List<Choice4gService.List4g.ProductList> items,
                           Boolean highlightFirst) {
        super();
        this.context = context;
        this.items = items;
        this.highlightFirst = highlightFirst;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list returns the Integer 0 instead of a product.
        return items != null && items.size() > 0 ? items.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Choice4gViewHolder holder = null;
        if (convertView == null) {
            holder = new Choice4gViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_choose_gears, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_gprs);
            holder.gprsLayout = (LinearLayout) convertView.findViewById(R.id.linear_gprs);

            convertView.setTag(holder);
        } else {
            holder = (Choice4gViewHolder) convertView.getTag();
        }

        // highlightFirst is unboxed here, so it must be non-null. Backgrounds are reset on every
        // call only in this mode.
        if (this.highlightFirst) {
            if (position == 0) {
                holder.gprsLayout.setBackgroundResource(R.drawable.xuanzhong_red);
            } else {
                holder.gprsLayout.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
            }
        }

        // This check guards items.get. With a non-empty list, positions come from the range that
        // getCount gives.
        if (items != null && items.size() > 0) {
            Choice4gService.List4g.ProductList product = items.get(position);

            holder.nameText.setText(product.getDisplayname());
        }

        return convertView;
    }

    final class Choice4gViewHolder {
        View gprsLayout;
        TextView nameText;
    }
}
