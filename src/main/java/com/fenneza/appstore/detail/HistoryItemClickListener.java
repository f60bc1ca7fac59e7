/*
 * Routes taps on the search-history list: the trailing footer row opens the owning fragment's
 * clean-history dialog, and any other row passes its keyword string to the fragment's
 * keywordListener with 1.
 */
package com.fenneza.appstore.detail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener{
	
	final SearchFragment owner;
	
	HistoryItemClickListener(SearchFragment fragment){
		this.owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// the last row is the "clean history" footer
		if(((ListView)parent).getFooterViewsCount()>0&&(position+1)==((ListView)parent).getAdapter().getCount()){
			owner.showCleanDialog();
		}else {
			String keyword = (String) ((ListView)parent).getAdapter().getItem(position);
			if(owner.keywordListener!=null){
				owner.keywordListener.onProgress(keyword, 1);
			}
		}
	}

	
	
}
