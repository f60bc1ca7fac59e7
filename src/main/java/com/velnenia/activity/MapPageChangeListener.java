/*
 * Keeps the Baidu map in step with the hall pager. A page selection records the index, resets the
 * marker icons, adds a blue marker on top (zIndex 9) for the matching hall and moves the camera
 * there at zoom 16. Scrolling only redraws the pager layout.
 */
package com.velnenia.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

final class MapPageChangeListener implements ViewPager.OnPageChangeListener {

    final LocationActivity activity;

    MapPageChangeListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (activity.viewPagerLayout != null) {
            activity.viewPagerLayout.invalidate();
        }
    }

    @Override
    public void onPageSelected(int index) {
        activity.selectedIndex = index;
        LocationActivity.resetMarkerIcons(activity);
        // Default pairing: page n uses hallMarkers[n], so the list needs at least index + 1
        // entries.
        Marker copy = activity.hallMarkers.get(index);
        // From retryCount onward the page index is not used directly. Instead the marker whose
        // JSON "content" name matches the shown name, ignoring case, is taken, and its "pos" extra
        // becomes the index for the hall lookup.
        if (index >= activity.retryCount) {
            // 按名称查找与当前页对应的标记
            for (Marker marker : activity.hallMarkers) {
                Bundle info = marker.getExtraInfo();
                if (info != null) {
                    String content = info.getString("content");
                    if (content != null && content.length() > 0) {
                        try {
                            JSONObject jso = new JSONObject(content);
                            String name = jso.getString("name");
                            int position = info.getInt("pos");
                            // If several markers match, the last one in hallMarkers wins; a marker
                            // with bad JSON or no name is logged and skipped.
                            if (activity.nameView.getText().toString().equalsIgnoreCase(name)) {
                                copy = marker;
                                index = position;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Double.valueOf throws NumberFormatException on a non-numeric string. The camera target
        // comes from hallInfoList, while the new marker reuses the chosen marker's position and
        // extra info.
        double lat = Double.valueOf(LocationActivity.hallInfoList.get(index).getBdLatitude());
        double lng = Double.valueOf(LocationActivity.hallInfoList.get(index).getBdLongitude());
        MarkerOptions options = new MarkerOptions().position(copy.getPosition()).icon(activity.blueIcon)
                .zIndex(9).extraInfo(copy.getExtraInfo());
        activity.baiduMap.addOverlay(options);
        // A marker tap (markerSelected) suppresses a single camera move. It is cleared right after,
        // so only this selection is affected.
        if (!activity.markerSelected) {
            // 构建地图状态
            MapStatus mapStatus = new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(16).build();
            activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        }
        activity.markerSelected = false;
    }
}
