/*
 * Handles taps on home list rows using the AppItemHolder stored as each row view's tag. A
 * DownloadInfo payload opens the app detail through AppUtils with the channel id as frame id. Any
 * other payload is treated as a TopicItem and opens TopicDetailActivity with its id, banner, cover
 * URL and frame id.
 */
package com.fenneza.appstore.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenneza.appstore.activity.TopicDetailActivity;
import com.fenneza.appstore.adapter.holder.AppItemHolder;
import com.fenneza.appstore.api.model.TopicItem;
import com.fenneza.appstore.util.AppUtils;
import com.mellario.entry.DownloadInfo;

class TopicItemClickListener2 implements AdapterView.OnItemClickListener {
    final HomeFragment homeFragment;

    TopicItemClickListener2(HomeFragment homefragment) {
        this.homeFragment = homefragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // The holder's own position is passed below rather than the position argument, which in a ListView also counts
        // header rows.
        AppItemHolder appItemHolder = (AppItemHolder) view.getTag();

        // Rows must carry either a DownloadInfo or a TopicItem, because every non-DownloadInfo
        // payload is cast to TopicItem.
        if (appItemHolder.payload instanceof DownloadInfo) {
            DownloadInfo downloadInfo = (DownloadInfo) appItemHolder.payload;
            AppUtils.startAppDetail(homeFragment.getActivity(), downloadInfo, homeFragment.channel.id, -9999, appItemHolder.length);
        } else {
            Intent intent = new Intent(homeFragment.getActivity(), TopicDetailActivity.class);
            intent.putExtra("id", ((TopicItem) appItemHolder.payload).id);
            intent.putExtra("des", ((TopicItem) appItemHolder.payload).banner);
            intent.putExtra("imageUrl", ((TopicItem) appItemHolder.payload).coverUrl);
            intent.putExtra("frameId", homeFragment.channel.id);
            homeFragment.getActivity().startActivity(intent);
        }
    }
}
