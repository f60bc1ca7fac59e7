/*
 * Handles clicks on a left-hand section. It expands the clicked section, collapses all others, and
 * scrolls the right list to where that section starts.
 */
package com.velnenia.enterance.Fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.velnenia.adapter.ServiceLeftAdapter;
import com.velnenia.adapter.ServiceRightAdapter;

/**左侧组前景项点击事件 */
final class LeftSectionClickListener implements AdapterView.OnItemClickListener
{
	final HomeServerFragment fragment;
	private final ServiceLeftAdapter leftAdapter;
	private final ServiceRightAdapter rightAdapter;
	LeftSectionClickListener( HomeServerFragment f,ServiceLeftAdapter leftAdapter,ServiceRightAdapter rightAdapter)
	{
		fragment = f;
		this.leftAdapter = leftAdapter;
		this.rightAdapter = rightAdapter;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 首先判断展开是否有状态改变, 有则置变量flag,最后置一次
		boolean statusChangeExpaned=false;	//展开是否有状态改变
		// This turns off left syncing for the next right-list scroll callback. RightScrollListener
		// sets it back to true when that callback arrives, so the jump below does not re-drive the
		// left list.
		fragment.scrollSyncEnabled=false;
		
		// 关闭所有标签项的展开, 只切换被点的一项. 只在有变化时刷新
		for (int i = 0; i < fragment.leftList.getCount() && i < leftAdapter.viewCache.size(); i++) {
			if (i == position) {
				if (!fragment.sectionExpanded[i]) {
					fragment.sectionExpanded[i] = true;
					statusChangeExpaned=true;	//有状态改变
				} else {
					fragment.sectionExpanded[i] = false;
					statusChangeExpaned=true;	//有状态改变
				}
		
			} else
			{
				fragment.sectionExpanded[i] = false;
					
			}
		}

		// 当展开标志有改变时刷新左侧Adapter
		if(statusChangeExpaned==true)
		{
			leftAdapter.setSelectedFlags(fragment.sectionExpanded);
		}

		// Each earlier section takes its item count plus one header row. For example, with counts
		// 3 and 2, clicking position 2 selects row (3+1)+(2+1)=7.
		int sectionpos=0;
		// 计算被点组在右侧列表中的起始位置, 每组含一个组头
		for(int i=0;i<position;i++)
		{
			sectionpos=sectionpos+rightAdapter.getSectionItemCount(i)+1; 
		}
		fragment.rightList.setSelection(sectionpos);
		
	}
}
