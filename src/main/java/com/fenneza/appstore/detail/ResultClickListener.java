/*
 * Opens the app detail screen for a tapped row of the fallback list, using the DownloadInfo and
 * length held by the row's AppRatingHolder tag. Rows whose tag is null are ignored, and the
 * session argument is null.
 */
package com.fenneza.appstore.detail;

import android.view.View;
import android.widget.AdapterView;

import com.fenneza.appstore.adapter.holder.AppRatingHolder;
import com.fenneza.appstore.util.AppUtils;
import com.mellario.entry.DownloadInfo;

class ResultClickListener implements AdapterView.OnItemClickListener{
	
	final SearchResultFragment owner;
	
	ResultClickListener(SearchResultFragment fragment){
		this.owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		AppRatingHolder holder = (AppRatingHolder)(view.getTag());
		if(holder!=null) 
		AppUtils.startAppDetail(owner.getActivity(), (DownloadInfo) holder.payload, true, -5, -9999,holder.length,null);
	}

	
	
}
