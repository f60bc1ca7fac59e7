/*
 * Builds grid cells for purchasable flow packages, each showing size, fee and a remark or badge,
 * styled by the mode passed in. Clicking a cell passes its package and the mode to the public
 * listener through RecommendItemClickListener. Packages in state 1 or 2 get no click handler.
 * replaceItems swaps the whole list and invalidates the grid, and getView inflates a new cell on
 * each call.
 */
package com.chinamobile.flow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.model.FlowRecommend;
import com.velnenia.utils.BitmapCache;
import com.chinamobile.flow.tool.Helper;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

public final class FlowRecommendAdapter extends BaseAdapter {
	private Context context;
	public List<FlowRecommend> items = new ArrayList<FlowRecommend>();
	public RecommendClickCallback listener;

	private GridView gridView;
	
	int mode;//模式1。加量 2.加油 3.备用   其他值则为默认样式
	private int defaultMode = 1;

	/**
	 * The given list is copied into items, so later changes to the caller's list are not seen.
	 */
	public void replaceItems(List<FlowRecommend> list) {
		items.clear();
		items.addAll(list);
		notifyDataSetInvalidated();
	}
	
	public FlowRecommendAdapter(Context context, List<FlowRecommend> list,int mode,GridView gridView) {
		this.context = context;
		items.addAll(list);
		this.mode = mode;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		System.out.println("adapter list.size=="+items.size());
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);

		View rView = inflater.inflate(R.layout.flow_order_item, null);
		RelativeLayout layout = (RelativeLayout) rView
				.findViewById(R.id.flowLayout);

		TextView tv_flowData = (TextView) rView.findViewById(R.id.flowData);

		TextView tv_feeData = (TextView) rView.findViewById(R.id.feeData);
		TextView tv_remark = (TextView) rView.findViewById(R.id.remark);
		ImageView iv_recommend = (ImageView) rView.findViewById(R.id.recommendIv);

		FlowRecommend item = items.get(position);

		tv_flowData.setText(Helper.formatSize(item.getFreesource()));
		tv_feeData.setText(item.getFee()+"元");
		// In mode 1, state 1 shows the 当前在用 remark, state 2 the 下月生效 remark, state 3 the recommend
		// badge, and any other state shows neither.
		if (mode == 1) {// 加量
			if(item.getState()==1){
				tv_remark.setText("当前在用");
				tv_remark.setVisibility(View.VISIBLE);
				iv_recommend.setVisibility(View.GONE);
			}else if(item.getState()==2){
				tv_remark.setText("下月生效");
				tv_remark.setVisibility(View.VISIBLE);
				iv_recommend.setVisibility(View.GONE);
			}else if(item.getState()==3){
				
				iv_recommend.setImageResource(R.drawable.recommend);
				iv_recommend.setVisibility(View.VISIBLE);
				tv_remark.setVisibility(View.GONE);
			}else {
				iv_recommend.setVisibility(View.GONE);
				tv_remark.setVisibility(View.GONE);
			}
			
			layout.setBackgroundResource(R.drawable.bg_update_order);
		} else if (mode == 2) {// 加油
			layout.setBackgroundResource(R.drawable.bg_add_order);
			// The purchase count remark appears only when the count is positive; otherwise the
			// remark's visibility is left as inflated.
			if(item.getNumber()>0){
				tv_remark.setVisibility(View.VISIBLE);
				tv_remark.setText("已购"+item.getNumber()+"次");
				
			}

			
			if(item.getPicpath()!=null){
				
				// When a picture path is set, the image is requested from BitmapCache with a
				// callback; if no bitmap is returned, the badge is hidden.
				Bitmap image = BitmapCache.getInstance().getBitmap(item.getPicpath(), new ImageLoadCallbackImpl(this),0);
				if(image!=null){
					
					iv_recommend.setVisibility(View.VISIBLE);
					iv_recommend.setImageBitmap(image);
				}else{
					
					iv_recommend.setVisibility(View.GONE);
				}
				
			}else{
				
				// Without a picture path, state 3 shows the bundled recommend badge instead.
				if(item.getState()==3){
					
					iv_recommend.setImageResource(R.drawable.recommend);
					iv_recommend.setVisibility(View.VISIBLE);
				}else{
					iv_recommend.setVisibility(View.GONE);
					
				}
				
			}
			
		} else if (mode == 3) {// 备用
			
			
			// State handling is the same as in mode 1; only the background differs.
			if(item.getState()==1){
				tv_remark.setText("当前在用");
				tv_remark.setVisibility(View.VISIBLE);
				iv_recommend.setVisibility(View.GONE);
			}else if(item.getState()==2){
				tv_remark.setText("下月生效");
				tv_remark.setVisibility(View.VISIBLE);
				iv_recommend.setVisibility(View.GONE);
			}else if(item.getState()==3){
				
				iv_recommend.setImageResource(R.drawable.recommend);
				iv_recommend.setVisibility(View.VISIBLE);
				tv_remark.setVisibility(View.GONE);
			}else {
				iv_recommend.setVisibility(View.GONE);
				tv_remark.setVisibility(View.GONE);
			}
			
			
			
			layout.setBackgroundResource(R.drawable.bg_spare_order);
		} else {

			// Any other mode uses the mode 1 background with no remark or badge.
			layout.setBackgroundResource(R.drawable.bg_update_order);
			tv_remark.setVisibility(View.GONE);
			iv_recommend.setVisibility(View.GONE);
		}
		
		// This state check does not depend on mode, so packages in state 1 or 2 are not clickable
		// in any mode.
		if(item.getState()==1||item.getState()==2){
			
			//当前在用或下月生效 则不能点击
			
		}else{
			
			rView.setOnClickListener(new RecommendItemClickListener(this,item));
		}
		

		return rView;
	}
	
	/**
	 * Receives the clicked package together with the adapter's mode, so one handler can serve
	 * every mode.
	 */
	public interface RecommendClickCallback {
		
		public void onRecommendClick(FlowRecommend recommend,int mode);
	}
}
