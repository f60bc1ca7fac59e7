/*
 * Lists product gears by display name, recycling rows through a holder stored in the view tag.
 * Every row, new or recycled, is reset to the gray-lined white background, so no row is drawn as
 * selected.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.ProductService;
import com.example.businesshall.R;

import java.util.List;

/**
 * 选挡
 */
public class ProductGearAdapter extends BaseAdapter {
	private Context context;

	List<ProductService.ProductItem> items;

	public ProductGearAdapter(Context context,
			List<ProductService.ProductItem> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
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
		ProductViewHolder holder = null;
		if (convertView == null) {
			holder = new ProductViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_choose_gears, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_gprs);
			holder.gprsLayout = (LinearLayout) convertView.findViewById(R.id.linear_gprs);

			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		// Setting this on every call stops a recycled row from keeping another background.
		holder.gprsLayout.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);

		if (items != null && items.size() > 0) {
			ProductService.ProductItem product = items.get(position);
			holder.nameText.setText(product.getDisplayname());
		}

		return convertView;
	}

	final class ProductViewHolder {
		View gprsLayout;
		TextView nameText;
	}
}
