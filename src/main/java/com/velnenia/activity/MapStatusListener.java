/*
 * Map status listener that logs each stage of a map move. When a move ends at zoom 12 or closer,
 * it asks the activity's geoCoder to reverse-geocode the current map centre. The returned flag
 * only says whether the request was issued, and it is logged.
 */
package com.velnenia.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.velnenia.utils.LogUtils;

final class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {

    final LocationActivity activity;

    MapStatusListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
        LogUtils.debugWithTag("xyz","onMapStatusChange");
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        LogUtils.debugWithTag("xyz", "onMapStatusChangeFinish");
        // Zoom values below 12 are further out; at 11.5, for instance, no lookup is made.
        if (mapStatus.zoom >= 12) {

            LatLng center = activity.baiduMap.getMapStatus().target;
            boolean success = activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(center));
            LogUtils.debugWithTag("xyz", "反向Geo搜索:" + center + "   is" + success);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        LogUtils.debugWithTag("xyz","onMapStatusChangeStart");
    }
}
