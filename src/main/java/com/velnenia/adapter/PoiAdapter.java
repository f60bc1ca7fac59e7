/*
 * Lists Baidu map search results (PoiInfo) as rows with a name, an address and a divider line.
 * Every row gets a PoiClickListener, so a tap hands the chosen result back to the
 * LocationActivity. Rows are recycled, but their child views are looked up again on each bind.
 */
package com.velnenia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.velnenia.activity.LocationActivity;
import com.example.businesshall.R;

import java.util.List;

/**
 * @FileName: PoiAdapter.java
 * @Description: 地图操作的service地址适配器,此处继承BaseAdapter
 */
public final class PoiAdapter extends BaseAdapter {

    LocationActivity activity = null;
    private LayoutInflater inflater = null;
    private List<PoiInfo> pois = null;

    public PoiAdapter(LocationActivity activity, List<PoiInfo> pois) {
        this.activity = activity;
        this.pois = pois;
        // The inflater comes from the activity, so the constructor needs a non-null
        // LocationActivity.
        inflater = this.activity.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        return pois.size();
    }

    @Override
    public final Object getItem(int position) {
        return pois.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.map_poi_item, null, false);
        }
        TextView tv_poiName = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_poiAddr = (TextView) view.findViewById(R.id.tv_addr);
        ImageView iv_line = (ImageView) view.findViewById(R.id.iv_line);
        PoiInfo poi = (PoiInfo) getItem(position);
        tv_poiName.setText(poi.name);
        tv_poiAddr.setText(poi.address);
        // The last row hides its divider with INVISIBLE, which keeps its height equal to the other
        // rows.
        if (getCount() == position + 1) {
            iv_line.setVisibility(View.INVISIBLE);
        } else {
            iv_line.setVisibility(View.VISIBLE);
        }
        // A fresh listener is set on every bind, so a recycled row carries its current position
        // rather than the one it was first built for.
        view.setOnClickListener(new PoiClickListener(this,position));
        return view;
    }
}
