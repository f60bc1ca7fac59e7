/*
 * Shows exchange records in a list, one recycled row per record with its name, its points followed
 * by "分", and its date; each row keeps its three text views in a RecordViewHolder stored as the
 * view's tag.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.ScoreQueryService.ExchangeRecordItem;
import com.example.businesshall.R;

import java.util.List;

public final class ExchangeRecordAdapter extends BaseAdapter {
	private Context context;
	private List<ExchangeRecordItem> records ;
	public ExchangeRecordAdapter(Context context,List<ExchangeRecordItem> records){
		this.context = context;
		this.records = records;
	}
	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		if(records != null && records.size() > 0){
			return records.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(records != null && records.size() > 0){
			return records.get(position);
		}
		// With no records this returns the Integer 0 instead of a record.
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder = null;
		
		if(null == convertView ){
			holder = new RecordViewHolder();
			
			// Inflating with a null parent means the root layout parameters declared in the layout
			// are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_point_change_record, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.name);
			holder.pointView = (TextView)convertView.findViewById(R.id.point);
			holder.timeView = (TextView)convertView.findViewById(R.id.time);
			
			convertView.setTag(holder);
		}else{
			holder = (RecordViewHolder)convertView.getTag();
		}
		
		String giftName = records.get(position).getName();
		String excDate = records.get(position).getDate();
		String score = records.get(position).getPoint();
		
		holder.nameView.setText(giftName);
		// The point string gets the unit appended, so "120" shows as "120分".
		holder.pointView.setText(score+"分");
		holder.timeView.setText(excDate);
		
		return convertView;
	}
	
	final class RecordViewHolder{
		TextView nameView;
		TextView pointView;
		TextView timeView;
	}

}
