/*
 * Click handler for the search empty view. It opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP,
 * which clears the activities above an existing MainActivity instance. It also adds a
 * from_task_center extra to the intent and finishes the fragment's current activity.
 */
package com.fenneza.appstore.detail;

import android.content.Intent;
import android.view.View;

import com.fenneza.appstore.activity.MainActivity;

/**
 * 空页面导航去首页
 */
class HomeNavigateListener implements View.OnClickListener {

	final StateFragment fragment;
	
	HomeNavigateListener(StateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from_task_center", true);
		fragment.getActivity().startActivity(intent);
		fragment.getActivity().finish();
	}
	
}
