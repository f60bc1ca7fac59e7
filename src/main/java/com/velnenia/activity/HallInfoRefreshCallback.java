/*
 * Rebuilds LocationActivity's map and hall pager from a hall search reply. On success it clears
 * the map, optionally resets the shared hall lists, and adds a marker per hall. It numbers the
 * first nine halls and builds a pager page for each of them. It then marks the query point, and
 * highlights the first hall in blue. needRefresh decides whether the lists are rebuilt or the
 * earlier halls' markers are redrawn. At the end needRefresh is cleared, so later replies keep the
 * existing list.
 */
package com.velnenia.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.velnenia.base.BaseActivity3;
import com.velnenia.model.HallInfos;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.ToastUtil;
import com.example.businesshall.R;

import java.util.List;

final class HallInfoRefreshCallback extends BaseActivity3.DataCallback
{
	final LocationActivity activity;
	private final double longitude;
	private final double latitude;
	/**
	 * When true, the query point gets its own search-icon marker and the map animates to it.
	 */
	private final boolean  showCenter;

	HallInfoRefreshCallback(LocationActivity activity, BaseActivity3 baseActivity, double longitude, double latitude, boolean isCenter)
	{
		baseActivity.super();
		this.activity = activity;
		this.longitude = longitude;
		this.latitude = latitude;
		this.showCenter = isCenter;
	}

	@Override
	public final void processData(Object data, boolean success) throws Exception
	{
		final HallInfos hallInfos = (HallInfos) data;
		if (success)
		{
			// The list is reordered by LocationActivity.sortHallInfos with the query point before
			// indexes are assigned, so icon numbers and page order follow that ordering.
			LocationActivity.sortHallInfos(hallInfos, longitude, latitude);
                LocationActivity locationActivity = activity;
                double longitude = this.longitude;
                double latitude = this.latitude;
                boolean isCenter = this.showCenter;
		try
		{
			final List<HallInfos.HallInfo> list = hallInfos.getList();

                    // Every overlay is removed, including the earlier hall markers, so in
                    // non-refresh mode they are drawn again further down from their saved bundles.
                    locationActivity.baiduMap.clear();
                    locationActivity.searchMarkers.clear();

                    LogUtils.debugWithTag("wdx", "isLocal : " + locationActivity.needRefresh);

                    if (locationActivity.needRefresh)
                    {
                        // The pager is detached while its page list is cleared and refilled, and
                        // is attached again after the loop.
                        locationActivity.viewPager.setAdapter(null);
                        LocationActivity.hallInfoList.clear();
                        locationActivity.pageViews.clear();
                        locationActivity.hallMarkers.clear();
                    }

			if((list != null) && (list.size() > 0))
			{
                        final int size = list.size();

                        for (int index = 0; index < size; ++index)
				{
                                LatLng tLatLng;

                                try
					{
                                    final HallInfos.HallInfo hallInfo = list.get(index);

                                    LogUtils.debug("info=" + hallInfo.toJsonString());

						final OverlayOptions overlayOptions;

                                    // Each marker carries its hall as JSON, its list index and
                                    // icon, and its coordinates. LocationMarkerClickListener reads
                                    // content and pos from it, and the redraw loop reads lat, lng
                                    // and orgres.
                                    final Bundle bundle = new Bundle();

						bundle.putString("content", hallInfo.toJsonString());
                                    bundle.putInt("pos", index);

                                    int curRes = R.drawable.map_icon_redloc_common_small;

						boolean isExist = false;

                                    // Without a refresh, a hall already in hallInfoList (matched
                                    // by id) keeps its stored icon and gets no new marker, because
                                    // the redraw loop below draws it. A new hall gets the plain
                                    // small icon.
                                    if (!locationActivity.needRefresh)
                                    {
                                        for (int i = 0; i < LocationActivity.hallInfoList.size(); ++i)
                                        {
                                            if (LocationActivity.hallInfoList.get(i).getId().equals(hallInfo.getId()))
                                            {
                                                curRes = locationActivity.hallMarkers.get(i).getExtraInfo().getInt("orgres");
								isExist = true;
								break;
							}
						}

                                    } else if (locationActivity.needRefresh)
                                    {
										// In refresh mode, indexes 0 to 8 get the numbered icons 1
										// to 9; for example, index 4 gets map_icon_redloc_5, and
										// index 9 or more gets the plain small icon.
										switch(index)
										{
											case 0:
												curRes = R.drawable.map_icon_redloc_1;
												break;
											case 1:
												curRes = R.drawable.map_icon_redloc_2;
												break;
											case 2:
												curRes = R.drawable.map_icon_redloc_3;
												break;
											case 3:
												curRes = R.drawable.map_icon_redloc_4;
												break;
											case 4:
												curRes = R.drawable.map_icon_redloc_5;
												break;
											case 5:
												curRes = R.drawable.map_icon_redloc_6;
												break;
											case 6:
												curRes = R.drawable.map_icon_redloc_7;
												break;
											case 7:
												curRes = R.drawable.map_icon_redloc_8;
												break;
											case 8:
												curRes = R.drawable.map_icon_redloc_9;
												break;
											default:
												curRes = R.drawable.map_icon_redloc_common_small;
												break;
										}
								}

                                    bundle.putInt("orgres", curRes);

                                    // Coordinates are strings; a null or non-numeric value throws,
                                    // and the per-item catch skips only that hall, so it gets no
                                    // marker and is not added to hallInfoList.
                                    final double dLatitude = Double.valueOf(hallInfo.getBdLatitude());
                                    final double dLongitude = Double.valueOf(hallInfo.getBdLongitude());

                                    tLatLng = new LatLng(dLatitude, dLongitude);

                                    bundle.putDouble("lat", dLatitude);
                                    bundle.putDouble("lng", dLongitude);

                                    if (locationActivity.needRefresh)
                                    {
                                        // Only the first nine halls get a pager page, which
                                        // matches the nine numbered icons; the others are reached
                                        // through the marker's detail page.
                                        if (index < 9)
                                        {
                                            View pageView = LayoutInflater.from(locationActivity).inflate(R.layout.activity_location_viewpager, null);

                                            final TextView nameView = (TextView) pageView.findViewById(R.id.tv_name);
                                            final TextView distanceView = (TextView) pageView.findViewById(R.id.tv_distance);
                                            final TextView timeView = (TextView) pageView.findViewById(R.id.tv_time);
                                            final TextView addrView = (TextView) pageView.findViewById(R.id.tv_addr);
                                            final ImageView goButton = (ImageView) pageView.findViewById(R.id.im_go);
                                            final ImageView phoneButton = (ImageView) pageView.findViewById(R.id.im_phone);

                                            // The displayed number is index + 1, which matches the
                                            // icon number, e.g. index 0 shows "1.".
                                            nameView.setText(index + 1 + "." + hallInfo.getName());

                                            distanceView.setText(LocationActivity.distanceMeters(LocationActivity.latitude, LocationActivity.longitude,
                                                    Double.valueOf(hallInfo.getBdLatitude()),
                                                    Double.valueOf(hallInfo.getBdLongitude())) + "m");
                                            timeView.setText(hallInfo.getBusinessTime());
                                            addrView.setText(hallInfo.getAddress());

                                            final double tLatitude = Double.valueOf(hallInfo.getBdLatitude());
                                            final double tLongitude = Double.valueOf(hallInfo.getBdLongitude());

                                            goButton.setOnClickListener(new HallNavigateClickListener(locationActivity, tLatitude, tLongitude));

                                            // Halls with no phone get the no-phone icon and a
                                            // non-clickable button instead of a call listener.
                                            if ((hallInfo.getTelnumber() != null) && (hallInfo.getTelnumber().length() > 0))
                                                phoneButton.setOnClickListener(new HallCallButtonListener(locationActivity, hallInfo));

                                            else
                                            {
                                                phoneButton.setBackgroundDrawable(locationActivity.getResources().getDrawable(R.drawable.map_icon_no_phone));
                                                phoneButton.setClickable(false);
                                            }

                                            locationActivity.pageViews.add(pageView);

                                            LogUtils.debugWithTag("wdx", "in : " + locationActivity.pageViews.size());
                                        }

                                        // retryCount tracks the number of hall pages built so far,
                                        // so after the loop it equals the number of pages (at most
                                        // 9). LocationMarkerClickListener compares a marker's pos
                                        // with it to choose between a hall page and the extra
                                        // detail page.
                                        locationActivity.retryCount = locationActivity.pageViews.size();
                                    }

						// hallInfoList is filled only in refresh mode; non-refresh replies are
						// compared against it but do not extend it.
						if (locationActivity.needRefresh)
							LocationActivity.hallInfoList.add(hallInfo);

						LogUtils.debug("tLatitude=" + tLatLng.latitude + ",tLongitude=" + tLatLng.longitude);

						// New markers are drawn at zIndex 3, below the zIndex 9 blue highlight.
						if(!isExist)
						{
                                        overlayOptions = new MarkerOptions().position(tLatLng).icon(BitmapDescriptorFactory.
										fromResource(curRes)).zIndex(3).extraInfo(bundle);

                                        final Marker mMarker = (Marker) locationActivity.
											baiduMap.addOverlay(overlayOptions);

                                        locationActivity.searchMarkers.add(mMarker);

                                        // hallMarkers only gains markers in refresh mode, so it
                                        // stays index-aligned with hallInfoList and the numbered
                                        // pages.
                                        if (locationActivity.needRefresh)
                                            locationActivity.hallMarkers.add(mMarker);
						}
					}
					catch(Exception ex) { LogUtils.error("refreshHallInfoList().error=" + ex.toString()); }
				}
			}

                    // The centre marker's content is empty, and LocationMarkerClickListener skips
                    // markers with empty content, so tapping it does nothing.
                    if (isCenter)
			{
				final Bundle bundle = new Bundle();

				bundle.putString("content", "");
				bundle.putInt("pos", 0);
				bundle.putInt("orgres", 0);

				final LatLng tLatLng = new LatLng(latitude, longitude);

				LogUtils.debug("tLatitude=" + tLatLng.latitude + ",tLongitude=" + tLatLng.longitude);

                        OverlayOptions overlayOptions = new MarkerOptions().position(tLatLng).
                                icon(locationActivity.searchIcon).zIndex(3).extraInfo(bundle);

                        locationActivity.baiduMap.addOverlay(overlayOptions);
				
                        locationActivity.baiduMap.animateMapStatus(MapStatusUpdateFactory.
                                newMapStatus(new MapStatus.Builder().target(new LatLng(latitude, longitude)).
										zoom(16.0F).build()));
			}

                    // Without a refresh, the earlier hall markers are drawn again from the
                    // position, icon and bundle each one saved, because clear() removed them from
                    // the map.
                    if (locationActivity.needRefresh)
                        locationActivity.viewPager.setAdapter(locationActivity.pagerAdapter);
			else
			{
                        for (int i = 0; i < locationActivity.hallMarkers.size(); ++i)
				{
                            final Bundle bundle = locationActivity.hallMarkers.get(i).getExtraInfo();

                            OverlayOptions overlayOptions = new MarkerOptions().position(new LatLng(bundle.getDouble("lat"),
                                bundle.getDouble("lng"))).icon(BitmapDescriptorFactory.fromResource(bundle.getInt("orgres"))).zIndex(3).extraInfo(bundle);

                            locationActivity.baiduMap.addOverlay(overlayOptions);
				}
			}

                    // The first hall is highlighted by drawing a blue marker over it at zIndex 9
                    // with the same bundle, so a tap on the highlight behaves like a tap on the
                    // hall.
                    if (locationActivity.hallMarkers != null && locationActivity.hallMarkers.size() != 0)
			{
                        locationActivity.selectedIndex = 0;

                        OverlayOptions overlayOptions = new MarkerOptions().position(locationActivity.hallMarkers.
					get(locationActivity.selectedIndex).getPosition()).
						icon(locationActivity.blueIcon).zIndex(9).
                                extraInfo(locationActivity.hallMarkers.get(locationActivity.selectedIndex).getExtraInfo());

                        locationActivity.baiduMap.addOverlay(overlayOptions);
			}

                    // After the first successful reply, later replies run in non-refresh mode
                    // until needRefresh is set again.
                    locationActivity.needRefresh = false;

                    locationActivity.viewPager.setVisibility(View.VISIBLE);

                    locationActivity.bottomLayout.setVisibility(View.GONE);

				// The halls button only changes once at least one hall is known.
				if((LocationActivity.hallInfoList != null) && (LocationActivity.hallInfoList.size() > 0))
				{
                        locationActivity.searchButton.setBackgroundDrawable(locationActivity.getResources().
							getDrawable(R.drawable.map_btn_items));

                        locationActivity.hallSelected = true;
			   }

			}
                catch (Exception e) {
                    LogUtils.error("refreshHallInfoList()=" + e.toString());
                }
            }
		else if((hallInfos.getRemindType() == null) || 
				(!"1".equals(hallInfos.getRemindType())))
		{
			// A failed reply shows the server message unless remindType is "1"; String.valueOf
			// shows a null message as "null".
			ToastUtil.showToastText(activity, String.valueOf(hallInfos.getMsg()), false);
		}
	}
}
