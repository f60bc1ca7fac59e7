// Stand-in for the Baidu map SDK's route planner (com.baidu.mapapi.search.route.RoutePlanSearch),
// which no package registry serves. It has no road or transit data, so each search that it accepts
// answers RESULT_NOT_FOUND through the listener, on the main thread, as the real search answers
// later. A search without both end points (or, for transit, without a city) is refused.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public final class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	private static boolean hasEnds(PlanNode from, PlanNode to) {
		return from != null && to != null && from.location != null && to.location != null;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		if (!hasEnds(option.from, option.to)) {
			return false;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND,
							Collections.<DrivingRouteLine>emptyList()));
				}
			}
		});
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		if (!hasEnds(option.from, option.to) || option.city == null || option.city.length() == 0) {
			return false;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND,
							Collections.<TransitRouteLine>emptyList()));
				}
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		if (!hasEnds(option.from, option.to)) {
			return false;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND,
							Collections.<WalkingRouteLine>emptyList()));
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
