/*
 * Opens the app detail page when a row of DownloadQueueFragment's list is tapped, taking the
 * DownloadInfo from the row view's InfoHolder tag.
 */
package com.fenneza.appstore.detail;

import android.view.View;
import android.widget.AdapterView;

import com.fenneza.appstore.adapter.holder.InfoHolder;
import com.fenneza.appstore.util.AppUtils;
import com.mellario.entry.DownloadInfo;

class AppItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadQueueFragment fragment;
	AppItemClickListener(DownloadQueueFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InfoHolder holder = (InfoHolder) view.getTag();
		// A view with no tag is ignored, and an entry whose mAppID is -1 opens nothing.
		if(holder != null) {
			DownloadInfo info = (DownloadInfo)holder.payload;
			if(info.mAppID != -1) {
				AppUtils.startAppDetail(fragment.getActivity(), info);
			}
		}
	}

}
