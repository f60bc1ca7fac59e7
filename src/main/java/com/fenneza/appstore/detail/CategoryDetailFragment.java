/*
 * Shows one category's items in a pull-to-refresh list, with StateFragment driving the loading.
 * loadCondition fetches a section for categoryId, and onLoaded either falls back to the empty
 * state or builds a BoutiqueListAdapter over the items. On the first load it also wires
 * RefreshListener and ItemClickListener, which call back into this fragment and read its fields
 * directly. setCategoryInfo is expected before loading; otherwise both ids stay 0.
 */
package com.fenneza.appstore.detail;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenneza.appstore.adapter.BoutiqueListAdapter;
import com.fenneza.appstore.api.SectionRequest;
import com.fenneza.appstore.api.model.ConditionHolder;
import com.fenneza.appstore.res.R;
import com.mellario.entry.Condition;

public class CategoryDetailFragment extends StateFragment {

    PullToRefreshListView refreshList;

    ListView listView;

    BoutiqueListAdapter adapter;

    /**
     * Package-private so that ItemClickListener can read frameId and categoryId when a row is
     * tapped.
     */
    int frameId;

    int categoryId;

    
    private String categoryName;

    @Override
    public Object loadCondition(int taskId, Condition condition, Handler handler) throws Exception {

        // The fifth argument is true only for STATE_REFRESH, so a pull-to-refresh and the first
        // load differ only in that flag.
        return SectionRequest.fetchSectionWithFlag(this.categoryId, 0, 19, null, taskId == STATE_REFRESH, true);
    }

    @Override
    public String getName() {
        return "分类详情";
    }

    public void setCategoryInfo(int frameId, int categoryId, String name) {
        this.categoryId = frameId;
        this.frameId = categoryId;
       
        this.categoryName = name;
    }

    @Override
    public void onLoaded(int taskId, Object result) {
        ConditionHolder holder = (ConditionHolder) result;
        // A null or empty item list goes to onCancelled, which in StateFragment acts only on
        // STATE_FIRST_LOAD, where it shows the empty view.
        if (holder.items == null || holder.items.size() == 0) {
            this.onCancelled(taskId);
        } else {
            // super.onLoaded must run first because on the first load it calls inflateContent,
            // which assigns the refreshList used below.
            super.onLoaded(taskId, result);
            switch (taskId) {
            case STATE_FIRST_LOAD:
                // The listeners and listView are assigned only in this branch, so the
                // STATE_REFRESH branch relies on a first load having completed.
                refreshList.setOnRefreshListener(new RefreshListener(this));
                listView = refreshList.getRefreshableView();
                listView.setOnItemClickListener(new ItemClickListener(this));
                adapter = new BoutiqueListAdapter(getActivity(), holder.items, this.frameId, this.categoryName);
                listView.setAdapter(adapter);
                listView.setOnScrollListener(adapter);
                break;
            case STATE_REFRESH:
                // A refresh builds a new adapter instead of updating the old one, and the new
                // adapter also becomes the scroll listener.
                adapter = new BoutiqueListAdapter(getActivity(), holder.items, this.frameId, this.categoryName);
                listView.setAdapter(adapter);
                listView.setOnScrollListener(adapter);
                // Ends the pull indicator that RefreshListener's load was started from.
                refreshList.onRefreshComplete();
                break;
            }
        }
    }

    @Override
    protected void inflateContent(LayoutInflater inflater) {
        // When inflate is given a non-null root, it attaches the layout to that root and returns
        // the root itself. So contentView is rootLayout, and findViewById searches the whole
        // frame.
        contentView = inflater.inflate(R.layout.fenneza_fragment_boutique, rootLayout);
        refreshList = (PullToRefreshListView)contentView.findViewById(R.id.pull_refresh_list);
        contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
    }

    @Override
    public String getPageName() {
        return CategoryDetailFragment.class.getSimpleName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only after a successful onLoaded, so this check covers fragments that
        // never showed data.
        if (adapter != null)
            adapter.release();
    }

}
