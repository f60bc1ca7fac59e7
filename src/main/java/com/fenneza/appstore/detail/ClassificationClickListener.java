package com.fenneza.appstore.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenneza.appstore.activity.ClassificationActivity;
import com.fenneza.appstore.api.model.TopicItem;

/**
 * Opens ClassificationActivity for a tapped banner-grid cell.
 */
class ClassificationClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment homeFragment;

    ClassificationClickListener(HomeFragment homefragment) {
        this.homeFragment = homefragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(homeFragment.getActivity(), ClassificationActivity.class);
        // The grid has no header rows, so position indexes the adapter directly. The frame id comes from
        // the fragment's current channel.
        intent.putExtra("title", homeFragment.classificationAdapter.getItem(position).title);
        intent.putExtra("id", homeFragment.classificationAdapter.getItem(position).id);
        intent.putExtra("frameId", homeFragment.channel.id);
        homeFragment.getActivity().startActivity(intent);
    }
}
