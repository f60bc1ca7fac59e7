/*
 * Shows the new service page as two tabs, Query and Handle. Each tab has its own GridView, adapter
 * and item list. onCreateView inflates the layout, fills both lists with HomeDefaults when both
 * are empty, and opens the Query tab. Tab clicks go through onClick to showTab, which switches
 * colours and visibility and builds each tab's adapter once per view. The click listeners read
 * queryList and handleList directly, so those lists must stay in the same order as the grids.
 */
package com.velnenia.enterance.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.velnenia.adapter.ServiceGridAdapter;
import com.velnenia.base.HomeDefaults;
import com.velnenia.model.NewService;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.custom.view.ViewAdapter;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

public final class NewServerFragment extends Fragment implements OnClickListener{
	private View rootView;

	private TextView  queryTab, handleTab;
	private GridView queryGrid, handleGrid;
	/**
	 * For example, on a 1080-pixel screen each column is 360 pixels.
	 */
	private int columnWidth;// 由 width / 3获得
	private String statName;

	/**
	 * This is static and 0-based: 0 means Query and 1 means Handle. showTab instead takes 1 and 2.
	 */
	public static int selectedTab = 0;// 从0开始
	private ServiceGridAdapter queryAdapter, handleAdapter;
	/**
	 * These lists are instance fields, so their contents survive when onCreateView runs again for
	 * the same fragment.
	 */
	List<NewService.NewServiceItem>  queryList = new ArrayList<NewService.NewServiceItem>(),handleList = new ArrayList<NewService.NewServiceItem>();
	/**
	 * This is set in onCreateView. onDestroy clears it only if it still points to this fragment,
	 * so a newer instance is not unset.
	 */
	public static	NewServerFragment instance = null;
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtils.debugWithTag("pan", "NewServerFragment.setUserVisibleHint="+isVisibleToUser);
	}	
	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		LogUtils.debugWithTag("pan", "NewServerFragment.onResume()");
		super.onResume();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/**
	 * Any exception, such as views not yet inflated, is only logged, and the tab is left in
	 * whatever state it had reached.
	 */
	private void showTab(int val) {
		try {
				if (val == 1) {
					queryTab.setTextColor(getResources().getColor(	R.color.servertab_text_selected));
					handleTab.setTextColor(getResources().getColor(		R.color.servertab_text_normal));

					queryTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
					handleTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
	
					selectedTab = 0;
					queryGrid.setVisibility(View.VISIBLE);
					handleGrid.setVisibility(View.GONE);
	
					// The adapter is built only the first time the tab is shown in each view. Later switches
					// just toggle visibility and reuse it.
					if (queryAdapter == null) {
						queryAdapter = new ServiceGridAdapter(getActivity(),queryList, columnWidth, statName);
						queryGrid.setAdapter(queryAdapter);
						queryGrid.setOnItemClickListener(new QueryItemClickListener(this));
					}
	
					// statName holds the suffix only while the first-show key
					// "FNewServerRnewquerylist" is built, and it is emptied afterwards. Adapters
					// created after an earlier call therefore receive an empty string.
					statName = "newquerylist";
	
					if (HomeFragment.hasSpenterData()) {
						PrefsHelper.setFirstShow(getActivity(), "FNewServerR" + statName);
					}
					statName = "";
	
				} else if (val == 2) {
					queryTab.setTextColor(getResources().getColor(R.color.servertab_text_normal));
					handleTab.setTextColor(getResources().getColor(R.color.servertab_text_selected));
					queryTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
					handleTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
	
					queryGrid.setVisibility(View.GONE);
					handleGrid.setVisibility(View.VISIBLE);
					selectedTab = 1;
					if (handleAdapter == null) {
						handleAdapter = new ServiceGridAdapter(getActivity(), handleList, columnWidth, statName);
						handleGrid.setAdapter(handleAdapter);
						handleGrid.setOnItemClickListener(new HandleItemClickListener(this));
						
					}
					statName = "newhandlelist";
					if (HomeFragment.hasSpenterData()) {
						PrefsHelper.setFirstShow(getActivity(), "FNewServerR" + statName);
					}
					statName = "";
				}
		} catch (Exception e) {
			LogUtils.error("showSelectedView=" + e.toString());
		}
	}
	
	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			instance = this;
			LogUtils.debugWithTag("pan", "NewServerFragment.onCreateView");
			rootView = inflater.inflate(R.layout.fragment_server, container, false);
			// The adapters are reset because a fresh layout has new GridViews, and showTab builds
			// and attaches an adapter only when the field is null.
			queryAdapter = null;
			handleAdapter = null;

			columnWidth =ViewAdapter.getScreenWidth()/3;
			queryTab = (TextView) rootView.findViewById(R.id.tv_query);
			handleTab = (TextView) rootView.findViewById(R.id.tv_handle);

			queryGrid = (GridView) rootView.findViewById(R.id.gv_query);
			handleGrid = (GridView) rootView.findViewById(R.id.gv_handle);

			queryTab.setOnClickListener(this);
			handleTab.setOnClickListener(this);

			try {				 
				// Defaults are loaded only when both lists are empty. If either list already has
				// items, neither is replaced.
				if (queryList.size() == 0 && handleList.size() == 0) {
					NewService  def = HomeDefaults.getDefaultService(getActivity());
					
					List<NewService.NewServiceItem> defaultQueryList = def.getQuerylist();
					List<NewService.NewServiceItem> defaultHandleList = def.getHandlelist();

					queryList.clear();
					queryList.addAll(defaultQueryList);

					handleList.clear();
					handleList.addAll(defaultHandleList);
				}		
				LogUtils.debug("local= querylist.size()="+queryList.size()+",handlelist.size()="+handleList.size());
											
				// The Query tab is always shown first, even when selectedTab still holds 1 from an
				// earlier view.
				showTab(1);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return rootView;
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_query:
			showTab(1);
			break;

		case R.id.tv_handle:
			showTab(2);
			break;
		default:
			break;
		}
	}
}
