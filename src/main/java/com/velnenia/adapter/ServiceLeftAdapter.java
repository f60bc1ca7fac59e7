/*
 * Lists the service group titles on the left. The selected title gets a white background and a
 * different text color, and a red dot shows while the title's stored red-point count is above
 * zero. selectedFlags runs parallel to names, and setSelectedFlags replaces the whole array and
 * redraws. Each bound row is recorded in viewCache under its position.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnenia.utils.PrefsHelper;
import com.custom.view.MyImageView;
import com.custom.view.MyRelativeLayout;
import com.custom.view.MyTextView;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务模块左ListView适配器
 */
public final class ServiceLeftAdapter extends BaseAdapter{
	
	/**
	 * 按位置保存已创建的条目视图
	 */
    public Map<Integer, View> viewCache = new HashMap<Integer,View>();
	
    /**
	 * 所有目录标题
	 */
	private ArrayList<String> names;
	/**
	 * 表达标题是否选中标志
	 */
	private boolean[] selectedFlags;
	private Context context;

	/**
	 * @param c
	 *            上下文
	 */
	public ServiceLeftAdapter(Context c,ArrayList<String> names,boolean[] selectedFlags) {
		super();
		this.context = c;
		this.names=names;
		this.selectedFlags=selectedFlags;
	}
	
	/**
	 * The new array needs at least as many entries as names, because getView indexes it by
	 * position.
	 */
	public void setSelectedFlags(boolean[] selectedFlags) {
		this.selectedFlags=selectedFlags;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return names != null && names.size() > 0 ? names.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the title, or a boxed 0 when the list is null or empty.
		return names != null && names.size() > 0 ? names.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceLeftViewHolder holder = null;

		if (convertView == null) {
			holder = new ServiceLeftViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_newserviceleft, null);

			holder.nameView = (MyTextView) convertView.findViewById(R.id.tv_name);
			
			holder.redDotView = (MyImageView) convertView.findViewById(R.id.miv_redpoint);
			holder.itemLayout = (MyRelativeLayout) convertView.findViewById(R.id.miv_r);
			convertView.setTag(holder);
		} else {
			holder = (ServiceLeftViewHolder) convertView.getTag();
		}

		
		if (names != null && names.size() > 0) {
			holder.nameView.setText(names.get(position));
		}

		// The red point shows the title's count of new items, which HomeServerFragment counts
		// and ServiceItemClickListener decrements.
		if (PrefsHelper.getRedPointCount(context, names.get(position)) <= 0) {
			holder.redDotView.setVisibility(View.INVISIBLE);
		}else{
			holder.redDotView.setVisibility(View.VISIBLE);
		}
		
		// Both branches set the text color and the background, so a recycled row loses the
		// previous selection styling.
		if(selectedFlags[position]){
			holder.nameView.setTextColor(context.getResources().getColor(R.color.serverfont4));
			holder.itemLayout.setBackgroundColor(Color.WHITE);
		}else{
			holder.itemLayout.setBackgroundColor(Color.TRANSPARENT);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.serverfont3));

		}
		// Because convertView is recycled, one view can be stored under several positions. A
		// position's entry is the view last bound there, and that view may now show another title.
		viewCache.put(position, convertView);
		return convertView;
	}


	final class ServiceLeftViewHolder {
		MyRelativeLayout itemLayout;
		MyTextView nameView;
		MyImageView redDotView;
	}



}
