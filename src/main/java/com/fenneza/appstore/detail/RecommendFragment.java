/*
 * Fetches search suggestions for the keyword given through setKeyword and shows them as a list in
 * the root layout. The request runs in loadCondition, and its result reaches onLoaded, which
 * builds a new list view and adapter each time. A missing or empty result goes to onCancelled
 * instead. Both onStarted and onCancelled call hideAllViews, so nothing is shown until a non-empty
 * result arrives. Item taps go to DetailItemClickListener.
 */
package com.fenneza.appstore.detail;

import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenneza.appstore.adapter.SearchSuggestionAdapter;
import com.fenneza.appstore.api.SappRequest;
import com.fenneza.appstore.api.model.AppGroupList;
import com.fenneza.appstore.api.params.SearchRequest;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.AppUtils;
import com.fenneza.appstore.util.LogUtil;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;

import java.util.List;

public class RecommendFragment extends StateFragment{
	
	private String keyword;
	private final int maxItems = 4;
	String sessionId;
	
	SearchSuggestionAdapter recommendAdapter;

	@Override
	public Object loadCondition(int backgroudWorkTag, Condition condition,
			Handler workHandler) throws Exception {
		LogUtil.logDebug(TAG, "onExecute mKey = "+keyword);
		AppGroupList info = SappRequest.fetchSapp(new SearchRequest().configure(keyword, 0, maxItems));
		if(info!=null){
			LogUtil.logDebug(TAG, "onExecute info = "+info.toDownloadInfos());
		}
		return info;
	}
	
	@Override
	protected String getName() {
		return "搜索推荐";
	}

	@Override
	public void onLoaded(int originalTag, Object loadedParcel) {
		super.onLoaded(originalTag, loadedParcel);
		
		AppGroupList body = (AppGroupList) loadedParcel;
		 
		// A null body, a null list and an empty list all end here, and no session id is made for
		// them.
		if(body==null||body.toDownloadInfos()==null||body.toDownloadInfos().size()==0){
			onCancelled(originalTag);
			return;
		}

		sessionId = AppUtils.generateUuid();
		List<DownloadInfo> datas = body.toDownloadInfos();

		LinearLayout recommendView = (LinearLayout) inflater.inflate(R.layout.fenneza_layout_listview,null);
		ListView recommendListView = (ListView) recommendView.findViewById(R.id.pull_refresh_list);
		recommendListView.setCacheColorHint(0);
		recommendListView.setDivider(resources.getDrawable(R.color.fenneza_bg_grey_e5e5e5));
		// The divider is 1dp converted to pixels, so at a density of 3.0 it is 3 px high.
		recommendListView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
		recommendAdapter = new SearchSuggestionAdapter(getActivity(), datas);
		recommendListView.setAdapter(recommendAdapter);
		recommendListView.setOnItemClickListener(new DetailItemClickListener(this));
		
		// Clearing first means a repeated load replaces the earlier list instead of stacking a
		// second one under it.
		rootLayout.removeAllViews();
		rootLayout.addView(recommendView);
		
	}

	
	/**
	 * Left empty because the content is built in onLoaded, once results exist.
	 */
	@Override
	protected void inflateContent(LayoutInflater inflater) {
	}

	public void setKeyword(String keyword){
		this.keyword = keyword;
	}

	@Override
	public String getPageName() {
		return RecommendFragment.class.getSimpleName();
	}
	
	@Override
	public void onStarted(int originalTag) {
		hideAllViews();
	}

	@Override
	public void onCancelled(int originalTag) {
		hideAllViews();
	}
	
}
