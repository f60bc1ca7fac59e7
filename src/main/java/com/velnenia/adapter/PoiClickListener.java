/*
 * Handles a tap on a search-result row by reading the result at its stored position from the
 * adapter. When the result has coordinates, it starts a search on the activity and switches the
 * activity's views to show the pager, with the chosen name in the search box. A result without a
 * location only shows a toast.
 */
package com.velnenia.adapter;

import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.velnenia.activity.LocationActivity;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.SystemUtils;
import com.velnenia.utils.ToastUtil;

/**
 * @FileName: PoiClickListener.java
 */
final class PoiClickListener implements View.OnClickListener {

    final PoiAdapter adapter;
    private final int position;

    PoiClickListener(PoiAdapter poiAdapter, int position) {
        adapter = poiAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            PoiInfo poiInfo = (PoiInfo) adapter.getItem(position);
            LogUtils.debug("PoiInfo.name=" + poiInfo.name + ",PoiInfo.address" + poiInfo.address);
            if (poiInfo.location != null) {
                LogUtils.debug("PoiInfo.latitude=" + poiInfo.location.latitude + ",longitude=" + poiInfo.location.longitude);
                SystemUtils.hideKeyboard();
                // Longitude is passed before latitude here, followed by the city, the address and
                // true.
                adapter.activity.searchByCity(poiInfo.location.longitude, poiInfo.location.latitude, poiInfo.city, poiInfo.address, true);
                LocationActivity activity = adapter.activity;
                String name = poiInfo.name;
                // Hides the bottom layout and the result list, shows the view pager, fills the
                // search box and marks the activity as initialized.
                activity.bottomLayout.setVisibility(View.GONE);
                activity.viewPager.setVisibility(View.VISIBLE);
                activity.poiLayout.setVisibility(View.INVISIBLE);
                activity.searchInput.setText(name);
                activity.initialized = true;
            } else {
                LogUtils.debug("PoiInfo.location=null");
                ToastUtil.showToastText(adapter.activity, "无法定位到当前位置", false);
            }
        } catch (Exception e) {
            LogUtils.error("MapAddrAdapter.getView()=" + e.toString());
        }
    }
}
