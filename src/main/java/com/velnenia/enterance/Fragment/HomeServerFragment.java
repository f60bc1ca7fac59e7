package com.velnenia.enterance.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.adapter.FeaturedServiceAdapter;
import com.velnenia.adapter.ServiceLeftAdapter;
import com.velnenia.adapter.ServiceRightAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.base.HomeDefaults;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.FeaturedFirst;
import com.velnenia.model.FeaturedFirstItem;
import com.velnenia.model.OpBusiness;
import com.velnenia.model.OpBusiness.OpBusinessItem;
import com.velnenia.model.OpBusiness.OpBusinessItem.OpBusinessSubItem;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.widget.MySlipScrollView;
import com.custom.view.MyGridView;
import com.custom.view.MyTextView;
import com.custom.view.ViewAdapter;
import com.example.businesshall.R;
import com.ryanharter.viewpager.pinnedheaderlistview.NedListView;
import com.ryanharter.viewpager.pinnedheaderlistview.NedScrollView;
import com.ryanharter.viewpager.pinnedheaderlistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Featured grid on top, with a left section list and a right pinned-header list below. Left clicks
 * and right scrolls keep the two lists in step.
 */
public final class HomeServerFragment  extends Fragment implements OnClickListener{
	
	private View rootView;
	private TextView redBadge;
	private MyTextView searchView,msgIcon;
	public static	HomeServerFragment instance = null;

	private MyGridView serviceGrid;
	NedListView leftList;
	PinnedHeaderListView rightList;

	private FeaturedServiceAdapter featuredAdapter;
	
	private ArrayList<String> sectionTitles = new ArrayList<String>();
	private ArrayList<List<OpBusinessSubItem>> sectionItems = new ArrayList<List<OpBusinessSubItem>>();
	private LinearLayout gridContainer,scrollContent;
	private RelativeLayout topBar;
	private NedScrollView scrollView;
	private MySlipScrollView slipView=null;
	/**
	 * Set by RightScrollListener: true only when the right list starts at row 0 with exactly 7
	 * rows visible.
	 */
	boolean allSectionsVisible=false;//右侧列表从首项起显示7项时为true

	
	private boolean firstLoad=true;
	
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
	
	// 更新消息红点
	public void updateRedBadge() {
		try {
			if(topBar.getVisibility()==View.VISIBLE){       //topbar可见才显示红点
				if (HomeDefaults.unreadCount <= 0) {
					redBadge.setText("");
					redBadge.setVisibility(View.INVISIBLE);
				} else {
					redBadge.setVisibility(View.VISIBLE);
					redBadge.setText(HomeDefaults.unreadCount + "");
					if (HomeDefaults.unreadCount > 99){
						redBadge.setText("99+");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Written by LeftScrollListener and read by RightScrollListener to tell whether a section lies
	 * above or below the visible left rows.
	 */
	int leftFirstVisible;
	/**
	 * One flag per section at the same index as sectionTitles; the listeners keep at most one set.
	 */
	boolean[] sectionExpanded;
	private int counter = 0;
	/**
	 * A left click clears this so the right-list scroll it causes does not move the left list. The
	 * next right scroll callback sets it back.
	 */
	boolean scrollSyncEnabled=true;
	/**
	 * Builds fresh title and item lists and new adapters and listeners on every call. Index i
	 * refers to the same section in sectionTitles, sectionItems and sectionExpanded.
	 */
	private void populateSections(OpBusiness model) {
		List<OpBusinessItem> list = model.getList();
		// 根据配置, 设置各标签项
		List<OpBusinessSubItem> items = new ArrayList<OpBusiness.OpBusinessItem.OpBusinessSubItem>();
		sectionTitles = new ArrayList<String>();
		sectionItems = new ArrayList<List<OpBusinessSubItem>>();

		if (list != null & list.size() > 0) {
			sectionExpanded = new boolean[list.size()];
			for (int i = 0; i < list.size(); i++) {
				String name = list.get(i).getName();
				sectionTitles.add(name);
				sectionExpanded[i] = false;
				items = list.get(i).getValueList();
				sectionItems.add(items);
			}
		}
		
		ServiceRightAdapter rightAdapter = new ServiceRightAdapter((BaseActivity3) getActivity(), sectionTitles, sectionItems);
		rightList.setAdapter(rightAdapter);	
		rightAdapter.notifyDataSetChanged();
		
		ServiceLeftAdapter leftAdapter = new ServiceLeftAdapter(getActivity(),sectionTitles, sectionExpanded);
		leftList.setAdapter(leftAdapter);
		leftAdapter.notifyDataSetChanged();

		
		leftList.setOnItemClickListener(new LeftSectionClickListener(this,leftAdapter,rightAdapter));	//左边组点击事件

		
		leftList.setOnScrollListener(new LeftScrollListener(this));
		rightList.setOnScrollListener(new RightScrollListener(this,rightAdapter,leftAdapter));	//右边组滚动距离判断

		
	}


	/** 显示绑定featured数据的结果 */
	public void bindFeatured(FeaturedFirst model) {
		try {
			if (model == null) // 采用默认数据
				model =HomeDefaults.getDefaultFeaturedFirst(getActivity());

			List<FeaturedFirstItem> items = model.getInfo();
			featuredAdapter = new FeaturedServiceAdapter(getActivity(), items);
			serviceGrid.setAdapter(featuredAdapter);
			featuredAdapter.notifyDataSetChanged();
			serviceGrid.setOnItemClickListener(new FeaturedItemClickListener(this, items));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 显示绑定Op-business数据的结果 */ 
	public void bindOpBusiness(OpBusiness model) {
		try {
			if (model == null) // 采用默认数据
				model = HomeDefaults. getDefaultOpBusiness(getActivity());
			
			// 遍历, 进行红点计数
			List<OpBusinessItem> list = model.getList();
			for (OpBusinessItem item : list) {	
				String classname = item.getName();
				for (OpBusinessSubItem subitem : item.getValueList()){
					if (subitem.getNewFunc() != null && "1".equals(subitem.getNewFunc())) {
						if (!PrefsHelper.isFirstShow(getActivity(),"NewServerN" + subitem.getM_id())){
							PrefsHelper.incrementRedPointCount(getActivity(),classname);
						}
					}
				}
			}
			
			populateSections(model);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			LogUtils.debugWithTag("pan", "NewServerFragment.onCreateView");
			rootView = inflater.inflate(R.layout.fragment_server2, container, false);

			scrollView = (NedScrollView)rootView.findViewById(R.id.sv);
			scrollContent=(LinearLayout)rootView.findViewById(R.id.ll);
			serviceGrid = (MyGridView) rootView.findViewById(R.id.service_gridview);
			leftList = (NedListView) rootView.findViewById(R.id.left_listview);

			scrollView.setLv(leftList);
			rightList = (PinnedHeaderListView) rootView.findViewById(R.id.pinnedListView);		
			searchView=(MyTextView)rootView.findViewById(R.id.tv_search);
			msgIcon=(MyTextView)rootView.findViewById(R.id.tv_msgicon);
			redBadge = (MyTextView) rootView.findViewById(R.id.tv_red);	
			gridContainer=(LinearLayout)rootView.findViewById(R.id.ly_mygrid);
			topBar=(RelativeLayout)rootView.findViewById(R.id.rl_top);

			LogUtils.error("DataManager.StatusBarHeight  :  "+HomeDefaults.retryCount);
			// Content height is the screen height minus the adapted 210 minus retryCount. If the
			// adapted value is 300 and retryCount is 60 on a 1920 screen, that gives 1560.
			scrollContent.getLayoutParams().height=ViewAdapter.getScreenHeight()-ViewAdapter.toAdaptedHeight(210)-HomeDefaults.retryCount;  
			
			// Both lists get the same maxScroll and the same outer scroll view.
			int threshold = ViewAdapter.toAdaptedHeight(254);
			leftList.scrollView = scrollView;
			leftList.maxScroll = threshold;
		
			rightList.scrollView = scrollView;
			rightList.maxScroll = threshold;
			
			instance = this;


			// Both sections are bound with null, so the defaults show as soon as the view is
			// created.
			bindFeatured( null) ;
			
			bindOpBusiness(null);
			
			searchView.setOnClickListener(this);
			msgIcon.setOnClickListener(this);

			return rootView;
		}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_msgicon:
			ViewNavHelper.dispatchJumpWithGesture((NewMainActivity)getActivity(), "1","1","com.velnenia.activity.NewMessageActivity", "", "", "", "",6,0);
		break;
		case R.id.tv_search:
	// The city id falls back to "0" when none is stored, giving "city=0&version=" followed by the
	// app version.
	String extra = "city=" + PrefsHelper.getString2(getActivity(),"user", "cityid", "0")+"&version="+PrefsHelper.getAppVersion(getActivity());
	ViewNavHelper.dispatchJumpWithGesture((NewMainActivity)getActivity(),"0","2",
	"",
	"",
	AppConfig.baseUrl+"sjyytv3/search/index1.html",
	"搜索",
	extra,6,0);
			break;

		default:
			break;
		}
		
	}
}
