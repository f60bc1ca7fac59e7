/*
 * Shows the download task center in a TaskCenterFragment, under a titled top bar with a back
 * button. onSaveInstanceState always writes a marker byte, so any recreation from saved state
 * starts MainActivity with CLEAR_TOP and finishes this page instead of restoring it. onDestroy
 * clears MainPagerAdapter's listeners.
 */
package com.fenneza.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenneza.appstore.adapter.MainPagerAdapter;
import com.fenneza.appstore.detail.TaskCenterFragment;
import com.fenneza.appstore.res.R;

/**
 * 任务中心页面
 */
public class TaskCenterActivity extends BaseActivity {


	private Fragment contentFragment;

	@Override
	protected void initTopBar() {
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		View topbar = LayoutInflater.from(this).inflate(R.layout.fenneza_topbar, null);
		Button backBtn = (Button) topbar.findViewById(R.id.topbar_left_btn);
		backBtn.setOnClickListener(new TaskCenterBackListener(this));
		TextView titleView = (TextView) topbar.findViewById(R.id.topbar_title_tv);
		titleView.setText(getResources().getString(R.string.fenneza_task_center));
		actionBar.setCustomView(topbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.show();
		fixToolbarPadding();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		contentFragment = new TaskCenterFragment();
		// Container 262 is also used by PreviewActivity; each page has its own content view, so
		// the ids do not clash.
		replaceFragment(262, contentFragment);
	}

	@Override
	protected boolean handleIntent(Bundle savedInstanceState) {
		// After finish this still returns super's false, so onCreate goes on to build the page
		// that is already finishing.
		if (savedInstanceState != null && savedInstanceState.getByte("what") == 1) {
			//从保存的状态恢复时回到主页面
			Intent intent = new Intent(this,MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity forward and finishes the pages above it in
			// the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		return super.handleIntent(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy.
		MainPagerAdapter.clearListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putByte("what", (byte) 1);
	}
}
