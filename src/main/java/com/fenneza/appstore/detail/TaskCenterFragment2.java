/*
 * Shows the download task list, with an optional carousel of queued downloads and an "app count"
 * header above it. onCreateView builds the view tree once and keeps it in rootLayout, so later
 * calls reuse it. refreshData attaches the content, wires the adapter and the row listeners, and
 * updates the count header. The fragment registers with AppDataManager and DownloadManager in
 * onCreate and unregisters in onDestroy. Change events from either source reach refreshData
 * through onDataChanged or onStateChanged. A long press opens a two-item dialog through
 * showDeleteDialog, and this fragment's onClick handles both dialog items.
 */
package com.fenneza.appstore.detail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.appstore.activity.MainActivity;
import com.fenneza.appstore.adapter.DownloadInfoPagerAdapter;
import com.fenneza.appstore.adapter.DownloadingAdapter;
import com.fenneza.appstore.adapter.MainPagerAdapter;
import com.fenneza.appstore.listener.RefreshCallback;
import com.fenneza.appstore.tracking.BuryReporter;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.AppDataManager;
import com.fenneza.appstore.util.DialogHelper;
import com.fenneza.appstore.util.DrawableUtil;
import com.fenneza.appstore.widget.LoopViewPager;
import com.mellario.holder.ValueHolder;
import com.mellario.download.BatchUpdater;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.DownloadManager;
import com.mellario.entry.DownloadList;
import com.mellario.net.HttpHelper;
import com.mellario.buried.DimenUtil;

import java.util.ArrayList;

public class TaskCenterFragment2 extends PackageAwareFragment implements Animation.AnimationListener,
        MainPagerAdapter.DownloadObserver, RefreshCallback, DownloadList.StateListener {

    public void bindListener(Animation.AnimationListener dialogAnimListener, ValueHolder holder) {
    }

    private View emptyView;
    private Button backButton;
    private LoopViewPager guessViewPager;
    private Dialog confirmDialog;
    private LinearLayout allUpdateLayout;
    private TextView footerText;

    /**
     * Left package-private so DownloadItemLongClickListener can read the header count.
     */
    ListView listView;
    private TextView titleText;

    private View guessHeader;
    private View countHeader;

    private LinearLayout backLayout;
    
    /**
     * Package-private so the long-click listener can look up items. It is created in onCreateView
     * from DownloadManager's current download list.
     */
    DownloadingAdapter downloadAdapter;
    
    private DownloadInfoPagerAdapter guessAdapter;

    private void init() {

    }



    /**
     * Builds a list dialog with "delete" and "cancel" items. This fragment is passed as the click
     * listener, and the entry is attached for onClick to read back. The dialog is kept in
     * confirmDialog so onClick can dismiss it.
     */
    final void showDeleteDialog(DownloadInfo entry) {
        String[] strings = new String[] {
                resources.getString(R.string.fenneza_delete_download_task),
                resources.getString(R.string.fenneza_cancel)};

        confirmDialog = DialogHelper.createTaggedListDialog(getActivity(), strings[0], strings[1], TaskCenterFragment2.this, TaskCenterFragment2.this, entry);
        confirmDialog.show();
        
    }
    

    private void setupEmptyView() {
        emptyView = inflater.inflate(R.layout.fenneza_layout_app_update_empty, null);
        ImageView noAppView = (ImageView) emptyView.findViewById(R.id.iv_no_app);
        try {
            Drawable drawable = DrawableUtil.loadDrawable(getActivity(), R.drawable.fenneza_task_update_none);
            noAppView.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Always inflates the header and assigns guessViewPager. It returns null, leaving guessAdapter
     * unset, when MainPagerAdapter.downloadQueue is null or empty. In that case no header is added
     * and refreshGuessPager does nothing.
     */
    private View createGuessHeader() {
        View guessRoot = inflater.inflate(R.layout.fenneza_task_center_guess_like_header, null);
        guessViewPager = (LoopViewPager) guessRoot.findViewById(R.id.vp_guess);
        if (MainPagerAdapter.downloadQueue == null || MainPagerAdapter.downloadQueue.size() == 0) {
            return null;
        }
        guessAdapter = new DownloadInfoPagerAdapter(getChildFragmentManager(), getActivity(), MainPagerAdapter.downloadQueue, guessViewPager)
                .setEntry("下载队列猜你喜欢");
        // Pads each side by a tenth of the screen width, for example 108 px on a 1080 px screen.
        // With clipToPadding off, the neighbouring pages show at the edges.
        int dp8 = displayMetrics.widthPixels / 10;
        guessViewPager.setClipToPadding(false);
        guessViewPager.setPadding(dp8, 0, dp8, 0);
        guessViewPager.setPageMargin(DimenUtil.dip.toPx(12.0F));
        guessViewPager.setAdapter(guessAdapter);
        return guessRoot;
    }

    /**
     * Reapplies the same padding, margin and adapter as createGuessHeader when the content view is
     * reattached. It only runs if a guess adapter was created.
     */
    private void refreshGuessPager() {
        if (guessAdapter != null) {

            int dp8 = displayMetrics.widthPixels / 10;
            guessViewPager.setClipToPadding(false);
            guessViewPager.setPadding(dp8, 0, dp8, 0);
            guessViewPager.setPageMargin(DimenUtil.dip.toPx(12.0F));

            guessViewPager.setAdapter(guessAdapter);
            guessAdapter.getCount();
        }
    }

    /**
     * Dispatches clicks from the delete dialog, the back and go-home buttons, and the flip button.
     * super.onClick then runs for every view.
     */
    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        if (vid == R.id.dialog_list_item_1_tv) {
            // 删除任务
            DownloadInfo entry = (DownloadInfo) v.getTag();
            // Captured before the state is overwritten with STATUS_DELETE. Afterwards the task
            // could no longer be told apart as finished.
            boolean isComplete = (entry.getState() == DownloadInfo.STATUS_FINISHED);

            entry.setState(DownloadInfo.STATUS_DELETE);
            // Passes the entry, now marked deleted, to BatchUpdater before the dialog closes.
            BatchUpdater.update(getActivity(), entry);
            confirmDialog.dismiss();
            // Only unfinished tasks are reported. The network argument is 2 on a mobile network
            // and 1 otherwise.
            if (!isComplete) {
                /** 删除正在下载的任务上报 */
                BuryReporter.saveDownloadRecord(entry, HttpHelper.isMobileNetwork() ? 2
                        : 1, entry.mEntry, entry.getTriggerType(),
                        2);
            }
        } else if (vid == R.id.dialog_list_item_2_tv) {
            confirmDialog.dismiss();
        } else if (vid == R.id.error_go_to_home_tv || vid == R.id.page_back_btn) {
            // CLEAR_TOP brings back an existing MainActivity instead of stacking a new one. The
            // extra tells it the jump came from this screen. This activity then finishes.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from_task_center", true);
            getActivity().startActivity(intent);
            getActivity().finish();
            if (vid == R.id.page_back_btn) {
                BuryReporter.saveClickRecord("下载队列返回首页");
            }
        } else if (vid == R.id.btn_flip_app) {
            MainPagerAdapter.refreshAll();
        }
        super.onClick(v);
    }
    
    @Override
    protected String getName() {
        return TaskCenterFragment2.class.getSimpleName();
    }

    /**
     * Download state changes from the DownloadList listener redraw the list.
     */
    @Override
    public void onStateChanged(int state) {
        refreshData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so events can arrive as soon as the fragment exists.
        // Each registration has a matching removal in onDestroy.
        AppDataManager.addListener(this);
        DownloadManager.getInstance().addListener(this);
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Does nothing until onCreateView has set rootLayout and contentView.
     */
    @Override
    protected void refreshData() {

        if (rootLayout == null || contentView == null) {
            return;
        }
        // The content view has no parent only the first time through, or after it has been
        // detached. In that case it is added to fill rootLayout (-1 is MATCH_PARENT), and the
        // adapter and listeners are set again.
        if (contentView.getParent() == null) {
            rootLayout.removeAllViews();
            rootLayout.addView(contentView, -1, -1);
            listView.setAdapter(downloadAdapter);
            
            listView.setOnScrollListener(downloadAdapter);
            listView.setOnItemClickListener(new DownloadItemClickListener(this));
            listView.setOnItemLongClickListener(new DownloadItemLongClickListener(this));
           
            refreshGuessPager();
        }
        
      
        downloadAdapter.notifyDataSetChanged();

        // The count is read after notifyDataSetChanged. The header is hidden when the list is
        // empty, for example "共3个应用" for three tasks.
        int appCount = downloadAdapter.getCount();
        if (appCount > 0) {
            ((TextView) countHeader).setText("共" + appCount + "个应用");
            countHeader.setVisibility(View.VISIBLE);
        } else {
            countHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both listeners are removed before super.onDestroy. The adapter is released only if
     * onCreateView created it.
     */
    @Override
    public void onDestroy() {
        AppDataManager.removeListener(this);
        DownloadManager.getInstance().removeListener(this);
        super.onDestroy();
        if(downloadAdapter != null) {
            downloadAdapter.release();
        }
    }

    @Override
    public void onDataChanged() {
        refreshData();
    }

    public void onTaskStatusChanged(int status, DownloadInfo entry) {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the tree only once. A later onCreateView returns the same rootLayout and just
        // refreshes it.
        if (rootLayout == null) {
            LayoutInflater rootInflater = getLayoutInflater(savedInstanceState);
            rootLayout = (RelativeLayout) rootInflater.inflate(R.layout.fenneza_layout_frame, null);
            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

            contentView = inflater.inflate(R.layout.fenneza_page_task_center, null);
            
            titleText = (TextView) contentView.findViewById(R.id.page_tag_tv);
            listView = (ListView) contentView.findViewById(R.id.page_content_lv);
            
            ArrayList<DownloadInfo> downloadInfos = DownloadManager.getInstance().getDownloads();
            downloadAdapter = new DownloadingAdapter(getActivity(), downloadInfos);
            
            // The guess header is added before the count header, and this order sets the header
            // offset used by the long-click listener.
            guessHeader = createGuessHeader();
            countHeader = createCountHeader();
            if(guessHeader != null) {
                listView.addHeaderView(guessHeader);
            }
            if(countHeader != null) {
                listView.addHeaderView(countHeader);
            }
            
            // The "update all" row and the combined back-and-update bar are hidden on this screen.
            // Only the back button gets a listener.
            allUpdateLayout = (LinearLayout) contentView.findViewById(R.id.page_all_update_ll);
            allUpdateLayout.setVisibility(View.GONE);
            
            backLayout = (LinearLayout) contentView.findViewById(R.id.page_back_ll);
            backButton = (Button) contentView.findViewById(R.id.page_back_btn);
            backButton.setOnClickListener(this);
            
            View backAndUpdateLayout = contentView.findViewById(R.id.page_back_and_all_update_ll);
            backAndUpdateLayout.setVisibility(View.GONE);
            
        }
        // Runs on every call, so the first call attaches contentView to rootLayout and wires the
        // list.
        refreshData();
        return rootLayout;
    }
    
    
    /**
     * Always returns a non-null TextView, which refreshData relies on when it casts countHeader.
     * The visibility set here only reflects the download count when the view is built.
     */
    private View createCountHeader() {
        TextView countView = (TextView) inflater.inflate(R.layout.fenneza_layout_count, null);
        int appCount = DownloadManager.getInstance().getDownloads().size();
        if (appCount == 0) {
            countView.setVisibility(View.GONE);
        } else {

            countView.setText("共" + appCount + "个应用");
            countView.setVisibility(View.VISIBLE);

        }
        return  countView;
    }

    @Override
    public void onRefresh() {

    }

    public void onDownloadRemoved(int position, DownloadInfo downloadInfo) {
    }

    @Override
    public void onDownloadUpdated(DownloadInfo downloadInfo) {
    }
}
