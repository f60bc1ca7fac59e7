/*
 * Builds the order screen's three recommendation grids from the area list response. The progress
 * bar is hidden first, whatever the outcome. On success the arrows are reset, the product layout
 * is shown, and each area item is routed by its position: 1 to the update grid, 2 to the add grid
 * and 3 to the spare grid, while other positions are ignored. Each grid keeps its full list in the
 * activity and shows only a leading part of it through a new FlowRecommendAdapter whose listener
 * is the activity. A failed request only shows a load-failure toast.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.FlowRecommendList;
import com.velnenia.utils.ToastUtil;
import com.chinamobile.flow.adapter.FlowRecommendAdapter;

import java.util.List;

final class FlowOrderRecommendListCallback extends BaseActivity3.DataCallback {
	final FlowOrderActivity activity;

	FlowOrderRecommendListCallback(FlowOrderActivity activity, BaseActivity3 baseActivity) {
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object result, boolean isSuccess)
			throws Exception {
		FlowRecommendList recommendList = (FlowRecommendList) result;
		activity.progressBar.setVisibility(View.GONE);
		if (isSuccess) {
			activity.resetArrows();
			activity.productLayout.setVisibility(View.VISIBLE);
			List<FlowRecommendList.FlowRecommendAreaItem> itemList = recommendList
					.getMaplist();
			int position = 0;
			for (FlowRecommendList.FlowRecommendAreaItem item : itemList) {
				position = item.getPosition();
				if (position == 1) {
					activity.updateGrid.setVisibility(View.VISIBLE);
					activity.nameText2.setVisibility(View.VISIBLE);
					activity.updateList = item.getList();
					activity.updateCount = 0;
					// Visible count rule: more than 3 and fewer than 6 items shows 3 with the
					// arrow, more than 6 shows 6 with the arrow, and any other size shows all
					// items with the arrow hidden. For example, 5 items show 3, 7 show 6, exactly
					// 6 show all 6, and 2 show 2.
					if (activity.updateList.size() > 3
							&& activity.updateList.size() < 6) {
						activity.updateCount = 3;
						activity.updateArrow.setVisibility(View.VISIBLE);
					} else if (activity.updateList.size() > 6) {
						activity.updateCount = 6;
						activity.updateArrow.setVisibility(View.VISIBLE);
					} else {
						activity.updateCount = activity.updateList.size();
						activity.updateArrow.setVisibility(View.GONE);
					}
					// subList is a view over updateList, so the adapter sees the first updateCount
					// items of the stored list; updateCount never exceeds the list size, which
					// keeps the range valid.
					activity.updateAdapter = new FlowRecommendAdapter(
							activity.context, activity.updateList.subList(0,
									activity.updateCount), position, activity.updateGrid);
					activity.updateAdapter.listener = activity;
					activity.updateGrid.setAdapter(activity.updateAdapter);
				} else if (position == 2) {
					activity.addGrid.setVisibility(View.VISIBLE);
					activity.nameText3.setVisibility(View.VISIBLE);
					activity.addList = item.getList();
					activity.addCount = 0;
					// The add grid uses the same count rule, applied to addList and addArrow.
					if (activity.addList.size() > 3 && activity.addList.size() < 6) {
		                activity.addCount = 3;
		                activity.addArrow.setVisibility(View.VISIBLE);
		            } else if (activity.addList.size() > 6) {
		            	activity.addCount = 6;
		            	activity.addArrow.setVisibility(View.VISIBLE);
		            } else {
		            	activity.addCount = activity.addList.size();
		            	activity.addArrow.setVisibility(View.GONE);
		            }
					activity.addAdapter = new FlowRecommendAdapter(activity.context, activity.addList.subList(0, activity.addCount), position, activity.addGrid);
					activity.addAdapter.listener = activity;
					activity.addGrid.setAdapter(activity.addAdapter);
				} else if (position == 3) {
					activity.spareGrid.setVisibility(View.VISIBLE);
					activity.nameText4.setVisibility(View.VISIBLE);
					activity.spareList = item.getList();
					activity.spareCount = 0;
					// The spare grid uses the same rule again, applied to spareList and
					// spareArrow.
					if (activity.spareList.size() > 3 && activity.spareList.size()<6) {
		                activity.spareCount = 3;
		                activity.spareArrow.setVisibility(View.VISIBLE);
		            } else if (activity.spareList.size() > 6) {
		            	activity.spareCount = 6;
		            	activity.spareArrow.setVisibility(View.VISIBLE);
		            } else {
		            	activity.spareCount = activity.spareList.size();
		            	activity.spareArrow.setVisibility(View.GONE);
		            }
					activity.spareAdapter = new FlowRecommendAdapter(activity.context, activity.spareList.subList(0, activity.spareCount), position, activity.spareGrid);
					activity.spareAdapter.listener = activity;
					activity.spareGrid.setAdapter(activity.spareAdapter);
				}
			}
		} else {
			ToastUtil.showToastText(activity, "数据加载失败", false);
		}
	}
}
