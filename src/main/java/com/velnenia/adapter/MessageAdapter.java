/*
 * Binds push messages to rows that show the title, the message time formatted as yyyy-MM-dd
 * HH:mm:ss, and an unread marker. Views are inflated once, cached in a holder on the row's tag,
 * and refilled on every bind.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.model.PushMessage;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @FileName: MessageAdapter.java
 * @Description: 消息中心的适配器
 */
public final class MessageAdapter extends BaseAdapter {

    private List<PushMessage> messages;
    private Context context;

    public MessageAdapter(Context context, List<PushMessage> list) {
        this.context = context;
        messages = list;
    }

    public final int getCount() {
        return messages.size();
    }

    public final Object getItem(int position) {
        return (messages != null && messages.size() > 0) ? messages.get(position) : 0;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        MessageItemHolder itemHolder;
        if (view == null) {// 全新视图
            itemHolder = new MessageItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_message, null);
            itemHolder.icon = (ImageView) view.findViewById(R.id.iv_messageIcon);
            itemHolder.readTag = (ImageView) view.findViewById(R.id.iv_messageReadTag);
            itemHolder.title = (TextView) view.findViewById(R.id.tv_messageTitle);
            itemHolder.content = (TextView) view.findViewById(R.id.tv_messageContent);
            itemHolder.unreadDot = (ImageView) view.findViewById(R.id.unread);
            view.setTag(itemHolder);
        } else {// 重复视图
            itemHolder = (MessageItemHolder) view.getTag();
        }
        if (messages != null && messages.size() > 0) {
            PushMessage pushMessages = messages.get(position);
            // A new formatter is made on each bind, using the device's default time zone, so the
            // same timestamp can read differently on devices set to other zones.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // getTimeStamp is passed to the Date constructor, which reads it as milliseconds since
            // the epoch.
            final Date date = new Date(pushMessages.getTimeStamp());
            itemHolder.title.setText(pushMessages.getTitle());
            // The content view receives the formatted time, not any message body.
            itemHolder.content.setText(sdf.format(date));
            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows have the
            // same layout. Both states are set because rows are recycled.
            itemHolder.unreadDot.setVisibility(pushMessages.isReaded() ? View.INVISIBLE : View.VISIBLE);
        }
        return view;
    }

    final class MessageItemHolder {
        ImageView icon;
        ImageView readTag;
        ImageView unreadDot;
        TextView title;
        TextView content;
    }
}
