/*
 * Shows a topic page: a banner image and title above a pull-to-refresh list of apps or sub-topics.
 * setParams must supply the section id, content type, title, image URL and API choice before
 * loading starts. loadCondition fetches the section for a load type. onLoaded then either builds
 * the page (type 1) or swaps in fresh data after a pull (type 2). inflateContent creates the views
 * that onLoaded later fills.
 */
package com.fenneza.appstore.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenneza.appstore.adapter.BoutiqueListAdapter;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.api.SectionRequest;
import com.fenneza.appstore.api.model.ConditionHolder;
import com.fenneza.appstore.api.params.PagedRequest;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.LogUtil;
import com.fenneza.appstore.widget.AsyncImageView;
import com.mellario.MP_Application;
import com.mellario.account.ImageCache;
import com.mellario.entry.Condition;
import com.mellario.net.HttpHelper;
import com.mellario.net.TaskException;
import com.mellario.buried.StorageUtils;

public class TopicDetailFragment extends StateFragment {
    private Button backButton;
    private AsyncImageView topImage;
    private TextView introText;

    private PullToRefreshListView refreshListView = null;
    private ListView contentListView;

    private String title;
    private String imageUrl;
    private BoutiqueListAdapter adAdapter;

    /**
     * Chooses which SectionRequest call loadCondition uses.
     */
    private boolean useNewApi;

    ImageCache imageCache;

    private void cacheImage(Context context, String url) {
        String urlHashCode = StorageUtils.hashUrl(url);
        if (!TextUtils.isEmpty(urlHashCode)) {
            Bitmap bitmap = (Bitmap) imageCache.get(urlHashCode);
            if (bitmap == null) {
                try {
                    byte[] bytes = HttpHelper.fetchBytes(url);
                    if (bytes != null && bytes.length > 0) {
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                } catch (TaskException e) {
                    e.printStackTrace();
                }
                // 缓存
                if (bitmap != null) {
                    imageCache.put(urlHashCode, bitmap);
                }
            }
        }
    }

    /**
     * Both branches fetch the same section id with the fixed arguments 0 and 19. The older call
     * also passes whether this is a type-2 load.
     */
    @Override
    public Object loadCondition(int type, Condition condition, Handler handler) throws Exception {
        LogUtil.logDebug(TAG2, "id = " + frameId);
        return useNewApi ?  SectionRequest.fetchSectionByParams(new PagedRequest().configure(frameId,
                0, 19, (byte) 1)) : SectionRequest.fetchSectionWithFlag(frameId, 0, 19, null, type == 2, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        imageCache = ImageCache.getInstance(MP_Application.appContext);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected String getName() {
        return "专题详情";
    }

    /**
     * contentType and frameId are package-private so TopicItemClickListener can forward them when
     * it opens a detail screen.
     */
    int contentType;
    int frameId;

    public void setParams(int contentType, int id, String title, String imageUrl, boolean useNewApi) {
        this.contentType = contentType;
        this.frameId = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.useNewApi = useNewApi;
    }

    @Override
    public void onLoaded(int type, Object data) {
        super.onLoaded(type, data);

        // The result is cast to ConditionHolder. An empty or null item list cancels this load type
        // instead of showing an empty list.
        ConditionHolder holder = (ConditionHolder) data;
        if (holder.items == null || holder.items.size() == 0) {
            onCancelled(type);
        } else {
            switch (type) {
                case 1:
                    // The first load fills the header, attaches the refresh listener and creates
                    // contentListView. Type 2 reuses that list view, so it relies on a type-1 load
                    // having run first.
                    introText.setText(title);

                    topImage.setPlaceholderResId(SdkConfig.getBannerDefaultResId());
                    Condition condition = new Condition();
                    condition.setImageUrl(imageUrl);
                    topImage.loadImage(condition);

                    refreshListView.setOnRefreshListener(new TopicRefreshListener(this));

                    contentListView = refreshListView.getRefreshableView();
                    contentListView.setOnItemClickListener(new TopicItemClickListener(this));
                    adAdapter = new BoutiqueListAdapter(getActivity(), holder.items, contentType, "广告");
                    contentListView.setAdapter(adAdapter);
                    contentListView.setOnScrollListener(adAdapter);
                    break;
                // A refresh builds a new adapter from the fresh items and ends the pull-to-refresh
                // spinner.
                case 2:
                    adAdapter = new BoutiqueListAdapter(getActivity(), holder.items, contentType, "广告");
                    contentListView.setAdapter(adAdapter);
                    contentListView.setOnScrollListener(adAdapter);
                    refreshListView.onRefreshComplete();
                    break;
            }

        }
    }



    @Override
    protected void inflateContent(LayoutInflater inflater) {
        // The layout is inflated into rootLayout and faded in.
        contentView = inflater.inflate(R.layout.fenneza_fragment_topic_detail, rootLayout);
        contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        backButton = (Button) contentView.findViewById(R.id.topic_detail_back_btn);
        backButton.setOnClickListener(this);

        topImage = (AsyncImageView) contentView.findViewById(R.id.topic_detail_top_iv);
        // The banner height follows the screen width at a 14:45 ratio, for example 336 px on a
        // 1080 px screen.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                resources.getDisplayMetrics().widthPixels * 14 / 45);
        topImage.setLayoutParams(lp2);

        introText = (TextView) contentView.findViewById(R.id.topic_detail_introduce_tv);

        refreshListView = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);
    }

    @Override
    public String getPageName() {

        return TopicDetailFragment.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.topic_detail_back_btn) {
            getActivity().onBackPressed();
        }
        super.onClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adAdapter != null) {
            adAdapter.release();
        }
    }

}
