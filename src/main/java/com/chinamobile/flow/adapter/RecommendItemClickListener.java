/*
 * Click handler for a flow package cell that passes its package and the adapter's mode, read at
 * click time, to the adapter's listener, and does nothing while no listener is set.
 */
package com.chinamobile.flow.adapter;

import android.view.View;

import com.velnenia.model.FlowRecommend;

/**
 * 流量包点击监听
 */
final class RecommendItemClickListener implements View.OnClickListener {

	final FlowRecommendAdapter adapter;
	private final FlowRecommend recommend;

	RecommendItemClickListener(FlowRecommendAdapter adapter, FlowRecommend recommend) {
		this.adapter = adapter;
		this.recommend = recommend;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onRecommendClick(this.recommend,adapter.mode);
		}
	}


}
