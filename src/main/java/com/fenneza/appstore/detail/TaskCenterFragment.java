/*
 * Hosts the task center: a three-page pager (download queue, app updates and all apps at pages 0,
 * 1 and 2), tab labels that select pages, count badges on the queue and update tabs, and a cursor
 * one third of the screen wide that slides under the active tab. onCreateView picks the starting
 * page from the update and unfinished-download lists and places the cursor there.
 * PageChangeListener then animates the cursor relative to that start and recolours the labels.
 * refreshData updates the badges and runs from onCreateView, onComplete and onRefresh, with
 * listeners registered in onCreate and removed in onDestroy.
 */
package com.fenneza.appstore.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.adapter.MainPagerAdapter;
import com.fenneza.appstore.listener.RefreshCallback;
import com.fenneza.appstore.listener.SimpleCallback;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.widget.ViewPagerCompat;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.DownloadManager;
import com.fenneza.appstore.util.AppDataManager;

import java.util.List;

public class TaskCenterFragment extends PackageAwareFragment
		implements SimpleCallback, RefreshCallback {
	private RelativeLayout allAppsLayout;
	private RelativeLayout appUpdateLayout;
	private RelativeLayout downloadQueueLayout;

	private TextView allAppsText;
	private TextView appUpdateText;
	private TextView appUpdateCountText;
	private TextView downloadQueueText;
	private TextView downloadQueueCountText;

	private ImageView cursorImage = null;
	private ViewPagerCompat pager;
	private MainPagerAdapter pagerAdapter;
	private int currentPage = 0;
	private int cursorOffset = 0;

	@Override
	protected String getName() {
		// Unlike the page fragments, the name comes from a string resource.
		return resources.getString(R.string.fenneza_task_center);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Changing pages here lets the pager call onPageSelected, which moves the cursor and
		// highlights the label.
		if (id == R.id.task_center_all_apps_rl) {
			pager.setCurrentItem(2);
		}

		if (id == R.id.task_center_app_update_rl) {
			pager.setCurrentItem(1);
		}

		if (id == R.id.task_center_download_queue_rl) {
			pager.setCurrentItem(0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both registrations are undone in onDestroy; either callback can arrive before the views
		// exist, which refreshData guards against.
		FennezaApplication.addStatusListener(this);
		super.onCreate(savedInstanceState);
		AppDataManager.addListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fenneza_fragment_task_center,
				null);

		allAppsLayout = (RelativeLayout) view
				.findViewById(R.id.task_center_all_apps_rl);
		allAppsLayout.setOnClickListener(this);
		appUpdateLayout = (RelativeLayout) view
				.findViewById(R.id.task_center_app_update_rl);
		appUpdateLayout.setOnClickListener(this);
		downloadQueueLayout = (RelativeLayout) view
				.findViewById(R.id.task_center_download_queue_rl);
		downloadQueueLayout.setOnClickListener(this);

		allAppsText = (TextView) view
				.findViewById(R.id.task_center_all_apps_tv);
		appUpdateText = (TextView) view
				.findViewById(R.id.task_center_app_update_tv);
		appUpdateCountText = (TextView) view
				.findViewById(R.id.task_center_app_update_count_tv);
		downloadQueueText = (TextView) view
				.findViewById(R.id.task_center_download_queue_tv);
		// The download queue label starts highlighted, matching the cursor's default page 0.
		downloadQueueText.setTextColor(resources
				.getColor(R.color.fenneza_text_blue_40a3dc));
		downloadQueueCountText = (TextView) view
				.findViewById(R.id.task_center_download_queue_count_tv);

		RelativeLayout cursorLayout = (RelativeLayout) view
				.findViewById(R.id.task_center_cursor_rl);
		cursorImage = new ImageView(getActivity());
		cursorImage.setImageResource(R.color.fenneza_text_blue_40a3dc);
		// The cursor is one tab wide, a third of the screen, the same as
		// PageChangeListener.tabWidth.
		int bmpW = displayMetrics.widthPixels / 3;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bmpW,
				RelativeLayout.LayoutParams.FILL_PARENT);

		pager = (ViewPagerCompat) view.findViewById(R.id.task_center_pager);
		pagerAdapter = new MainPagerAdapter(getActivity(), getFragmentManager());
		// A limit of 2 keeps all three pages alive, so switching tabs does not rebuild them.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(pagerAdapter);
		PageChangeListener listener = new PageChangeListener();
		pager.setOnPageChangeListener(listener);

		// Pending updates take priority over unfinished downloads for the starting page;
		// leftMargin and cursorOffset both record where the cursor starts, and the animations are
		// offsets from that position.
		if (FennezaApplication.updateInfoList != null
				&& FennezaApplication.updateInfoList.size() > 0) {
			currentPage = 1;
			pager.setCurrentItem(1);
			lp.leftMargin = bmpW;
			cursorOffset = bmpW;
			// currentPage is already 1, so onPageSelected only highlights tab 1 and returns
			// without animating.
			listener.onPageSelected(currentPage);
		} else if (DownloadManager.unfinishedList != null
				&& DownloadManager.unfinishedList.size() > 0) {
			pager.setCurrentItem(0);
			lp.leftMargin = 0;
			cursorOffset = 0;
		}

		cursorImage.setLayoutParams(lp);
		cursorLayout.addView(cursorImage);

		refreshData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		FennezaApplication.removeStatusListener(this);
		super.onDestroy();
		AppDataManager.removeListener(this);
	}

	@Override
	public void onComplete() {
		refreshData();
	}

	@Override
	protected void refreshData() {
		// Guards against callbacks that arrive before onCreateView has found the badge views.
		if (appUpdateCountText == null || downloadQueueCountText == null) {
			return;
		}

		if (FennezaApplication.appUpdateList != null
				&& FennezaApplication.appUpdateList.size() != 0) {
			appUpdateCountText.setVisibility(View.VISIBLE);
			appUpdateCountText.setText(""
					+ FennezaApplication.appUpdateList.size());
		} else {
			// INVISIBLE rather than GONE keeps the badge's space in the layout.
			appUpdateCountText.setVisibility(View.INVISIBLE);
		}

		List<DownloadInfo> queue = DownloadManager
				.unfinishedList;
		if (queue == null || queue.size() == 0) {
			downloadQueueCountText.setVisibility(View.INVISIBLE);
		} else {
			downloadQueueCountText.setVisibility(View.VISIBLE);
			downloadQueueCountText.setText("" + queue.size());
		}
	}

	@Override
	public void onRefresh() {
		refreshData();
	}

	/**
	 * TranslateAnimation offsets are relative to the cursor's laid-out position, which stays at
	 * cursorOffset, so each target x is the tab index times tabWidth minus cursorOffset; on a 1080
	 * px screen, with tabWidth 360 and a start on page 1 (offset 360), moving from page 1 to 2
	 * animates from 0 to 360 and leaves the cursor at 720.
	 */
	private class PageChangeListener implements ViewPagerCompat.OnPageChangeListener {
		int tabWidth = displayMetrics.widthPixels / 3;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Selecting the current page again returns without animating, and for page 0 it also
			// skips the highlight; currentPage changes only when an animation is built.
			Animation animation = null;

			switch (position) {
			case 0:
				if (currentPage == 1) {
					animation = new TranslateAnimation(tabWidth - cursorOffset,
							0 - cursorOffset, 0, 0);
				} else if (currentPage == 2) {
					animation = new TranslateAnimation(tabWidth * 2
							- cursorOffset, 0 - cursorOffset, 0, 0);
				} else {
					return;
				}
				highlightTab(0);
				break;
			case 1:
				if (currentPage == 0) {
					animation = new TranslateAnimation(0 - cursorOffset,
							tabWidth - cursorOffset, 0, 0);
				} else if (currentPage == 2) {
					animation = new TranslateAnimation(tabWidth * 2
							- cursorOffset, tabWidth - cursorOffset, 0, 0);
				} else {
					highlightTab(1);
					return;
				}
				highlightTab(1);
				break;
			case 2:
				if (currentPage == 0) {
					animation = new TranslateAnimation(0 - cursorOffset,
							tabWidth * 2 - cursorOffset, 0, 0);
				} else if (currentPage == 1) {
					animation = new TranslateAnimation(tabWidth - cursorOffset,
							tabWidth * 2 - cursorOffset, 0, 0);
				} else {
					highlightTab(2);
					return;
				}
				highlightTab(2);
				break;
			}

			currentPage = position;
			// Fill-after holds the cursor at the end position, since its layout margin never
			// changes.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursorImage.startAnimation(animation);
		}

		/**
		 * All three labels are reset to the default colour, then the chosen one turns blue; the
		 * indexes match the pager pages.
		 */
		private void highlightTab(int index) {
			allAppsText.setTextColor(resources
					.getColor(R.color.mopote_text_black_4c4c4c));
			appUpdateText.setTextColor(resources
					.getColor(R.color.mopote_text_black_4c4c4c));
			downloadQueueText.setTextColor(resources
					.getColor(R.color.mopote_text_black_4c4c4c));
			
			switch(index) {
			case 0:
				downloadQueueText.setTextColor(resources
						.getColor(R.color.fenneza_text_blue_40a3dc));
				break;
			case 1:
				appUpdateText.setTextColor(resources
						.getColor(R.color.fenneza_text_blue_40a3dc));
				break;
			case 2:
				allAppsText.setTextColor(resources
						.getColor(R.color.fenneza_text_blue_40a3dc));
				break;
			}
		}
	}
}
