/*
 * Handles taps on the rows of CategoryDetailFragment's list. Each row view carries a ValueHolder
 * in its tag, and the holder's payload selects the target. A DownloadInfo opens the app detail
 * page, a TopicItem opens TopicDetailActivity, and any other payload is ignored. The fragment's
 * frameId and categoryId are read at click time, not when the listener is created.
 */
package com.fenneza.appstore.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenneza.appstore.activity.TopicDetailActivity;
import com.fenneza.appstore.api.model.TopicItem;
import com.fenneza.appstore.util.AppUtils;
import com.mellario.entry.DownloadInfo;
import com.mellario.holder.ValueHolder;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryDetailFragment fragment;

    ItemClickListener(CategoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on the adapter having set a ValueHolder tag on every row; a missing tag makes the
        // payload access throw NullPointerException.
        ValueHolder holder = (ValueHolder) view.getTag();
        if (holder.payload instanceof DownloadInfo) {
            // holder.length goes in the last argument slot, where ImageItemFragment passes its own
            // position.
            AppUtils.startAppDetail(fragment.getActivity(), (DownloadInfo) holder.payload, fragment.frameId, fragment.categoryId, holder.length);
        } else if (holder.payload instanceof TopicItem) {
            Intent topicIntent = new Intent(fragment.getActivity(), TopicDetailActivity.class);
            topicIntent.putExtra("id", ((TopicItem) holder.payload).id);
            topicIntent.putExtra("des", ((TopicItem) holder.payload).banner);
            topicIntent.putExtra("imageUrl", ((TopicItem) holder.payload).coverUrl);
            topicIntent.putExtra("frameId", fragment.categoryId);            
            fragment.getActivity().startActivity(topicIntent);
        }
        
    }
}
