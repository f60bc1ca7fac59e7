/*
 * Binds push messages into recycled rows showing title, description, a read or unread title
 * colour, a red dot, a month-day date and an icon picked from the numeric message type. Type 0
 * rows are history entries with no date text or description. When the adapter was built with
 * isHistory true, the first type-0 row it ever binds gets the msg_in background on its date view.
 * Because rows are recycled, every bind resets description visibility and, for types 0 to 10, the
 * date background.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.model.PullPush.PullPushData;
import com.example.businesshall.R;

import java.util.Calendar;
import java.util.List;

public final class MessageListAdapter extends BaseAdapter {
	private Context context;
	private List<PullPushData> messages;
	private boolean highlightFirst;
	/**
	 * Starts true and is set false by the first type-0 bind and never reset, so later binds of any
	 * type-0 row, that first one included, get no marker.
	 */
	private boolean firstHistoryPending = true;
	public MessageListAdapter(Context context,List<PullPushData> messages,boolean isHistory){
		this.context = context;
		this.messages = messages;
		highlightFirst = isHistory;
	}
	@Override
	public int getCount() {
		// There is no null check here, so messages must be non-null.
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		if(messages != null && messages.size() > 0)
			return messages.get(position);
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;
		if(convertView == null ){
			holder = new MessageViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_new_message, null);
			holder.iconView = (ImageView)convertView.findViewById(R.id.iv_messageIcon);
			holder.redDot = (ImageView)convertView.findViewById(R.id.tv_red);
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
			holder.descView = (TextView)convertView.findViewById(R.id.tv_desc);
			holder.dateView = (TextView)convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		}else{
			holder = (MessageViewHolder)convertView.getTag();
		}
		
		if(messages != null && messages.size() > 0 ){
			PullPushData item = messages.get(position);
			holder.titleView.setText(item.getTitle());
			holder.descView.setText(item.getDesc());
			// Types 9 and 0 hide the description, so it is made visible again before the switch
			// for recycled rows.
			holder.descView.setVisibility(View.VISIBLE);
			String isReaded = item.getReaded();
			// Only "0" picks the unread colour; null or any other value picks the read colour.
			if("0".equals(isReaded)){
				holder.titleView.setTextColor(context.getResources().getColor(R.color.unreaded));
			}else{
				holder.titleView.setTextColor(context.getResources().getColor(R.color.readed));
			}
			String isRedPoint = item.getRedPoint();
			// The red dot is hidden only for "0" and shown for null or any other value.
			if("0".equals(isRedPoint)){
				holder.redDot.setVisibility(View.INVISIBLE);
			}else{
				holder.redDot.setVisibility(View.VISIBLE);
			}
			long time = item.getTimestamp();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time);
			// Calendar months count from 0, so a timestamp with MONTH 0 and day 5 in the device's
			// time zone reads "1月5日".
			int month = calendar.get(Calendar.MONTH)+1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			String timeDesc = month+"月"+day+"日";
			holder.dateView.setText(timeDesc);
			// A missing or non-numeric type makes parseInt throw; the default 1 then gives the
			// msg_active icon.
			int msgType = 1;
			try {
				msgType = Integer.parseInt(item.getMsgType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Types outside 0 to 10 match no case and leave the icon and date background as they
			// were.
			switch (msgType) {
			case 1:
				holder.iconView.setImageResource(R.drawable.msg_active);
				holder.dateView.setBackgroundResource(0);
				break;
			case 2:
				holder.iconView.setImageResource(R.drawable.msg_pay);
				holder.dateView.setBackgroundResource(0);
				break;
			case 3:
				holder.iconView.setImageResource(R.drawable.msg_month);
				holder.dateView.setBackgroundResource(0);
				break;
			case 4:
				holder.iconView.setImageResource(R.drawable.msg_flow);
				holder.dateView.setBackgroundResource(0);
				break;
			case 5:
				holder.iconView.setImageResource(R.drawable.msg_net);
				holder.dateView.setBackgroundResource(0);
				break;
			case 6:
				holder.iconView.setImageResource(R.drawable.msg_mail);
				holder.dateView.setBackgroundResource(0);
				break;
			case 7:
				holder.iconView.setImageResource(R.drawable.msg_rp);
				holder.dateView.setBackgroundResource(0);
				break;
			case 8:
				holder.iconView.setImageResource(R.drawable.msg_card);
				holder.dateView.setBackgroundResource(0);
				break;
			case 9:
				holder.iconView.setImageResource(R.drawable.msg_notify);
				holder.dateView.setBackgroundResource(0);
				holder.descView.setVisibility(View.GONE);
				break;
			// Type 10 sets no icon, so the image view keeps whatever it showed before, possibly
			// from a recycled row.
			case 10:
				holder.dateView.setBackgroundResource(0);
				break;
			case 0:
				holder.iconView.setImageResource(R.drawable.msg_history);
				holder.dateView.setText("");
				holder.descView.setVisibility(View.GONE);
				// only the first history entry may carry the marker background
				holder.dateView.setBackgroundResource(0);
				if(firstHistoryPending){
					if(highlightFirst){
						holder.dateView.setBackgroundResource(R.drawable.msg_in);
					}
					firstHistoryPending = false;
				}
				
				break;
			}
		}
		return convertView;
	}
	final class MessageViewHolder{
		ImageView iconView;
		ImageView redDot;
		TextView titleView;
		TextView descView;
		TextView dateView;
	}

}
