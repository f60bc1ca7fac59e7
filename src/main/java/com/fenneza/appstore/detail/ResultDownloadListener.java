/*
 * Opens the app detail screen for a tapped search-result row. It passes the DownloadInfo and
 * length from the row holder, plus the owner's sessionId read at tap time, so the launch carries
 * the same id the result adapter was given.
 */
package com.fenneza.appstore.detail;

import android.view.View;
import android.widget.AdapterView;

import com.fenneza.appstore.adapter.holder.AppRatingHolder;
import com.fenneza.appstore.util.AppUtils;
import com.mellario.entry.DownloadInfo;

class ResultDownloadListener implements AdapterView.OnItemClickListener{
	
	final SearchResultFragment owner;
	
	ResultDownloadListener(SearchResultFragment fragment){
		this.owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppRatingHolder holder = (AppRatingHolder)(view.getTag());
		AppUtils.startAppDetail(owner.getActivity(), (DownloadInfo) holder.payload, true, -1, -9999, holder.length, owner.sessionId);
	}

	
	
}
