/*
 * Lists the halls found by the last hall search kept in LocationActivity.hallInfoList, one white
 * row per hall with a 35 pixel gap before it. Each row shows a numbered name, the distance from
 * the user's position kept in LocationActivity, opening hours and address. The go icon opens a
 * bus-line listener with the hall's coordinates, and the phone icon dials only when the hall has a
 * number. Both header buttons simply close the screen.
 */
package com.velnenia.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.HallInfos;
import com.example.businesshall.R;

public class VelneNiaItemsActivity extends BaseActivity3 implements
		View.OnClickListener {

	private ImageView mapButton;
	private ImageView backButton;
	private TextView titleView;
	private ScrollView itemScroll = null;
	private LinearLayout itemContainer = null;

	@Override
	public void initView() {
		backButton = (ImageView) findViewById(R.id.im_commonback);
		mapButton = (ImageView) findViewById(R.id.im_map);
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		itemScroll = (ScrollView) findViewById(R.id.slv_bottom);
		itemContainer = (LinearLayout) findViewById(R.id.rl_ltems);
	}

	@Override
	public void listener() {
		backButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		// The title is cleared; the list itself is built once here and never rebuilt.
		titleView.setText("");
		for (int i = 0; i < LocationActivity.hallInfoList.size(); i++) {
			HallInfos.HallInfo info = LocationActivity.hallInfoList.get(i);
			RelativeLayout layout = (RelativeLayout) LayoutInflater
					.from(this).inflate(R.layout.activity_location_viewpager,
							null);
			layout.setBackgroundColor(Color.WHITE);
			TextView data_name_TextView = (TextView) layout
					.findViewById(R.id.tv_name);
			TextView data_distance_TextView = (TextView) layout
					.findViewById(R.id.tv_distance);
			TextView data_businesstime_TextView = (TextView) layout
					.findViewById(R.id.tv_time);
			TextView data_address_TextView = (TextView) layout
					.findViewById(R.id.tv_addr);
			ImageView data_go_ImageView = (ImageView) layout
					.findViewById(R.id.im_go);
			ImageView data_phone_ImageView = (ImageView) layout
					.findViewById(R.id.im_phone);
			// Rows are numbered from 1, so the third hall shows as "3:" followed by its name.
			data_name_TextView
					.setText((i + 1) + ":" + info.getName());
			// Coordinates are stored as strings and parsed here; the same parsed values feed both
			// the distance label and the go button.
			double latitude = Double.valueOf(info.getBdLatitude());
			double longitude = Double.valueOf(info.getBdLongitude());
			// Distance from the position kept in LocationActivity to this hall, with "m" appended
			// to the result.
			data_distance_TextView.setText(LocationActivity
					.distanceMeters(LocationActivity.latitude,
							LocationActivity.longitude, latitude, longitude)
					+ "m");
			data_businesstime_TextView.setText(info.getBusinessTime());
			data_address_TextView.setText(info.getAddress());
			data_go_ImageView.setOnClickListener(new HallBusLineClickListener(
					this, latitude, longitude));
			// A hall without a phone number gets the no-phone icon and an unclickable phone view
			// instead of a dial listener.
			if (info.getTelnumber() != null && info.getTelnumber().length() > 0) {
				data_phone_ImageView
						.setOnClickListener(new HallCallClickListener(this,
								info));
			} else {
				data_phone_ImageView.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.map_icon_no_phone));
				data_phone_ImageView.setClickable(false);
			}
			// Empty 35 pixel view that separates this row from the one above it.
			RelativeLayout rl = new RelativeLayout(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.height = 35;
			rl.setLayoutParams(params);
			itemContainer.addView(rl);
			itemContainer.addView(layout);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_commonback:
			this.finish();
			break;
		// The map button does the same as back: it closes this list and goes back to the previous
		// screen.
		case R.id.im_map:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_velnenia_items);
	}

}
