/*
 * Opens the detail page for the recommended app at a tapped list position, passing the owning
 * RecommendFragment's activity, position and session id to AppUtils.startAppDetail.
 */
package com.fenneza.appstore.detail;

import android.view.View;
import android.widget.AdapterView;

import com.fenneza.appstore.util.AppUtils;
import com.mellario.entry.DownloadInfo;

class DetailItemClickListener implements AdapterView.OnItemClickListener {
	final RecommendFragment mOwner;
	DetailItemClickListener(RecommendFragment owner) {
		mOwner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DownloadInfo downloadInfo = mOwner.recommendAdapter.getDownloadInfo(position);
		AppUtils.startAppDetail(
			mOwner.getActivity(), downloadInfo, true, -1,
			-9999, position, mOwner.sessionId);
	}
}
