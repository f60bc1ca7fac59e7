/*
 * Binds a list of JSON contact records to list rows, each showing a name and phone number beneath
 * a divider view. The list asks getCount for the row total and calls getView for each visible row.
 * getView reuses recycled rows through a holder kept in the row's tag, so findViewById runs only
 * when a row is first inflated.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.businesshall.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录
 */
public final class AddressBookAdapter extends BaseAdapter {

	/**
	 * Each object is read for its "name" and "phoneNumber" keys; a null or empty list reports zero
	 * rows.
	 */
	private ArrayList<JSONObject> items;
	private Context context;

	public AddressBookAdapter(Context context, ArrayList<JSONObject> items) {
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

		return items != null && items.size() > 0 ? items.get(position) : 0;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressBookViewHolder holder = null;

		// A null convertView means nothing is recycled, so the layout is inflated and its children
		// are cached in a new holder; otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			holder = new AddressBookViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_address_book, null);

			holder.lineLayout = (convertView.findViewById(R.id.line_item_phone_sim));
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name_phone_sim);
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_number_phone_sim);
			convertView.setTag(holder);
		} else {
			holder = (AddressBookViewHolder) convertView.getTag();
		}
		JSONObject item = items.get(position);
		try {
			// Only the first row hides its divider, so dividers appear between rows. Both branches
			// set visibility because a recycled row keeps whatever state it last had.
			if (position == 0) {
				holder.lineLayout.setVisibility(View.GONE);
			} else {
				holder.lineLayout.setVisibility(View.VISIBLE);
			}

			// getString throws JSONException when a key is missing; the catch below logs it, and
			// the fields after the missing key stay unset for this row.
			if (item.getString("name") != null) {
				holder.nameText.setText(item.getString("name"));
			}
			if (item.getString("phoneNumber") != null) {
				final String phoneNumber=item.getString("phoneNumber");
				holder.numberText.setText(phoneNumber);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	final class AddressBookViewHolder {
		View lineLayout;
		TextView nameText, numberText;
	}

}
