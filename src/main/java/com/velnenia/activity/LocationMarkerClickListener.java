/*
 * Handles taps on LocationActivity's hall markers when the search type is "1". The tapped marker
 * gets the blue highlight, and its hall JSON is read from the marker bundle. A hall that has its
 * own pager page is shown by moving the pager to that page. Any other hall is shown on one shared
 * detail page that is added once after the hall pages; it is filled with the hall's name,
 * distance, hours, address, route button and phone button.
 */
package com.velnenia.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.velnenia.utils.LogUtils;
import com.velnenia.utils.SystemUtils;
import com.example.businesshall.R;

import org.json.JSONObject;

final class LocationMarkerClickListener implements BaiduMap.OnMarkerClickListener
{
	final LocationActivity activity;

	/**
	 * Holds the phone button's original background the first time a hall without a phone replaces
	 * it, so it can be put back for the next hall that has one.
	 */
	private Drawable phoneBackground;

	LocationMarkerClickListener(LocationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onMarkerClick(final Marker marker)
	{
		try
		{
			// Markers are ignored unless searchType is "1"; the method still returns true.
			if(activity.searchType.equals("1"))
			{
				activity.markerSelected = true;

				final Bundle extraInfo = marker.getExtraInfo();
				if(extraInfo != null)
				{
					final String content = extraInfo.getString("content");

					// Markers with empty content, such as the query-point marker, are skipped.
					if((content != null) && (content.length() > 0))
					{
						// Existing highlights are reset first so that only the tapped marker
						// carries the blue zIndex 9 overlay.
						LocationActivity.resetMarkerIcons(activity);

						final MarkerOptions markerOption = new MarkerOptions().position(marker.getPosition()).icon(activity.blueIcon).
								zIndex(9).extraInfo(marker.getExtraInfo());

						activity.baiduMap.addOverlay(markerOption);

						if(content != null)
						{
							LogUtils.debug("onMarkerClick=" + content);

							final JSONObject jsonObject = new JSONObject(content);

							// getString throws if a key is missing; the outer catch logs it and
							// the tap does nothing more.
							final String itemName 		= jsonObject.getString("name");
							final String itemAddress 	= jsonObject.getString("address");
							final String itemCoord 		= jsonObject.getString("businessTime");
							final String itemPhone 		= jsonObject.getString("telnumber");

							String tempCoord = "";

							if((itemCoord != null) && (itemCoord.length() > 0))
								tempCoord = itemCoord;

							final int pos = extraInfo.getInt("pos");

							// pos is the hall's list index, and halls below retryCount have a
							// pager page at that same index.
							if(pos < activity.retryCount)
								activity.viewPager.setCurrentItem(pos);

							// Markers without a pager page are shown on the extra detail page
							else
							{
								String	strName = null;

								if(pos < activity.retryCount)
									strName = pos + 1 + "." + itemName;
								else
								{
									// When the current selection is itself past the pager pages
									// and the tapped hall is at or after it, markerSelected is
									// cleared.
									if(activity.selectedIndex >= activity.retryCount)
									{
										if(pos >= activity.selectedIndex)
											activity.markerSelected = false;
									}

									// Halls on the detail page are shown without a number, because
									// they have no numbered icon.
									strName = itemName;
								}

								activity.nameView.setText(strName);

								activity.distanceView.setText(LocationActivity.distanceMeters(LocationActivity.latitude, LocationActivity.longitude,
												Double.valueOf(jsonObject.getString("bdLatitude")),
												Double.valueOf(jsonObject.getString("bdLongitude"))) + "m");
								activity.timeView.setText(tempCoord);
								activity.addrView.setText(itemAddress);

								final double tLatitude = Double.valueOf(jsonObject.getString("bdLatitude"));
								final double tLongitude = Double.valueOf(jsonObject.getString("bdLongitude"));

								activity.goButton.setOnClickListener(new BusLineClickListener(this, tLatitude, tLongitude));

								if((itemPhone != null) && (itemPhone.length() > 0))
								{
									if(phoneBackground != null)
										activity.phoneButton.setBackgroundDrawable(phoneBackground);
									// setOnClickListener makes the view clickable again, which
									// undoes the setClickable(false) from a previous hall without
									// a phone.
									activity.phoneButton.setOnClickListener(new CallClickListener(this, itemPhone));
								}

								else
								{
									if(phoneBackground == null)
										phoneBackground = activity.phoneButton.getBackground();
									activity.phoneButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.map_icon_no_phone));
									activity.phoneButton.setClickable(false);
								}

								LogUtils.debugWithTag("wdx", "currentSize" + activity.retryCount);

								LogUtils.debugWithTag("wdx", "pos" + pos);

								activity.userMoved = true;

								// The shared detail page is appended only when the list holds just
								// the hall pages, so repeated taps never add it twice.
								if(activity.pageViews.size() == activity.retryCount)
								{
									activity.pageViews.add(activity.pageView);

									activity.pagerAdapter.notifyDataSetChanged();
								}

								// The pager is asked for position retryCount+1, which is past all
								// the hall pages.
								activity.viewPager.setCurrentItem(activity.retryCount+1);

								LogUtils.debugWithTag("wdx", "currentSize" + activity.retryCount);
							}

							SystemUtils.hideKeyboard();
						}
					}
				}
			}
		}
		catch(Exception ex) { LogUtils.error("" + ex.toString()); }

		return true;
	}
}
