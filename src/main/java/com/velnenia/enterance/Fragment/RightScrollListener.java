/*
 * Keeps the left section list in step with the right item list. Each scroll maps the first visible
 * right row to a section. Unless a left click has just turned syncing off, it expands that section
 * on the left, collapses the others, and scrolls the left list so the section stays on screen.
 */
package com.velnenia.enterance.Fragment;

import android.annotation.SuppressLint;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.velnenia.adapter.ServiceLeftAdapter;
import com.velnenia.adapter.ServiceRightAdapter;
import com.velnenia.utils.LogUtils;

final class RightScrollListener implements AbsListView.OnScrollListener {
	final HomeServerFragment fragment;
	private final ServiceRightAdapter rightAdapter;
	private final ServiceLeftAdapter leftAdapter;
	RightScrollListener( HomeServerFragment fragment,ServiceRightAdapter rightAdapter,ServiceLeftAdapter leftAdapter)
	{
		this.fragment = fragment;
		this.rightAdapter = rightAdapter;
		this.leftAdapter = leftAdapter;
	}
	/**
	 * 右边列表滚动时, 定位/展开左侧对应的组
	 */
	@SuppressLint("ResourceAsColor")
	@Override 	
	public void onScroll(AbsListView view, int firstVisibleItem,	int visibleItemCount, int totalItemCount)
	{
		LogUtils.debugWithTag("zyf",  "firstVisibleItem"+firstVisibleItem+"visibleItemCount"+visibleItemCount+"totalItemCount"+totalItemCount);
		// allSectionsVisible is true only when the list is at the top with exactly 7 rows visible.
		if(firstVisibleItem == 0 && visibleItemCount == 7)
			  {
				  fragment.allSectionsVisible=true;
			  }else
			  {
				  fragment.allSectionsVisible=false;
			  }
		
		int sectionIndex = rightAdapter.getSectionForPosition(firstVisibleItem);

		if(fragment.scrollSyncEnabled)	//左侧点击引起的滚动不同步左侧列表
		{
		
		// 定位/展开左侧项 flagChange: 当左侧有标签被展开变化时便刷新左侧组件, 避免在每次移动时都刷新
		
		boolean flagChange=false;
		// Only a section that is newly expanded sets flagChange. That stops the left list from
		// scrolling or refreshing on every small move within the same section.
		for (int i = 0; i < fragment.leftList.getCount() && i < leftAdapter.viewCache.size(); i++) {		
			LinearLayout ll = (LinearLayout) leftAdapter.viewCache.get(i);

			if (i == sectionIndex) {
				if (!fragment.sectionExpanded[i]) {
					fragment.sectionExpanded[i] = true;
					flagChange=true;
				}
				
				LogUtils.debugWithTag("zlg", "leftVCount"+fragment.leftList.getChildCount()+"---section:"+sectionIndex+
						"leftFV:"+fragment.leftFirstVisible);
				 // The right side is the index of the last visible left row minus one. For
				 // example, with 5 child rows and leftFirstVisible 2 it is 5, so section 6 scrolls
				 // the left list down by one row height. The last section instead scrolls straight
				 // to its position.
				 if(sectionIndex>(fragment.leftList.getChildCount()-1+fragment.leftFirstVisible-1))
					{
					 if(flagChange)
					 {
						if(sectionIndex==fragment.leftList.getCount()-1)
						{
							fragment.leftList.smoothScrollToPosition(sectionIndex);
						}
						else {
							int delta=ll.getMeasuredHeight();
							fragment.leftList.smoothScrollBy(delta, 100);
						}
						
					 }
						
					}
				    else if(sectionIndex<=fragment.leftFirstVisible)
					{
					    if(flagChange)
					    {
					    	if(sectionIndex==0)
					    	{
					    		fragment.leftList.smoothScrollToPosition(0);
					    	}
					    	else {
					    		int delta=-ll.getMeasuredHeight();
							    fragment.leftList.smoothScrollBy(delta, 100); //向上滚动一个组件的高度	
							}
					    }
						
					}
				 LogUtils.debugWithTag("zlg", "leftFirstVisiblePosition"+fragment.leftFirstVisible);
			} else {
				fragment.sectionExpanded[i] = false;
				
			}
		}
		if(flagChange==true)
		leftAdapter.setSelectedFlags(fragment.sectionExpanded);

		}
		else {
			// The callback that comes from a left click is skipped. Turning syncing back on lets
			// later user scrolls drive the left list again.
			fragment.scrollSyncEnabled=true;
		}		
		
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
