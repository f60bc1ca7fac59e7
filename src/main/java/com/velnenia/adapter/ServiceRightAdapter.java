/*
 * Feeds a sectioned service list: each group title becomes a pinned section header, and each
 * group's entries become rows with a name, description, icon and "new" marker. groupTitles and
 * groupChildren run in parallel by index, and ServiceItemClickListener reads both directly. The
 * PinnedSectionAdapter base asks for section and item counts and for header and item views. Every
 * row gets a click listener that records the entry as shown, so the row's marker is gone on its
 * next bind.
 */
package com.velnenia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.model.OpBusiness.OpBusinessItem.OpBusinessSubItem;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.custom.view.MyImageView;
import com.custom.view.MyTextView;
import com.example.businesshall.R;
import com.ryanharter.viewpager.pinnedheaderlistview.PinnedSectionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务模块右ListView适配器
 */
public final class ServiceRightAdapter extends PinnedSectionAdapter {

	/**
	 * 所有title信息集合
	 */
	ArrayList<String> groupTitles;
	/**
	 * 每个title下所有子条目信息集合
	 */
	ArrayList<List<OpBusinessSubItem>> groupChildren;

	/**
	 * An activity, used to inflate rows and passed as the context to navigation and preferences.
	 */
	BaseActivity3 context;


	public ServiceRightAdapter(BaseActivity3 context, ArrayList<String> groupTitles,ArrayList<List<OpBusinessSubItem>> groupChildren) {
		super();
		this.context=context;
				this.groupTitles = groupTitles;
		this.groupChildren = groupChildren;
	}

	// section count
	@Override
	public int getSectionCount() {
		return groupTitles.size();
	}

	// item id
	@Override
	public long getItemIdInSection(int section) {
		// The id is only the section index.
		return section;
	}

	// section header view
	@Override
	public View getSectionHeaderView(final int section, View convertView) {
		ServiceHeadViewHolder headHolder=null;
		if (convertView == null) {
			headHolder = new ServiceHeadViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_servicerighthead, null);

			headHolder.headerNameView = ((MyTextView) convertView.findViewById(R.id.tv_headname));
			convertView.setTag(headHolder);
		} else {
			headHolder = (ServiceHeadViewHolder) convertView.getTag();
		}
		// Guards only against an empty title list; the section index must still be in range.
		if (groupTitles != null && groupTitles.size() > 0) {
			String title=groupTitles.get(section);
			headHolder.headerNameView.setText(title);
		}
		return convertView;
	}
	
	// item at a position inside a section
	@Override
	public Object getItemInSection(int section, int position) {
		return groupChildren.get(section).get(position);
	}
	
	// item count of a section
	@Override
	public int getSectionItemCount(int groupPosition) {
		return groupChildren.get(groupPosition).size();
	}
	
	// item view
	@Override
	public View getItemView(final int groupPosition,final int childPosition, View convertView) {
		ServiceRightViewHolder holder = null;
		View rowView = convertView;
		// On reuse, the holder comes from convertView, which is the same object as rowView.
		if (convertView == null) {
			

			holder = new ServiceRightViewHolder();
			rowView = LayoutInflater.from(context).inflate(R.layout.list_item_serviceright, null);

			holder.nameView = (MyTextView) rowView.findViewById(R.id.tv_name);
			holder.subView = ((MyTextView) rowView.findViewById(R.id.tv_sub));
			holder.descView = ((MyTextView) rowView.findViewById(R.id.tv_desc));
			holder.smallIconView = (MyImageView) rowView.findViewById(R.id.miv_small);
			holder.newIconView = ((MyImageView) rowView.findViewById(R.id.miv_new));
			rowView.setTag(holder);
		} else {
			holder = (ServiceRightViewHolder) convertView.getTag();
		}
		if(groupChildren!=null&&groupChildren.size()>0){
		holder.nameView.setText(groupChildren.get(groupPosition).get(childPosition).getName());
		holder.descView.setText(groupChildren.get(groupPosition).get(childPosition).getDescr());
		String filenameString = groupChildren.get(groupPosition).get(childPosition).getImage();
		
		LogUtils.debugWithTag("zyf", "图片地址："+filenameString);
		// The image value goes to ViewNavHelper with service_smallbg as the fallback resource.
		ViewNavHelper.loadBackgroundOrResource(holder.smallIconView, filenameString, R.drawable.service_smallbg);
		// The marker shows only when newFunc is "1" and the "NewServerN" plus id key is not yet
		// recorded as shown; ServiceItemClickListener records that key on a tap.
		if(groupChildren.get(groupPosition).get(childPosition).getNewFunc()!=null&&"1".equals(groupChildren.get(groupPosition).get(childPosition).getNewFunc())
				&&!PrefsHelper.isFirstShow(context, "NewServerN" + groupChildren.get(groupPosition).get(childPosition).getM_id())){
			holder.newIconView.setVisibility(View.VISIBLE);
		}else{
			holder.newIconView.setVisibility(View.INVISIBLE);
		}}
		
		// A new listener is set on every bind so a recycled row opens the entry it now shows. The
		// row is passed in so the listener can hide its marker and reach the left list.
		rowView.setOnClickListener(new ServiceItemClickListener(this,groupPosition,childPosition,(RelativeLayout)rowView));
		

		return rowView;
	}

	

	final class ServiceRightViewHolder {
		MyTextView nameView;
		MyTextView subView;
		MyTextView descView;
		MyImageView smallIconView;
		MyImageView newIconView;
	}

	final class ServiceHeadViewHolder {
		MyTextView headerNameView;
	}

}
