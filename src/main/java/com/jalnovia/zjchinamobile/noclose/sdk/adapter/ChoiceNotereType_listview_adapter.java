/*
 * Shows a list of choices, each row with an icon, a colored label and a radio button, and keeps
 * exactly one row marked as selected. The adapter reads each row from a map held in the shared
 * list; ticking a row stores its index in clickposition and redraws the list so every other row
 * unticks. For three of the labels it also posts a matching message code to the given Handler. The
 * static helper sizes a ListView to show at most three and a half rows.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ChoiceNotereType_listview_adapter extends BaseAdapter {
	private Context context;
	ArrayList<HashMap<String, Object>> data;
	private LayoutInflater mInflater = null;
	/**
	 * Index of the selected row; it starts at 0, so the first row appears ticked before the user
	 * picks one.
	 */
	public int clickposition = 0;
	Handler handler;

	public ChoiceNotereType_listview_adapter(Context context,
			ArrayList<HashMap<String, Object>> list, Handler handler) {
		this.context = context;
		this.data = list;
		this.handler = handler;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Uses the first row's height for every row. For example, with a 100px row and 5 items, the
	 * height is 3*100 + 100/2 = 350; with 2 items it is 200.
	 */
	public static void setListViewHeightBasedOnChildren(ListView lv) {
		ChoiceNotereType_listview_adapter chb_adapter = (ChoiceNotereType_listview_adapter) lv
				.getAdapter();
		if (chb_adapter == null) {
			// pre-condition
			return;
		}

		View listItem = null;
		// With no items, listItem stays null and the loop below adds nothing, so the list height
		// becomes 0.
		if (chb_adapter.getCount() > 0) {
			listItem = chb_adapter.getView(0, null, lv);
		}
		int itemHeight = 50;
		if (listItem != null) {
			// A zero spec means unspecified mode, so the row reports its natural height.
			listItem.measure(0, 0);
			itemHeight = listItem.getMeasuredHeight()
					+ lv.getDividerHeight();
		}		
				

		float totalHeight = 0;
		if (chb_adapter != null) {
			int chb_count  =0;
			chb_count = chb_adapter.getCount() <4 ? chb_adapter.getCount()
					: 3;
			for (int i = 0; i < chb_count; i++) {
				totalHeight += itemHeight;
			}
			// The extra half row only appears when more than three items exist; the division is
			// integer, so an odd height loses one pixel.
			if(chb_adapter.getCount()>3){
				totalHeight += itemHeight/2;
			}
			
		}

		ViewGroup.LayoutParams params = lv.getLayoutParams();
		params.height = (int) totalHeight;
		lv.setLayoutParams(params);
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled rows keep their child views in the tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					MResource.getIdByName(context, "layout",
							"zjchinamobilenoclose_choicenoteretype_list_item"), null);
			holder.zjchinamobilepay_imageView_01 = (ImageView) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"zjchinamobilenoclose_imageView_01"));
			holder.zjchinamobilepay_textview_01 = (TextView) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"zjchinamobilenoclose_textview_01"));
			holder.zjchinamobilepay_imageView_03 = (RadioButton) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"zjchinamobilenoclose_imageView_03"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each map must hold an Integer drawable id and a String label under these keys, or the
		// casts throw.
		holder.zjchinamobilepay_imageView_01
				.setBackgroundResource((Integer) data.get(position).get(
						"zjchinamobilepay_imageView_01"));		
		holder.zjchinamobilepay_textview_01.setText((String) data
				.get(position).get("zjchinamobilepay_textview_01"));
		String bank_name = (String) data
				.get(position).get("zjchinamobilepay_textview_01");
		// Labels that match none of these keep the text color from the layout.
		if("支付宝签约支付".equals(bank_name)){  //F29428
			holder.zjchinamobilepay_textview_01.setTextColor(Color.rgb(242,148,40));
		}else if("和包签约支付".equals(bank_name)){  //F20079
			holder.zjchinamobilepay_textview_01.setTextColor(Color.rgb(242,0,121));
		}else if("微信签约支付".equals(bank_name)){  //3da737
			holder.zjchinamobilepay_textview_01.setTextColor(Color.rgb(61,167,55));
		}else if("银行卡签约支付".equals(bank_name)){  //58DCFB
			holder.zjchinamobilepay_textview_01.setTextColor(Color.rgb(88,220,251));
		}
		
		// The listener is set before the checked state below, so a change fired by setChecked
		// reports this row's position rather than the row the recycled view last showed.
		holder.zjchinamobilepay_imageView_03
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Unticking is ignored; the selection only moves when another row is
						// ticked.
						if (isChecked) {
							clickposition = position;
							if("微信签约支付".equals((String) ((HashMap)data
									.get(position)).get("zjchinamobilepay_textview_01"))){
								handler.sendEmptyMessage(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.WEIXINQIANYUE); 
							}else if("银行卡签约支付".equals((String) ((HashMap)data
									.get(position)).get("zjchinamobilepay_textview_01"))){
								handler.sendEmptyMessage(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.YINHANGKAQIANYUE); 
							}else if("支付宝签约支付".equals((String) ((HashMap)data
									.get(position)).get("zjchinamobilepay_textview_01"))){
								handler.sendEmptyMessage(ZJ_CHINAMOBILE_NOCLOSE_MainActivity.ZHIFUBAOQIANYUE); 
							}
							
							// The redraw runs getView again for visible rows, which unticks every
							// row except the new clickposition.
							notifyDataSetChanged();
						}

					}
				});
		if (clickposition == position) {
			holder.zjchinamobilepay_imageView_03.setChecked(true);
		} else {
			holder.zjchinamobilepay_imageView_03.setChecked(false);
		}

		return convertView;
	}

}
