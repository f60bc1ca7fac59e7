// Stand-in for the Baidu map SDK's place search (com.baidu.mapapi.search.poi.PoiSearch), which no
// package registry serves. It looks the keyword up in the names and addresses of the city's places
// in the stand-in's place data (core.Places) and answers through the listener on the main thread,
// as the real search answers later: NO_ERROR with the places found, or RESULT_NOT_FOUND. A search
// without a city or keyword is refused.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public final class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		if (option.city == null || option.keyword == null || option.keyword.length() == 0) {
			return false;
		}
		final List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (String[] place : Places.of("place", option.city)) {
			if (place[1].contains(option.keyword) || place[2].contains(option.keyword)) {
				PoiInfo info = new PoiInfo();
				info.city = place[0];
				info.name = place[1];
				info.address = place[2];
				info.location = Places.location(place);
				found.add(info);
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(new PoiResult(found.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
							: SearchResult.ERRORNO.NO_ERROR, found));
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
