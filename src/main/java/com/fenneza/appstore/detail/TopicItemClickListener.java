/*
 * Handles taps on topic-list rows, which hold either an app or a nested topic. The row's
 * ValueHolder tag decides which: a DownloadInfo payload opens the app detail screen, and anything
 * else is cast to TopicItem.
 */
package com.fenneza.appstore.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenneza.appstore.activity.TopicDetailActivity;
import com.fenneza.appstore.api.model.TopicItem;
import com.fenneza.appstore.util.AppUtils;
import com.mellario.holder.ValueHolder;
import com.mellario.entry.DownloadInfo;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final TopicDetailFragment fragment;


    TopicItemClickListener(TopicDetailFragment topicDetailFragment) {
        this.fragment = topicDetailFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ValueHolder holder = (ValueHolder) view.getTag();
        if (holder.payload instanceof DownloadInfo) {
            DownloadInfo entry = (DownloadInfo) holder.payload;
            // The fragment's contentType and frameId, and the holder's length, are passed along
            // with the app entry.
            AppUtils.startAppDetail(fragment.getActivity(), entry, fragment.contentType,
                    fragment.frameId, holder.length);
        } else {
            // Non-app payloads must be TopicItem, or the casts below throw. The nested topic's id,
            // banner text and cover URL go in as extras, together with the parent frameId.
            final Intent intent = new Intent(fragment.getActivity(), TopicDetailActivity.class);
            intent.putExtra("id", ((TopicItem) holder.payload).id);
            intent.putExtra("des", ((TopicItem) holder.payload).banner);
            intent.putExtra("imageUrl", ((TopicItem) holder.payload).coverUrl);
            intent.putExtra("frameId", fragment.frameId);
            fragment.getActivity().startActivity(intent);
        }

    }

}
