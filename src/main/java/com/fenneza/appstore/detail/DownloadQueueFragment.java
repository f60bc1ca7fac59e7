/*
 * Shows the apps held by InstalledManager in a list backed by UninstallAdapter, topped by an
 * optional guess-you-like pager built from MainPagerAdapter.downloadQueue and by a count header.
 * onCreateView builds the views once. On first display, refreshData attaches the content view and
 * binds the adapter and an AppItemClickListener; on every call it refreshes the adapter and the
 * count. The fragment registers with AppDataManager between onCreate and onDestroy, and onRefresh
 * leads back to refreshData. The remaining methods step through and remove children of
 * downloadFlipper, keeping MainPagerAdapter's download queue in step.
 */
package com.fenneza.appstore.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenneza.appstore.activity.MainActivity;
import com.fenneza.appstore.activity.TrafficZoneAppHelper;
import com.fenneza.appstore.adapter.DownloadInfoPagerAdapter;
import com.fenneza.appstore.adapter.MainPagerAdapter;
import com.fenneza.appstore.adapter.UninstallAdapter;
import com.fenneza.appstore.animation.FlipAnimation;
import com.fenneza.appstore.listener.RefreshCallback;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.tracking.BuryReporter;
import com.fenneza.appstore.util.AppDataManager;
import com.fenneza.appstore.widget.LoopViewPager;
import com.mellario.holder.ValueHolder;
import com.mellario.buried.DimenUtil;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.InstalledManager;

public class DownloadQueueFragment extends PackageAwareFragment implements
		Animation.AnimationListener, MainPagerAdapter.DownloadObserver, RefreshCallback {

	private LinearLayout backLayout;
	private Button backButton;
	private ListView listView;

	// 空
	private LinearLayout emptyLayout;

	private LinearLayout allUpdateLayout;
	private UninstallAdapter listAdapter;

	private ViewFlipper downloadFlipper;
	private TextView countText;

	private View guessLikeHeader;
	private LoopViewPager guessLikePager;
	private DownloadInfoPagerAdapter guessLikeAdapter;

	private View countHeader;

	@Override
	protected String getName() {
		return DownloadQueueFragment.class.getSimpleName();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// The error link and the back button both return to MainActivity, clearing activities
		// above it, then finish this activity.
		if (id == R.id.error_go_to_home_tv || id == R.id.page_back_btn) {
			Intent mainPage = new Intent(getActivity(), MainActivity.class);
			mainPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mainPage.putExtra("from_task_center", true);
			getActivity().startActivity(mainPage);
			getActivity().finish();
			BuryReporter.saveClickRecord("全部应用返回首页");
		} else if (id == R.id.btn_flip_app) {
			// 刷新
			MainPagerAdapter.refreshAll();
		}

		super.onClick(v);
	}

	Dialog dialog2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration with AppDataManager is undone in onDestroy, which also releases the list
		// adapter.
		super.onCreate(savedInstanceState);
		AppDataManager.addListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built only once per fragment instance; later calls skip to refreshData and return the
		// same rootLayout.
		if (rootLayout == null) {

			LayoutInflater frameInflater = getLayoutInflater(savedInstanceState);

			rootLayout = (RelativeLayout) frameInflater.inflate(
					R.layout.fenneza_layout_frame, null);
			rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			contentView = inflater.inflate(R.layout.fenneza_page_task_center,
					null);
			listView = (ListView) contentView.findViewById(R.id.page_content_lv);

			allUpdateLayout = (LinearLayout) contentView
					.findViewById(R.id.page_all_update_ll);
			allUpdateLayout.setVisibility(View.GONE);

			TrafficZoneAppHelper.getDownloadInfoList();
			listAdapter = new UninstallAdapter(getActivity(),
					InstalledManager.getInstance().getDownloads());

			// Both headers are added before refreshData calls setAdapter, as older ListView
			// versions reject addHeaderView after an adapter is set; the guess-like header sits
			// above the count header.
			guessLikeHeader = createGuessLikeHeader();
			countHeader = createCountHeader();
			// createGuessLikeHeader returns null when the download queue is empty, and then no
			// pager header is added.
			if (guessLikeHeader != null) {
				listView.addHeaderView(guessLikeHeader);
			}
			if (countHeader != null) {
				listView.addHeaderView(countHeader);
			}

			backLayout = (LinearLayout) contentView
					.findViewById(R.id.page_back_ll);
			backButton = (Button) contentView.findViewById(R.id.page_back_btn);
			backButton.setOnClickListener(this);
			// The combined back and all-update bar is hidden, while the back button found in
			// page_back_ll still gets this fragment as its listener.
			contentView.findViewById(R.id.page_back_and_all_update_ll)
					.setVisibility(View.GONE);
		}

		refreshData();
		return rootLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppDataManager.removeListener(this);
		if (listAdapter != null) {
			listAdapter.release();
		}
	}

	/*
	 * -------------------------------------------
	 * 
	 * Data update
	 * 
	 * -------------------------------------------
	 */
	@Override
	public void onDataChanged() {

	}

	@Override
	protected void refreshData() {
		if (contentView == null || rootLayout == null) {
			return;
		}

		// contentView has no parent until it is added here, so the adapter, the listeners and the
		// guess-like header are set up once, on first display.
		if (contentView.getParent() == null) {
			rootLayout.removeAllViews();
			rootLayout.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			listView.setAdapter(listAdapter);
			listView.setOnScrollListener(listAdapter);
			listView.setOnItemClickListener(new AppItemClickListener(this));
			listView.setVisibility(View.VISIBLE);

			// This visibility is based on InstalledManager's size, but the adapter count check
			// below overrides it on the same call.
			int installedCount = InstalledManager.getInstance()
					.size();
			if (installedCount == 0) {
				countHeader.setVisibility(View.GONE);
			} else {
				countHeader.setVisibility(View.VISIBLE);
			}
			
			refreshGuessLike();
		}

		listAdapter.notifyDataSetChanged();
		// For example, 5 adapter rows give the text 共5个应用, and zero rows hide the header.
		int count = listAdapter.getCount();
		if (count > 0) {
			((TextView) countHeader).setText("共" + count + "个应用");
			countHeader.setVisibility(View.VISIBLE);
		} else {
			countHeader.setVisibility(View.GONE);
		}
	}

	/*
	 * -------------------------------------------
	 * 
	 * Animation update
	 * 
	 * -------------------------------------------
	 */
	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	private void resetHeader() {

	}

	private View createGuessLikeHeader() {
		View layout = inflater
				.inflate(R.layout.fenneza_task_center_guess_like_header, null);

		guessLikePager = (LoopViewPager) layout.findViewById(R.id.vp_guess);
		// With no queued downloads the inflated layout is dropped and null returned, so
		// guessLikeAdapter stays null and refreshGuessLike does nothing.
		if (MainPagerAdapter.downloadQueue == null
				|| MainPagerAdapter.downloadQueue.size() == 0) {
			layout = null;
		} else {
			guessLikeAdapter = new DownloadInfoPagerAdapter(
					getChildFragmentManager(), getActivity(),
					MainPagerAdapter.downloadQueue, guessLikePager)
					.setEntry("全部应用猜你喜欢");

			// A horizontal padding of a tenth of the screen width, with clipping off, lets
			// neighbouring pages show at both edges; a 1080 px wide screen gives 108 px per side,
			// with a 12 dp gap between pages.
			int padding = displayMetrics.widthPixels / 10;
			guessLikePager.setClipToPadding(false);
			guessLikePager.setPadding(padding, 0, padding, 0);
			guessLikePager.setPageMargin(DimenUtil.dip.toPx(12.0F));
			guessLikePager.setAdapter(guessLikeAdapter);
		}

		return layout;
	}

	// Update header data now
	private void refreshGuessLike() {
		// Repeats the pager setup from createGuessLikeHeader and sets the adapter again, then
		// hides the header whenever the adapter has no pages.
		if (guessLikeAdapter != null) {
			int padding = displayMetrics.widthPixels / 10;
			guessLikePager.setClipToPadding(false);
			guessLikePager.setPadding(padding, 0, padding, 0);
			guessLikePager.setPageMargin(DimenUtil.dip.toPx(12.0F));
			guessLikePager.setAdapter(guessLikeAdapter);
			
			if(guessLikeAdapter.getCount() == 0) {
				guessLikeHeader.setVisibility(View.GONE);
			} else {
				guessLikeHeader.setVisibility(View.VISIBLE);
			}
		}
	}

	private View createCountHeader() {
		TextView layout = (TextView) inflater.inflate(
				R.layout.fenneza_layout_count, null);

		// This sets only the initial state; refreshData replaces it from the adapter count.
		int count = InstalledManager.getInstance().getDownloads().size();
		if (count == 0) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setText("共" + count + "个应用");
			layout.setVisibility(View.VISIBLE);
		}

		return layout;
	}

	/**
	 * Picks the child before the displayed one and wraps to the last: with 3 children, displayed
	 * child 2 gives 1 and displayed child 0 gives 2; an empty flipper gives 0.
	 */
	public void selectNeighbor(int position, DownloadInfo info) {
		int display = downloadFlipper.getDisplayedChild();
		int index = display;
		if (display > 0) {
			index = display - 1;
		} else if (display == 0) {
			if (downloadFlipper.getChildCount() == 0) {
				index = 0;
			} else {
				index = downloadFlipper.getChildCount() - 1;
			}
		}

		MainPagerAdapter.removeDownload(index, info);
	}

	@Override
	public void onDownloadUpdated(DownloadInfo info) {

	}

	@Override
	public void onDownloadRemoved(int position, DownloadInfo info) {
		// Animations are cleared first so setDisplayedChild jumps without flipping.
		downloadFlipper.removeViewAt(position);
		downloadFlipper.setInAnimation(null);
		downloadFlipper.setOutAnimation(null);

		// Shows the child that slid into the removed slot unless the removed view was last: with 3
		// children, removing 1 leaves 2 and shows the former child 2, while removing 2 leaves 2
		// and keeps the current child.
		if (position != downloadFlipper.getChildCount()) {
			downloadFlipper.setDisplayedChild(position);
		}

		// The empty layout appears once the last child is gone.
		if (downloadFlipper.getChildCount() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		}

		info.inDownloadQueue = true;
	}

	public void removeWithAnimation(Animation.AnimationListener listener,
			ValueHolder holder) {
		int count = downloadFlipper.getChildCount();

		// With a single child there is nothing to flip to, so the entry is removed at once through
		// selectNeighbor and dropped from downloadQueue; otherwise the flip runs and the listener
		// hears the incoming animation's events.
		if (count == 1) {
			DownloadInfo info = (DownloadInfo) holder.payload;
			selectNeighbor(0, info);
			if (info != null) {
				info.inDownloadQueue = true;
				MainPagerAdapter.downloadQueue.remove(info);
			}
		} else {
			Animation inAnim = new FlipAnimation(1, holder, 0.5f);
			Animation outAnim = new FlipAnimation(2, holder, 0.5f);
			inAnim.setAnimationListener(listener);
			downloadFlipper.setInAnimation(inAnim);
			downloadFlipper.setOutAnimation(outAnim);
			downloadFlipper.showNext();

			// showNext has already started the animations, so clearing them only stops later child
			// changes from animating.
			downloadFlipper.setInAnimation(null);
			downloadFlipper.setOutAnimation(null);
		}
	}

	public void onFlipNext() {
		// Same flip as removeWithAnimation but with no holder and no listener, and the animations
		// stay set on the flipper afterwards.
		Animation inAnim = new FlipAnimation(1, null, 0.5f);
		Animation outAnim = new FlipAnimation(2, null, 0.5f);
		downloadFlipper.setInAnimation(inAnim);
		downloadFlipper.setOutAnimation(outAnim);
		downloadFlipper.showNext();
	}

	@Override
	public void onRefresh() {
		refreshData();
	}
}
