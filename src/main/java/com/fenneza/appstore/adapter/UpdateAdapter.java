/*
 * List adapter for app updates whose rows each carry an expandable guess-like panel of related
 * apps. Each DownloadInfo keeps showGuessLikePanel and mAnimationType (0 expand, 1 collapse, -1
 * static). Clicking download on an INIT, UPDATE or PAUSE row moves the open panel to that row
 * through toggleGuessLikePanel, then switchExpandedItem animates the new row open and the row
 * marked 1 closed. bindViewHolder reads the same flags to redraw rows, and bindDownload maps the
 * download state to button text, colour and progress. When scrolling stops, the next slice of the
 * shared update list goes to background saving.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.adapter.holder.HomeHolder;
import com.fenneza.appstore.animation.HeightAnimation;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.detail.AppUpdateFragment;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.AppUtils;
import com.fenneza.appstore.util.TextHighlighter;
import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.holder.ValueHolder;
import com.mellario.entry.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有应用更新列表数据
 */
public class UpdateAdapter extends BaseAppAdapter {

	private GuessLikeAdapter guessLikeAdapter;
	private List<HomeHolder> guessLikeHolders;
	public static RelativeLayout leftPanel;
	public static RelativeLayout rightPanel;

	/**
	 * Only positive ids are applied to new rows, so the default -1 keeps the layout's own
	 * background.
	 */
	public int backgroundRes = -1;
	private boolean expanded = false;
	private AppUpdateFragment updateCallback;

	// mAnimationType: 0 展开动画，1 收起动画，-1 不做动画
	public UpdateAdapter(Activity activity, List<DownloadInfo> items) {
		super(activity, items);
		// The first row starts open with an expand animation and all others closed and static, so
		// one panel is open at a time.
		if (items != null && items.size() > 0) {
			items.get(0).showGuessLikePanel = true;
			items.get(0).mAnimationType = 0;
			for (int i = 1; i < items.size(); ++i) {
				items.get(i).showGuessLikePanel = false;
				items.get(i).mAnimationType = -1;
			}
		}
		guessLikeHolders = new ArrayList<HomeHolder>();
	}

	/**
	 * Related apps are keyed by package name; an empty list replaces a missing one, so callers
	 * only check size.
	 */
	private List<DownloadInfo> findGuessLikeList(DownloadInfo info) {
		List<DownloadInfo> guessLikeList = FennezaApplication.listsByKey
				.get(info.mPackageName);
		if (guessLikeList == null || guessLikeList.size() == 0) {
			guessLikeList = new ArrayList<DownloadInfo>();
		}
		return guessLikeList;
	}

	/**
	 * 切换动画展开与收起的ViewHolder
	 * 
	 * @param expandHolder
	 *            - 要展开的Holder
	 * @param collapseHolder
	 *            - 要折叠的Holder
	 */
	private void switchExpandedItem(HomeHolder expandHolder,
			HomeHolder collapseHolder) {
		// After opening, the type is reset to -1 so a later rebind draws the row statically
		// instead of animating again.
		if (expandHolder != null) {
			expandHolder.upArrow.setVisibility(View.VISIBLE);
			DownloadInfo info = (DownloadInfo) expandHolder.payload;
			List<DownloadInfo> guessLikeList = findGuessLikeList(info);
			expandGuessPanel(expandHolder, guessLikeList);
			info.mAnimationType = -1;
		}

		if (collapseHolder != null) {
			collapseHolder.upArrow.setVisibility(View.GONE);
			DownloadInfo info = (DownloadInfo) collapseHolder.payload;
			List<DownloadInfo> guessLikeList = findGuessLikeList(info);
			// expandGuessPanelAnimated animates from the measured height down to 0, closing this
			// row's panel.
			expandGuessPanelAnimated(collapseHolder, guessLikeList);
			info.mAnimationType = -1;
		}
	}

	private void expandGuessPanel(HomeHolder holder,
			List<DownloadInfo> guessLikeList) {
		// An empty list leaves the panel visible at zero height.
		if ((guessLikeList == null) || (guessLikeList.size() <= 0)
				|| (holder == null)) {
			holder.guessLikePanel.getLayoutParams().height = 0;
			holder.guessLikePanel.requestLayout();
			holder.guessLikePanel.setVisibility(View.VISIBLE);
			return;
		}

		DownloadInfo parentInfo = (DownloadInfo) holder.payload;
		guessLikeAdapter = new GuessLikeAdapter((Activity) context,
				guessLikeList);
		holder.guessLikeGrid.setAdapter(guessLikeAdapter);

		// measure(0, 0) uses unspecified specs, so the measured height is the panel's natural
		// height with the grid filled.
		holder.guessLikePanel.measure(0, 0);
		int height = holder.guessLikePanel.getMeasuredHeight();

		// Type 0 grows the panel from 0 to its natural height over 400 ms; type -1 sets that
		// height at once; type 1 changes nothing here.
		if (parentInfo.mAnimationType == 0) {
			holder.guessLikePanel.getLayoutParams().height = 0;
			holder.guessLikePanel.requestLayout();
			holder.guessLikePanel.setVisibility(View.VISIBLE);

			HeightAnimation animation = new HeightAnimation(0, height,
					holder.guessLikePanel);
			animation.setDuration(400);
			holder.guessLikePanel.startAnimation(animation);
		} else if (parentInfo.mAnimationType == -1) {
			holder.guessLikePanel.getLayoutParams().height = height;
			holder.guessLikePanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param holder
	 * @param expand
	 *            - true展开，false收起
	 */
	private void setGuessPanelExpanded(HomeHolder holder, boolean expand) {
		// Sets the height directly, without animation, for rows whose state is settled. With no
		// recommendations the height is set to 0.
		if ((holder == null) || (holder.payload == null))
			return;
		DownloadInfo info = (DownloadInfo) holder.payload;
		List<DownloadInfo> guessLikeList = findGuessLikeList(info);
		if (guessLikeList == null || guessLikeList.size() <= 0) {
			holder.guessLikePanel.getLayoutParams().height = 0;
			holder.guessLikePanel.requestLayout();
			return;
		}

		// The grid adapter is rebuilt on each call so a reused row shows this row's related apps
		// before it is measured.
		holder.guessLikeGrid.setAdapter(new GuessLikeAdapter((Activity) context,
				guessLikeList));
		holder.guessLikePanel.measure(0, 0);
		int height = holder.guessLikePanel.getMeasuredHeight();
		if (expand) {
			holder.guessLikePanel.getLayoutParams().height = height;
			holder.guessLikePanel.requestLayout();
		} else {
			holder.guessLikePanel.getLayoutParams().height = 0;
			holder.guessLikePanel.requestLayout();
		}
	}

	private void expandGuessPanelAnimated(HomeHolder holder,
			List<DownloadInfo> guessLikeList) {
		if ((guessLikeList == null) || (guessLikeList.size() <= 0)
				|| (holder == null)) {
			holder.guessLikePanel.getLayoutParams().height = 0;
			holder.guessLikePanel.requestLayout();
			holder.guessLikePanel.setVisibility(View.VISIBLE);
			return;
		}

		Object parentInfo = holder.payload;
		guessLikeAdapter = new GuessLikeAdapter((Activity) context,
				guessLikeList);
		holder.guessLikeGrid.setAdapter(guessLikeAdapter);

		holder.guessLikePanel.measure(0, 0);

		int height = holder.guessLikePanel.getMeasuredHeight();
		// The panel is first set to full height so the 400 ms animation shrinks it from there to
		// 0.
		holder.guessLikePanel.getLayoutParams().height = height;
		holder.guessLikePanel.setVisibility(View.VISIBLE);
		HeightAnimation animation = new HeightAnimation(height, 0,
				holder.guessLikePanel);
		animation.setDuration(400);
		holder.guessLikePanel.startAnimation(animation);
	}

	/**
	 * 将展开状态原来的item设置成未展开状态
	 * 
	 * @param info
	 *            - 要展开的item数据
	 */
	private void toggleGuessLikePanel(DownloadInfo info) {
		// Opening a new row marks the open one for collapse and leaves the rest static; e.g. rows
		// A (open), B, C and a click on C give A=1, B=-1, C=0.
		if (!info.showGuessLikePanel) {
			for (DownloadInfo other : items) {
				if (other.showGuessLikePanel) {
					other.mAnimationType = 1;
					other.showGuessLikePanel = false;
				} else {
					other.mAnimationType = -1;
				}
			}
			info.showGuessLikePanel = true;
			info.mAnimationType = 0;
		} else {
			// A click on the already open row keeps it open and sets every type to -1, so nothing
			// animates.
			for (DownloadInfo other : items) {
				other.mAnimationType = -1;
				other.showGuessLikePanel = false;
			}
			info.showGuessLikePanel = true;
		}
	}

	/**
	 * 查找标记为收起动画的项所对应的ViewHolder
	 */
	private HomeHolder detectViewMode() {
		// Returns the first row marked 1 that has a holder, or null when none does.
		for (DownloadInfo other : items) {
			if (other == null)
				continue;

			if (other.mAnimationType == 1) {

				HomeHolder holder = (HomeHolder) findViewHolder(other.mAppID,
						other.mVersionCode);
				if (holder != null) {
					return holder;
				}

			}
		}
		return null;
	}

	@Override
	public View createItemView(int position, ViewGroup parent,
			ValueHolder holder) {
		View convertView;
		convertView = inflater
				.inflate(R.layout.fenneza_list_item_app_update, null);

		if (backgroundRes > 0) {
			convertView.setBackgroundResource(backgroundRes);
		}

		HomeHolder holderItem = (HomeHolder) holder;
		// Each holder is added to guessLikeHolders once.
		if (holderItem != null && !guessLikeHolders.contains(holderItem)) {
			guessLikeHolders.add(holderItem);
		}

		holderItem.icon = (ImageView) convertView
				.findViewById(R.id.list_item_icon_iv);
		holderItem.title = (TextView) convertView
				.findViewById(R.id.list_item_title_tv);
		holderItem.downloadCount = (TextView) convertView
				.findViewById(R.id.list_item_download_count_tv);
		holderItem.size = (TextView) convertView
				.findViewById(R.id.list_item_size_tv);
		holderItem.downloadBtn = (TextRectProgress) convertView
				.findViewById(R.id.list_item_download_btn);
		// Starts with the update label; bindDownload later replaces it with the state text.
		holderItem.downloadBtn.setText(R.string.fenneza_update);
		holderItem.downloadBtn.setOnClickListener(this);
		// The tag is the HomeHolder, so onClick reaches the row's DownloadInfo through payload.
		holderItem.downloadBtn.setTag(holderItem);

		holderItem.upArrow = (ImageView) convertView
				.findViewById(R.id.iv_up_arrow);
		holderItem.upArrow.setVisibility(View.GONE);
		holderItem.guessLikePanel = (RelativeLayout) convertView
				.findViewById(R.id.rl_guess_like_panel);
		holderItem.itemInfo = (RelativeLayout) convertView
				.findViewById(R.id.rl_app_item_info);
		holderItem.itemInfo.setTag(holderItem);
		holderItem.itemInfo.setOnClickListener(this);
		holderItem.guessLikeGrid = (GridView) convertView
				.findViewById(R.id.gv_guess_like);

		return convertView;
	}

	public void loadImageAt(int res) {
		backgroundRes = res;
	}

	public void setUpdateCallback(AppUpdateFragment appUpdateFragment) {
		updateCallback = appUpdateFragment;
	}

	@Override
	protected void bindViewHolder(ValueHolder holder) {
		HomeHolder viewHolder = (HomeHolder) holder;

		DownloadInfo info = (DownloadInfo) viewHolder.payload;

		// The DownloadListAdapter subclass skips this log line.
		boolean isDownload = this instanceof DownloadListAdapter;
		if (!isDownload) {
			Log.d("getView", "[" + info.mAppName + ", " + info.getState()
					+ ", showGuessLikePanel: " + info.showGuessLikePanel
					+ ", animType: " + info.mAnimationType + "]");
		}

		TextHighlighter.setTextStripBraces(viewHolder.title, info.mAppName);
		viewHolder.downloadCount.setText(info.mVersionName);
		viewHolder.size.setText(AppUtils.formatFileSize(info.mFileSize, "0.00"));
		
		viewHolder.downloadBtn.setOnClickListener(this);
		// Type 0 opens with animation and switchExpandedItem resets it to -1; type 1 closes with
		// animation; -1 sets the height from showGuessLikePanel without animation.
		if (info.mAnimationType == 0) {
			viewHolder.upArrow.setVisibility(View.VISIBLE);
			switchExpandedItem(viewHolder, null);
		} else if (info.mAnimationType == 1) {
			viewHolder.upArrow.setVisibility(View.GONE);
			switchExpandedItem(null, viewHolder);
			info.mAnimationType = -1;
		} else if (info.mAnimationType == -1) {
			if (info.showGuessLikePanel) {
				viewHolder.upArrow.setVisibility(View.VISIBLE);
				setGuessPanelExpanded(viewHolder, true);
			} else {
				viewHolder.upArrow.setVisibility(View.GONE);
				setGuessPanelExpanded(viewHolder, false);
			}
		}

		bindDownload(holder, info);
		super.bindViewHolder(holder);
	}

	@Override
	protected void bindDownload(ValueHolder holder, DownloadInfo payload) {
		HomeHolder viewHolder = (HomeHolder) holder;
		int status = payload.getState();
		// Downloaded bytes over total as a percentage, truncated; e.g. 2,500,000 of 10,000,000
		// gives 25.0, shown as "25%" with progress 25.
		double rate = payload.mDownProgress * 100.00
				/ (payload.mFileSize * 1.00);
		int stateWidth = (int) rate;
		String stateText = stateWidth + "%";
		int backgroundId = R.drawable.fenneza_list_downing_state;
		int color = R.color.fenneza_text_white_ffffff;
		int mode = 0;
		// -1 and 2 keep the percentage and set a progress colour; 0 shows the waiting text; 1, 3,
		// 4 and 6 clear progress and show update, retry, install or open; 5 shows update but keeps
		// the percentage width.
		switch (status) {
		case -1:
			backgroundId = R.drawable.fenneza_list_downing_state;
			mode = 0xffd7d7d7;
			break;
		case 0:
			stateText = context.getString(R.string.fenneza_download_wait);
			backgroundId = R.drawable.fenneza_list_downing_state;
			break;
		case 1:
			stateText = context.getString(R.string.fenneza_update);
			backgroundId = R.drawable.fenneza_text_blue_stoke_bg_selector;
			color = R.color.fenneza_text_blue_40a3dc;
			stateWidth = 0;
			break;
		case 2:
			stateText = context.getString(R.string.fenneza_resume);
			backgroundId = R.drawable.fenneza_list_downing_state;
			mode = 0xffd7d7d7;
			break;
		case 3:
			stateText = context.getString(R.string.fenneza_retry);
			backgroundId = R.drawable.fenneza_text_blue_stoke_bg_selector;
			color = R.color.fenneza_text_blue_40a3dc;
			stateWidth = 0;
			break;
		case 4:
			stateText = context.getString(R.string.fenneza_install);
			backgroundId = R.drawable.fenneza_text_blue_stoke_bg_selector;
			color = R.color.fenneza_text_blue_40a3dc;
			stateWidth = 0;
			break;
		case 5:
			stateText = context.getString(R.string.fenneza_update);
			backgroundId = R.drawable.fenneza_text_blue_stoke_bg_selector;
			color = R.color.fenneza_text_blue_40a3dc;
			break;
		case 6:
			stateText = context.getString(R.string.fenneza_open);
			backgroundId = R.drawable.fenneza_open_bg;
			color = R.color.fenneza_text_grey_666666;
			stateWidth = 0;
			break;
		default:
			break;
		}

		// color holds a resource id; mode stays 0 unless status -1 or 2 set a progress colour.
		viewHolder.downloadBtn.setTextColor(context.getResources().getColor(
				color));
		viewHolder.downloadBtn.setText(stateText);
		viewHolder.downloadBtn.setProgress(stateWidth);
		viewHolder.downloadBtn.setBackgroundResource(backgroundId);
		viewHolder.downloadBtn.setProgressColor(mode);
	}

	@Override
	public boolean tryLoadMore() {
		// Always false, so the base class never adds its loading footer to this list.
		return false;
	}

	@Override
	protected void handleDownloadAction(ValueHolder holder) {
		DownloadInfo info = (DownloadInfo) holder.payload;
		// In the DownloadListAdapter subclass rows never animate; all types are reset.
		if (this instanceof DownloadListAdapter) {
			for (DownloadInfo other : items) {
				other.mAnimationType = -1;
			}
		} else {
			// Only states that will start or resume a download move the panel; any other state
			// just resets the animation types.
			if (info.getState() == DownloadInfo.STATUS_INIT
					|| info.getState() == DownloadInfo.STATUS_UPDATE
					|| info.getState() == DownloadInfo.STATUS_PAUSE) {
				toggleGuessLikePanel(info);

				if (info.getState() == DownloadInfo.STATUS_INIT
						|| info.getState() == DownloadInfo.STATUS_UPDATE
						|| info.getState() == DownloadInfo.STATUS_PAUSE) {
					// The row marked 1 by toggleGuessLikePanel closes; the clicked row opens only
					// if it was set to 0, so a click on the already open row animates nothing.
					HomeHolder child = detectViewMode();
					HomeHolder parent = null;
					if (info != null
							&& info.mAnimationType == 0) {
						parent = (HomeHolder) holder;
					}
					// 切换点击项
					switchExpandedItem(parent, child);
				}
			} else {
				for (DownloadInfo other : items) {
					other.mAnimationType = -1;
				}
			}
		}

		if (info.getState() == DownloadInfo.STATUS_UPDATE
				|| info.getState() == DownloadInfo.STATUS_INIT) {
			// New and update downloads get path values -6, -9999, holder.length and 0, the same -6
			// and -9999 the detail-page call in BaseAppAdapter.onClick passes.
			info.setPath("-6", "-9999", String.valueOf(holder.length), "0");
		}
		// Pushed updates and normal updates get different entry labels before the base class
		// stores them.
		if (info.isPushUpdate) {
			entryName = "应用升级强推应用";
		} else {
			entryName = "应用升级主应用";
		}
		super.handleDownloadAction(holder);
	}

	@Override
	protected View getItemView(ValueHolder holder) {
		return ((HomeHolder) holder).icon;
	}

	@Override
	protected int getDefaultImageRes() {
		return SdkConfig.getIconDefaultResId();
	}

	@Override
	protected ValueHolder createViewHolder() {
		return new HomeHolder();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Each idle scroll hands at most 15 more entries, from refCount on, to
			// saveInBackground and advances refCount; e.g. refCount 30 and 40 entries give entries
			// 30 to 39 and refCount 40.
			synchronized (FennezaApplication.refCount) {
				int start = FennezaApplication.refCount;// the start index
				int end = FennezaApplication.appUpdateList.size();
				if (start < end) {
					end = Math.min(end, start + 15);
					List<DownloadInfo> current = FennezaApplication.appUpdateList
							.subList(start, end);
					Log.d("requestGuess", "start: " + start + ", end: " + end);
					FennezaApplication.saveInBackground(current);
					FennezaApplication.refCount += end - start;
				}
			}
		}
	}
}
