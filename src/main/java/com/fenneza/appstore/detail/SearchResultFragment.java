/*
 * Runs a search for the keyword and type given through setKeyword and lists the results. An empty
 * result records a 0 report and falls back to a header plus FennezaApplication.updateInfoCache, or
 * to the base cancel handling when that cache is empty. Results record a 1 report. Every outcome
 * gets a fresh sessionId.
 */
package com.fenneza.appstore.detail;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.adapter.SearchResultAdapter;
import com.fenneza.appstore.api.SappRequest;
import com.fenneza.appstore.api.model.AppGroupList;
import com.fenneza.appstore.api.params.SearchRequest;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.tracking.BuryReporter;
import com.fenneza.appstore.util.AppUtils;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;

import java.util.List;

public class SearchResultFragment extends StateFragment{
	
	private ListView resultListView;
	private View headerView;
	
	private SearchResultAdapter resultAdapter;
	private String keyword;
	
	private int searchType;
	
	String sessionId = null;
	
	@Override
	public Object loadCondition(int backgroudWorkTag, Condition condition,
			Handler workHandler) throws Exception {
		SearchRequest request = new SearchRequest();
		return SappRequest.fetchSapp(request.configure(keyword, 0, 19));
	}
	
	@Override
	protected String getName() {
		return "搜索结果";
	}

	@Override
	public void onLoaded(int originalTag, Object loadedParcel) {
		
		AppGroupList info = (AppGroupList) loadedParcel;
		
		if(info==null||info.toDownloadInfos()==null||info.toDownloadInfos().size()==0){
			onCancelled(originalTag);
			BuryReporter.saveSearchRecord(searchType, keyword,0);
			return;
		}else {
			BuryReporter.saveSearchRecord(searchType, keyword,1);
		}
		
		// Set before the adapter is built so the adapter and ResultDownloadListener read the same
		// id.
		sessionId = AppUtils.generateUuid();
		
		super.onLoaded(originalTag, loadedParcel);
		
		List<DownloadInfo> infos = info.toDownloadInfos();
		resultAdapter = new SearchResultAdapter(getActivity(), infos, keyword, sessionId,"搜索");
		// A header left from an earlier fallback display is removed so it does not sit above real
		// results.
		if(headerView!=null){
			resultListView.removeHeaderView(headerView);
		}
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnScrollListener(resultAdapter);
		resultListView.setOnItemClickListener(new ResultDownloadListener(this));
		
	}


	@Override
	protected void inflateContent(LayoutInflater inflater) {
		contentView = inflater.inflate(R.layout.fenneza_layout_listview,rootLayout);
		resultListView = (ListView) contentView.findViewById(R.id.pull_refresh_list);
		
		Animation fad_in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
		contentView.startAnimation(fad_in);
	}
	
	public void setKeyword(String keyword,int type){
		this.keyword = keyword;
		this.searchType = type;
	}

	@Override
	public String getPageName() {
		return SearchResultFragment.class.getSimpleName();
	}

	@Override
	public void onCancelled(int originalTag) {
		// A new id is made even when the base cancel path is taken.
		sessionId = AppUtils.generateUuid();
		
		if(FennezaApplication.updateInfoCache==null||FennezaApplication.updateInfoCache.size()==0){
			super.onCancelled(originalTag);
			return;
		}
		
		//header
		if(headerView==null){
			// Inflated once and kept, both for later fallbacks and for removal in onLoaded.
			headerView = inflater.inflate(R.layout.fenneza_layout_search_list_header,null);
		}
		
		//result listview
		inflateContent(inflater);
		
		resultAdapter = new SearchResultAdapter(getActivity(),
				FennezaApplication.updateInfoCache, 
				null, sessionId,"无结果推荐");
		// The header is added before setAdapter, which older ListView versions require.
		resultListView.addHeaderView(headerView);
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnScrollListener(resultAdapter);
		resultListView.setOnItemClickListener(new ResultClickListener(this));
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases whichever adapter, result or fallback, was set last.
		if(resultAdapter!=null) resultAdapter.release();
	}

	
}
