/*
 * Replaces the auto activity's state text with a wait-a-while message on each click.
 */
package com.velnenia.activity;

import android.view.View;

/**
 * 倒数时点击监听
 * 
 */
class WaitHintClickListener implements View.OnClickListener {
	private final AutoActivity.CountdownTicker holder;

	WaitHintClickListener(AutoActivity.CountdownTicker holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		holder.autoActivity.stateText.setText("不要任性，等会儿再点吧");
	}
}
