/*
 * Shows the store's home screen: a pull-to-refresh list whose header holds an auto-scrolling
 * banner pager and a grid of up to four tiles, under a custom action bar with an update counter.
 * loadCondition fetches the frame layout and then each child section, sorting the results into top
 * banner, bottom banner and list page. onLoaded inflates the content on first use, builds the
 * header from both banner holders and sets a new BoutiqueListAdapter. Listeners added in onCreate
 * and removed in onDestroy keep the counter current.
 */
package com.fenneza.appstore.detail;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.activity.BaseActivity;
import com.fenneza.appstore.activity.MainActivity;
import com.fenneza.appstore.activity.SearchActivity;
import com.fenneza.appstore.activity.TaskCenterActivity;
import com.fenneza.appstore.activity.TrafficZoneAppHelper;
import com.fenneza.appstore.adapter.BoutiqueListAdapter;
import com.fenneza.appstore.adapter.ClassificationGridAdapter;
import com.fenneza.appstore.adapter.ClassificationImageAdapter;
import com.fenneza.appstore.adapter.ConditionPagerAdapter;
import com.fenneza.appstore.adapter.RankListAdapter;
import com.fenneza.appstore.adapter.TopicsAdapter;
import com.fenneza.appstore.api.FrameRequest;
import com.fenneza.appstore.api.SectionRequest;
import com.fenneza.appstore.api.model.ConditionHolder;
import com.fenneza.appstore.api.model.ListItem;
import com.fenneza.appstore.api.model.Section;
import com.fenneza.appstore.api.model.TopicItem;
import com.fenneza.appstore.api.params.BaseRequest;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.listener.RefreshCallback;
import com.fenneza.appstore.listener.SimpleCallback;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.tracking.BuryReporter;
import com.fenneza.appstore.util.AppDataManager;
import com.fenneza.appstore.util.LogUtil;
import com.fenneza.appstore.util.TextHighlighter;
import com.fenneza.appstore.util.ToastUtil;
import com.fenneza.appstore.widget.AsyncImageView;
import com.fenneza.appstore.widget.LoopViewPager;
import com.mellario.MP_Application;
import com.mellario.buried.DimenUtil;
import com.mellario.download.DownloadDatabase;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadList;
import com.mellario.entry.DownloadManager;
import com.mellario.entry.InstalledManager;
import com.mellario.net.HttpHelper;
import com.mellario.receiver.PackageListener;
import com.mellario.receiver.PackageReciver;
import com.viewpagerindicator.PageIndicator;

import java.util.List;

public class HomeFragment extends StateFragment implements PullToRefreshBase.OnRefreshListener<ListView>, SimpleCallback,
        RefreshCallback, DownloadList.StateListener, PackageListener {

    /**
     * Load types flow from loadData into loadCondition, onStarted and onLoaded. TYPE_INITIAL is 1,
     * the same message code HomeHandler acts on. A third load type, 3, is compared as a bare
     * literal below.
     */
    private static final int TYPE_REFRESH = 0x01;
    private static final int TYPE_MORE = 0x02;
    private static final int TYPE_INITIAL = 0x01;
    private HomeTopBar topBar;
    private PullToRefreshListView pullRefreshListView;
    private ListView listView;
    private BoutiqueListAdapter topicAdapter;
    ClassificationImageAdapter classificationAdapter;
    private RankListAdapter secondaryAdapter;
    private ClassificationGridAdapter tertiaryAdapter;
    private TopicsAdapter extraAdapter;
    private int loadState;
    /**
     * Offset and limit are used only when loadType is 3; every other load fetches from 0 with a
     * limit of 19.
     */
    private int pageOffset;
    private int pageSize;
    /**
     * Frame being shown. loadCondition creates it when setChannel was never called and overwrites
     * its title and items on every load. The click listeners read its id as the frame id.
     */
    ListItem channel;
    private ConditionHolder topBannerData;
    private ConditionHolder bottomBannerData;
    /**
     * App-type child whose section filled the list; it is handed to each new BoutiqueListAdapter.
     * With several app-type children, the last one fetched wins.
     */
    private ListItem selectedChannel;
    LoopViewPager bannerPager;
    private TextView updateCountView;
    protected View loadingView2;
    private GridView classificationGrid;
    private ViewGroup bannerView;

    /**
     * Bound to the main looper, so the message loadCondition sends is handled on the UI thread
     * whichever thread sends it.
     */
    private Handler handler = new HomeHandler(this, Looper.getMainLooper());
    /**
     * Set once the first initial load has been requested, so ensureLoaded starts it at most once.
     * skipInitialLoad sets it without loading.
     */
    private boolean firstLoadStarted = false;

    /**
     * autoLoad starts false. The first load comes from ensureLoaded unless skipInitialLoad sets
     * autoLoad to true.
     */
    public HomeFragment() {
        autoLoad = false;
    }

    /**
     * The parameters shadow the fields of the same name. The header is kept in bannerView so a
     * later initial load can remove it before adding a new one.
     */
    private View createBannerView(ConditionHolder topBannerData, ConditionHolder bottomBannerData) {
        bannerView = (ViewGroup) inflater.inflate(R.layout.fenneza_layout_home_bannar, null);
        // height : width = 14 : 45
        int height = displayMetrics.widthPixels * 14 / 45;
        bannerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bannerPager = (LoopViewPager) bannerView.findViewById(R.id.pager);
        bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        PageIndicator pageIndicator = (PageIndicator) bannerView.findViewById(R.id.indicator);
        classificationGrid = (GridView) bannerView.findViewById(R.id.gvClassification);

        // Four columns with five 10 dp gaps, each tile 24/31 as tall as it is wide. Example at 3
        // px per dp on a 1080 px screen: (1080 - 150) / 4 is about 232, and times 24 / 31 that is
        // about 180. Adding 60 px of padding gives a grid about 240 px tall.
        double itemHeight = ((displayMetrics.widthPixels - DimenUtil.dip.toPx(10f) * 5) / 4 * 24 / 31);
        double gridHeight = itemHeight + DimenUtil.dip.toPx(10f) * 2; // padding = 10dp
        LayoutParams layoutParams = classificationGrid.getLayoutParams();
        layoutParams.height = (int) gridHeight;
        classificationGrid.setLayoutParams(layoutParams);
        List<TopicItem> topicItems = bottomBannerData.toTopicItems();
        // At most the first four topic items are shown. An empty list leaves the grid empty.
        // subList is a view backed by topicItems.
        int size = Math.min(4, topicItems.size()); // 4个
        List<TopicItem> subList = topicItems.subList(0, size);
        classificationAdapter = new ClassificationImageAdapter(getActivity(), channel, subList);
        classificationGrid.setAdapter(classificationAdapter);
        classificationGrid.setOnItemClickListener(new ClassificationClickListener(this));

        // Pages come from the top banner's items, tagged with the channel id, so channel must be
        // set before this runs.
        ConditionPagerAdapter adapter = new ConditionPagerAdapter(getActivity(), getChildFragmentManager(), topBannerData.items, channel.id);
        // Keeps up to five pages on each side of the current one alive, so nearby banner pages are
        // not rebuilt while scrolling.
        bannerPager.setOffscreenPageLimit(5);
        bannerPager.setAdapter(adapter);
        bannerPager.startAutoScroll();
        bannerPager.setOnTouchListener(new BannerTouchListener(this));
        bannerPager.setOnPageChangeListener(new BannerPageListener(this));
        pageIndicator.setViewPager(bannerPager);

        return bannerView;
    }

    @Override
    protected void inflateContent(LayoutInflater inflater) {
    }

    public void setChannel(ListItem channel) {
        this.channel = channel;
    }

    /**
     * Fetches the frame layout first, then one section per child item. It fills topBannerData and
     * bottomBannerData as side effects and returns only the app list page. The result is null when
     * there is no app-type child or its fetch failed.
     */
    @Override
    public Object loadCondition(int loadType, Condition condition, Handler cancellHandler) throws Exception {
        // With no installed packages known yet, the download database and download list are set up
        // and an AppDataManager refresh is scheduled before any section is fetched.
        if (InstalledManager.getInstance().size() == 0) {
            DownloadDatabase.ApkInfoDao.getInstance(MP_Application.appContext).initDatabase();
            TrafficZoneAppHelper.getDownloadInfoList();
            AppDataManager.getInstance().scheduleRefresh();
        }
        // Removing any pending message first leaves at most one queued. HomeHandler handles code 1
        // by starting AppDataManager's fetch.
        if (loadType == TYPE_INITIAL) {
            handler.removeMessages(TYPE_INITIAL);
            handler.sendEmptyMessage(TYPE_INITIAL);
        }
        Section params = FrameRequest.encodeParams(new BaseRequest());
        // channel is created only if none was set, and gets its title and items here.
        if (channel == null) {
            channel = new ListItem();
        }
        channel.title = params.title;
        channel.items = params.items;
        ConditionHolder page = null;
        List<ListItem> children = channel.items;
        // Each child is routed by its type. The fifth argument is true only for TYPE_MORE. Only
        // the app section passes the key prefix and true as the last argument.
        for (int i = 0; i < children.size(); i++) {
            ListItem item = children.get(i);
            try {
                if (item.isAdType()) {
                    topBannerData = SectionRequest.fetchSectionWithFlag(item.id, 0, 19, null, loadType == TYPE_MORE, false);
                } else if (item.isListType()) {
                    bottomBannerData = SectionRequest.fetchSectionWithFlag(item.id, 0, 19, null, loadType == TYPE_MORE, false);
                } else if (item.isAppType()) {
                    int offset = loadType == 3 ? pageOffset : 0;
                    int limit = loadType == 3 ? pageSize : 19;
                    page = SectionRequest.fetchSectionWithFlag(item.id, offset, limit,
                            SdkConfig.getKeyPrefix(), loadType == TYPE_MORE, true);
                    selectedChannel = item;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return page;
    }

    @Override
    protected String getName() {
        return HomeFragment.class.getSimpleName();
    }

    @Override
    public void onStateChanged(int state) {
        updateUpdateCount();
    }

    /**
     * Progress id 3 ends the pull-to-refresh animation. The catch also absorbs the case where
     * pullRefreshListView has not been inflated yet.
     */
    @Override
    public void onProgress(int id, int progress) {
        super.onProgress(id, progress);
        if (id == 3) {
            try {
                pullRefreshListView.onRefreshComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {}

    /**
     * topBannerData, bottomBannerData and the returned page must all be non-null; otherwise the
     * load counts as cancelled.
     */
    @Override
    public void onLoaded(int loadType, Object page) {
        LogUtil.logInfo(TAG2, channel.title + " onSuccess");
        super.onLoaded(loadType, page);
        if (loadType == TYPE_INITIAL)
            setTitle(channel.title);

        if (null == topBannerData || null == bottomBannerData || null == page) {
            onCancelled(loadType);
            return;
        }
        ConditionHolder resultPage = (ConditionHolder) page;
        // For load type 3, an empty page only shows a no-more toast and carries on. An empty page
        // on the initial load cancels instead.
        if (loadType == 3 && (resultPage.items == null || resultPage.items.size() == 0)) {
            ToastUtil.showToast(R.string.fenneza_no_more);
        }
        if (loadType == TYPE_INITIAL && (resultPage.items == null || resultPage.items.size() == 0)) {
            onCancelled(loadType);
            return;
        }
        List<Condition> loadMoreList = resultPage.items;
        // The content is inflated lazily on the first successful load, and later loads reuse it.
        if (null == contentView) {
            initListView(TYPE_INITIAL);
        }
        if (contentView == null)
            return;

        switch (loadType) {
            case TYPE_INITIAL:
                pullRefreshListView.setOnRefreshListener(this);
                listView = pullRefreshListView.getRefreshableView();
                listView.setOnItemClickListener(new TopicItemClickListener2(this));
                // A previous banner header is removed first so repeated initial loads do not stack
                // headers. With a top banner count of 0, nothing is added or removed.
                if (topBannerData != null && topBannerData.count > 0) {
                    if (bannerView != null) {
                        listView.removeHeaderView(bannerView);
                    }
                    listView.addHeaderView(createBannerView(topBannerData, bottomBannerData));
                }

                topicAdapter = new BoutiqueListAdapter(getActivity(), loadMoreList, selectedChannel, "首页");
                listView.setAdapter(topicAdapter);
                listView.setOnScrollListener(topicAdapter);
                break;
            // A refresh replaces the adapter with the new page rather than appending to it. Load
            // type 3 matches neither case and changes no views.
            case TYPE_MORE:
                topicAdapter = new BoutiqueListAdapter(getActivity(), loadMoreList, selectedChannel, "首页");
                listView.setAdapter(topicAdapter);
                listView.setOnScrollListener(topicAdapter);
                pullRefreshListView.onRefreshComplete();
                break;
        }
    }

    private void initListView(int loadType) {
        switch (loadType) {
            case TYPE_INITIAL:
                // inflate with a non-null root attaches the layout to rootLayout and returns
                // rootLayout. contentView is therefore the root, and the lookup searches all of
                // it.
                contentView = inflater.inflate(R.layout.fenneza_fragment_boutique_2, rootLayout);
                pullRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);
                break;
        }
        if (contentView != null)
            contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
    }

    private void setTitle(String title) {
        if (topBar != null) {
            TextView titleView = (TextView) topBar.actionBar.getCustomView().findViewById(R.id.topbar_title_tv);
            if (titleView != null) {
                TextHighlighter.setTextStripBraces(titleView, title);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.logDebug(TAG2, (channel == null ? "" : channel.title) + " onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.topbar_back_btn) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).onBackPressed();
            }
        } else if (id == R.id.topbar_right_search_btn) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            getActivity().startActivity(intent);
        } else if (id == R.id.topbar_right_download_btn) {
            // Records a network stat, with 2 on a mobile network and 1 otherwise, before opening
            // the task center.
            BuryReporter.saveNetworkStat(4,
                    HttpHelper.isMobileNetwork() ? 2 : 1);
            Intent taskcenter = new Intent(getActivity(), TaskCenterActivity.class);
            getActivity().startActivity(taskcenter);
        } else if (id == R.id.topbar_search_hint_tv) {
            Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
            getActivity().startActivity(searchIntent);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.logDebug(TAG2, (channel == null ? "" : channel.title) + " onActivityCreated");
        super.onCreate(savedInstanceState);
        // setRetainInstance keeps this instance, with its channel, handler and loaded holders,
        // across configuration changes.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // Four registrations, each undone in onDestroy. Any listener added here needs a matching
        // removal there.
        PackageReciver.addListener(this);
        FennezaApplication.addStatusListener(this);
        DownloadManager.getInstance().addListener(this);
        AppDataManager.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // HomeTopBar casts the activity to BaseActivity, so this fragment must be hosted by one.
        topBar = new HomeTopBar();
        topBar.setupTopBar();
        return view;
    }

    @Override
    public void onDestroy() {
        PackageReciver.removeListener(this);
        FennezaApplication.removeStatusListener(this);
        DownloadManager.getInstance().removeListener(this);
        AppDataManager.removeListener(this);
        if (topicAdapter != null) {
            topicAdapter.release();
        }
        if (classificationAdapter != null) {
            classificationAdapter.release();
        }
        if (secondaryAdapter != null) {
            secondaryAdapter.release();
        }
        if (tertiaryAdapter != null) {
            tertiaryAdapter.release();
        }
        if (extraAdapter != null) {
            extraAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Banner auto scroll runs only while the fragment is resumed. bannerPager is null until
        // the first header is built.
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
        super.onPause();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull starts a TYPE_MORE load and also reloads the banner images and the visible grid
        // tiles.
        loadData(TYPE_MORE);

        // 重新加载
        reloadImages();
        if (classificationGrid != null && classificationAdapter != null) {
            // getChildCount counts only the grid's attached child views, so only on-screen tiles
            // are refreshed.
            for (int i = 0; i < classificationGrid.getChildCount(); i++) {
                View view = classificationGrid.getChildAt(i);
                // 重新加载
                classificationAdapter.refreshItem(view);
            }
        }
    }

    /**
     * Reloads each AsyncImageView in ImageItemFragment's static list with the condition it already
     * holds. A null or empty list is skipped.
     */
    private void reloadImages() {
        if (null == ImageItemFragment.imageViews || ImageItemFragment.imageViews.size() <= 0) {
            return;
        }
        for (AsyncImageView item : ImageItemFragment.imageViews) {
            item.loadImage(item.getCondition());
        }
    }

    @Override
    public void onResume() {
        if (bannerPager != null) {
            bannerPager.startAutoScroll();
        }
        super.onResume();
    }

    @Override
    protected void hideAllViews() {
        if (loadingView2 != null && loadingView2.getVisibility() == View.VISIBLE) {
            loadingView2.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    android.R.anim.fade_out));
            loadingView2.setVisibility(View.GONE);
        }
        super.hideAllViews();
    }

    @Override
    public void onStarted(int loadType) {
        // Only the initial load shows the full loading view, and only once rootLayout exists.
        if (rootLayout != null) {
            if (loadType == TYPE_INITIAL) {
                hideAllViews();
                if (loadingView2 != null) {
                    loadingView2.setVisibility(View.VISIBLE);
                } else {
                    try {
                        // A ViewStub inflates only once and then leaves the hierarchy, so the
                        // result is kept in loadingView2 and later loads just show it again. If
                        // inflation fails, loadingView2 stays null and the next initial load
                        // retries.
                        loadingView2 = ((ViewStub) rootLayout
                                .findViewById(R.id.frame_home_loading_view)).inflate();
                        loadingView2.setVisibility(View.VISIBLE);
                        ImageView loadingImage2 = (ImageView) loadingView2.findViewById(R.id.iv_anim);
                        AnimationDrawable anim = (AnimationDrawable) loadingImage2.getDrawable();
                        anim.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Shows the size of FennezaApplication.appUpdateList, treating null as 0. It needs
     * updateCountView, which setupTopBar assigns. At 0 the badge is INVISIBLE and keeps its layout
     * space.
     */
    private void updateUpdateCount() {
        int upCount = 0;
        if (FennezaApplication.appUpdateList != null) {
            upCount += FennezaApplication.appUpdateList.size();
        }
        if (upCount == 0) {
            updateCountView.setVisibility(View.INVISIBLE);
            updateCountView.setText("" + upCount);
        } else {
            updateCountView.setVisibility(View.VISIBLE);
            updateCountView.setText("" + upCount);
        }
    }

    /**
     * Replaces the host activity's support action bar title area with the home top bar layout and
     * wires its buttons to this fragment's onClick.
     */
    private class HomeTopBar {
        private final ActionBar actionBar;

        private HomeTopBar() {
            actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        }

        private void setupTopBar() {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);

            View actionbarCustomView = LayoutInflater.from(getActivity()).inflate(R.layout.fenneza_topbar_home, null);
            Button rightSearchBtn = (Button) actionbarCustomView.findViewById(R.id.topbar_right_search_btn);
            Button rightDownloadBtn = (Button) actionbarCustomView.findViewById(R.id.topbar_right_download_btn);
            Button backupBtn = (Button) actionbarCustomView.findViewById(R.id.topbar_back_btn);
            rightSearchBtn.setOnClickListener(HomeFragment.this);
            rightDownloadBtn.setOnClickListener(HomeFragment.this);
            backupBtn.setOnClickListener(HomeFragment.this);
            updateCountView = (TextView) actionbarCustomView.findViewById(R.id.topbar_update_count_tv);
            updateUpdateCount();
            actionBar.setCustomView(actionbarCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            actionBar.setTitle("");
            actionBar.show();
            ((BaseActivity) getActivity()).fixToolbarPadding();
        }
    }

    @Override
    public void onPackageAdded(String packageName, int version) {
        updateUpdateCount();
    }

    @Override
    public void onPackageRemoved(String packageName, int version, int status) {
        updateUpdateCount();
    }

    @Override
    public String getPageName() {
        return HomeFragment.class.getSimpleName();
    }

    @Override
    public void onComplete() {
        updateUpdateCount();
    }

    /**
     * Starts the TYPE_INITIAL load on the first call only; later calls do nothing.
     */
    public void ensureLoaded() {
        if (!firstLoadStarted) {
            firstLoadStarted = true;
            loadData(TYPE_INITIAL);
        }
    }

    /**
     * Marks the first load as started without loading, which makes ensureLoaded a no-op, and sets
     * autoLoad to true.
     */
    public void skipInitialLoad() {
        this.autoLoad = true;
        this.firstLoadStarted = true;
    }
}
